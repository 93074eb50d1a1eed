package com.skt.massivear.sticker;

import android.content.Context;
import android.graphics.Typeface;

import com.skt.massivear.R;

/**
 * Content and style of one text sticker as chosen in the text editor. Colours are "#RRGGBB"
 * strings. alignState: 0 left, 1 center, 2 right. styleState: 0 plain, 1 italic with shadow,
 * 2 stroke, 3 rounded background, 4 coloured shadow.
 */
public class TextStickerInfo {

    private String text = "";
    private Typeface font;
    private String color;
    private String strokeColor;
    private String bgColor;
    private String shadowColor;
    private int alignState = 1;
    private int styleState = 0;

    /**
     * Starts with the first swatch of the colour arrays (the editor's initial selection), centred
     * and unstyled, with no font yet (the caller falls back to the bundled font).
     */
    public TextStickerInfo(Context context) {
        color = first(context, R.array.color_array);
        strokeColor = first(context, R.array.stroke_color_array);
        bgColor = first(context, R.array.background_color_array);
        shadowColor = first(context, R.array.shadow_color_array);
    }

    private TextStickerInfo() {
    }

    private static String first(Context context, int arrayId) {
        String[] values = context.getResources().getStringArray(arrayId);
        return values.length > 0 ? values[0] : "#ffffff";
    }

    /**
     * A separate object with the same values, so an edit session can change it without touching
     * the sticker until it is applied.
     */
    TextStickerInfo copy() {
        TextStickerInfo info = new TextStickerInfo();
        info.text = text;
        info.font = font;
        info.color = color;
        info.strokeColor = strokeColor;
        info.bgColor = bgColor;
        info.shadowColor = shadowColor;
        info.alignState = alignState;
        info.styleState = styleState;
        return info;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Typeface getFont() {
        return font;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getAlignState() {
        return alignState;
    }

    public void setAlignState(int alignState) {
        this.alignState = alignState;
    }

    public int getStyleState() {
        return styleState;
    }

    public void setStyleState(int styleState) {
        this.styleState = styleState;
    }
}
