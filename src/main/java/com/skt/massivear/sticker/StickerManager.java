/*
 * Single shared registry of stickers, kept in one list whose order changes only when
 * bringToFrontSticker moves a sticker to the end. addSticker appends a sticker and names its
 * output file from a counter that clear resets. The limit checks count text and drawable stickers
 * separately against caps of five. The GIF helpers filter the list for animated drawable stickers
 * and start, stop or restart their GifDrawables. restartGif also wires each drawable's callback to
 * invalidate the given StickerView.
 */
package com.skt.massivear.sticker;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Sticker 목록 관리
 */
public class StickerManager {
    public static String TEXT_STICKER_INDEX = "100000";
    /**
     * The caps are public and non-final, and the limit checks read them on every call.
     */
    public static int TEXT_LIMIT = 5;
    public static int STICKER_LIMIT = 5;
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static StickerManager instance;
    private static String TAG = "!!!StickerManager!!!";
    public List<Sticker> stickerList = new ArrayList<>();
    private boolean create;
    /**
     * Grows on every addSticker, is not lowered by removeSticker and returns to 0 on clear. For
     * example, after adding three stickers and removing one, the next name is sticker3.
     */
    private int nextImageIndex;
    /**
     * Holds strong references to the callbacks set by restartGif, because Drawable keeps its
     * callback only weakly. Without this list the callbacks could be collected and invalidation
     * would stop.
     */
    private final List<Drawable.Callback> gifCallbacks = new ArrayList<>();

    private StickerManager() {
    }

    public static StickerManager getInstance() {
        StickerManager result = instance;
        if (result == null) {
            instance = result = new StickerManager();
        }
        return result;
    }

    /**
     * The file name comes from a counter that is reset by clear. The first sticker gets sticker0.png or
     * sticker0.gif, the second sticker1.
     */
    public void addSticker(final Sticker sticker, boolean isGif) {
        stickerList.add(sticker);

        int imgIndex = nextImageIndex++;
        // The extension follows the isGif flag only, not the drawable's actual type.
        if (isGif) {
            sticker.stickerInfo.setFileName("sticker" + imgIndex + ".gif");
        } else {
            sticker.stickerInfo.setFileName("sticker" + imgIndex + ".png");
        }
    }

    public void removeSticker(final Sticker sticker) {
        stickerList.remove(sticker);
    }

    public Sticker getSticker(final int index) {
        return stickerList.get(index);
    }

    public List<Sticker> getStickers() {
        return stickerList;
    }

    public int getSize() {
        return stickerList.size();
    }

    public void bringToFrontSticker(final Sticker sticker) {
        // Remove then append moves the sticker to the end, and a sticker that was not in the list
        // is still appended.
        stickerList.remove(sticker);
        stickerList.add(sticker);
    }

    public void clear() {
        stickerList.clear();
        nextImageIndex = 0;
        setCreate(false);
    }

    public boolean containsSticker(final Sticker sticker) {
        return stickerList.contains(sticker);
    }

    public boolean isTextLimit() {
        int size = 0;
        for(Sticker sticker : stickerList) {
            // Counts TextSticker instances only. The result is true once the count reaches
            // TEXT_LIMIT, e.g. 5 text stickers with the default limit.
            if(sticker instanceof TextSticker) {
                size++;
            }
        }

        if(size >= TEXT_LIMIT) return true;
        else return false;
    }

    public boolean isImageLimit() {
        int size = 0;
        for(Sticker sticker : stickerList) {
            // Counts every DrawableSticker, GIF or not.
            if(sticker instanceof DrawableSticker) {
                size++;
            }
        }

        if(size >= STICKER_LIMIT) return true;
        else return false;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean hasGifSticker() {
        for(Sticker sticker : stickerList) {
            if (sticker instanceof DrawableSticker && ((DrawableSticker) sticker).isGif()) {
                return true;
            }
        }
        return false;
    }

    public List<Sticker> getGifSticker() {
        List<Sticker> gifList = new ArrayList<>();
        for(Sticker sticker : stickerList) {
            if (sticker instanceof DrawableSticker && ((DrawableSticker) sticker).isGif()) {
                gifList.add(sticker);
            }
        }
        return gifList;
    }

    public void startGif() {
        List<Sticker> gifList = getGifSticker();
        for(Sticker sticker : gifList) {
            // Assumes a GIF sticker's drawable is a GifDrawable, otherwise the cast throws
            // ClassCastException.
            GifDrawable gifDrawable = (GifDrawable)sticker.getDrawable();
            gifDrawable.start();
        }
    }

    public void stopGif() {
        List<Sticker> gifList = getGifSticker();
        for(Sticker sticker : gifList) {
            GifDrawable gifDrawable = (GifDrawable)sticker.getDrawable();
            gifDrawable.stop();
        }
    }

    public void restartGif(final StickerView stickerView) {
        List<Sticker> gifList = getGifSticker();
        // Callbacks from the previous call are dropped first, so the list holds one per current
        // GIF sticker.
        gifCallbacks.clear();
        for(Sticker sticker : gifList) {
            GifDrawable gifDrawable = (GifDrawable)sticker.getDrawable();
            // Only stopped drawables are restarted, but running ones still get a fresh callback.
            if(!gifDrawable.isRunning()){
                try {
                    // Any exception from stop, setLoopCount or start is printed, and the loop
                    // still attaches the callback.
                    int loopCount = 1000;
                    gifDrawable.stop();
                    gifDrawable.setLoopCount(loopCount);
                    gifDrawable.start();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Each callback method only invalidates the view, so every frame change triggers a
            // redraw, and the scheduled runnables are not posted.
            Drawable.Callback callback = new Drawable.Callback() {
                @Override
                public void invalidateDrawable(Drawable who) {
                    stickerView.invalidate();
                }

                @Override
                public void scheduleDrawable(Drawable who, Runnable what, long when) {
                    stickerView.invalidate();
                }

                @Override
                public void unscheduleDrawable(Drawable who, Runnable what) {
                    stickerView.invalidate();
                }
            };
            gifCallbacks.add(callback);
            gifDrawable.setCallback(callback);
        }
    }
}
