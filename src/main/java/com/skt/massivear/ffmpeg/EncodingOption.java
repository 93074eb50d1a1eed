/*
 * Holds a shared set of flags and names that say which edits (trim, frame, filter, stickers,
 * effect, sound) apply to a video encode, plus a raw URL and a sound name. Callers reach the
 * single object through getInstance, set values with the setters and addStickerName, and read them
 * back through the getters. Because the instance lives in a static field, values left by one
 * encode are still seen by the next until clear runs.
 */
package com.skt.massivear.ffmpeg;

import java.util.HashSet;
import java.util.Set;

public class EncodingOption {

    /**
     * Public and non-final, so any code can reassign these; they begin with a slash, so they join
     * onto a directory path without an extra separator.
     */
    public static String EFFECT_NAME = "/effect.webm";
    public static String FRAME_NAME = "/frame.png";

    private boolean effect = false;
    private boolean frame = false;
    private boolean sticker = false;
    private boolean textSticker = false;
    private boolean gifSticker = false;
    private boolean filter = false;
    private boolean trim = false;
    private boolean sound = false;

    private String soundName = null;
    private String rawUrl = null;

    /**
     * A set, so adding the same sticker name twice keeps one entry, and HashSet gives no defined
     * iteration order.
     */
    private Set<String> stickerNameSet = new HashSet<>();


    private static EncodingOption instance = null;
    private EncodingOption(){}
    /**
     * Creates the object lazily on the first call and returns that same object on every later
     * call.
     */
    public static EncodingOption getInstance(){
        if(instance == null){
            instance = new EncodingOption();
        }
        return instance;
    }

    public void addStickerName(String stickerName){
        stickerNameSet.add(stickerName);
    }

    /**
     * Resets every flag and both strings to their initial values and empties the sticker set, so
     * the shared object starts fresh for the next encode.
     */
    public void clear(){

        rawUrl = null;
        trim = false;
        frame = false;
        sticker = false;
        textSticker = false;
        gifSticker = false;
        effect = false;
        sound = false;
        soundName = null;
        filter = false;
        stickerNameSet.clear();
    }


    public String getRawUrl() {
        return rawUrl;
    }

    public String getSoundName() {
        return soundName;
    }

    /**
     * Appends a space after each name, so {"a","b"} gives "a b " with a trailing space, in HashSet
     * order, and an empty set gives an empty string.
     */
    public String getStickerName() {
        StringBuilder sb = new StringBuilder();
        for(String name : stickerNameSet){
            sb.append(name+" ");
        }

        return sb.toString();
    }

    public boolean isEffect() {
        return effect;
    }

    public boolean isFilter() {
        return filter;
    }

    public boolean isFrame() {
        return frame;
    }

    public boolean isGifSticker() {
        return gifSticker;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isSticker() {
        return sticker;
    }

    public boolean isTextSticker() {
        return textSticker;
    }

    public boolean isTrim() {
        return trim;
    }

    public void setEffect(boolean effect) {
        this.effect = effect;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public void setFrame(boolean frame) {
        this.frame = frame;
    }

    public void setGifSticker(boolean gifSticker) {
        this.gifSticker = gifSticker;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    public void setTextSticker(boolean textSticker) {
        this.textSticker = textSticker;
    }

    public void setTrim(boolean trim) {
        this.trim = trim;
    }

    @Override
    public String toString() {
        return "EncodingOption{" +
                "rawUrl='" + rawUrl + '\'' +
                ", trim=" + trim +
                ", frame=" + frame +
                ", filter=" + filter +
                ", sticker=" + sticker +
                ", textSticker=" + textSticker +
                ", gifSticker=" + gifSticker +
                ", effect=" + effect +
                ", sound=" + sound +
                ", soundName='" + soundName + '\'' +
                ", stickerNameSet=" + stickerNameSet +
                '}';
    }
}
