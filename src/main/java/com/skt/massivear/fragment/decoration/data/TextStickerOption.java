/*
 * Single shared text-sticker settings object holding a style state, a color code string and a text
 * alignment, all reached through getInstance. clear resets only color and alignment, while
 * clearAll also puts the state back to DEFAULT.
 */
package com.skt.massivear.fragment.decoration.data;

import android.text.Layout;

public class TextStickerOption {

    /**
     * Values for the state field; the constructor and clearAll both start it at DEFAULT.
     */
    public static final int DEFAULT = 0;
    public static final int ITALIC  = 1;
    public static final int STROKE  = 2;
    public static final int DRAWABLE = 3;
    public static final int SHADOW = 4;

    private static TextStickerOption instance = null;

    public static TextStickerOption getInstance() {
        if (instance == null) {
            instance = new TextStickerOption();
        }

        return instance;
    }

    private int state;
    private String color;
    private Layout.Alignment alignment;

    private TextStickerOption() {
        state = 0;
        color = "#ffffff";
        alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    public void clear() {
        color = "#ffffff";
        alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    /**
     * Unlike clear, this also sets state back to 0, so a following setStyleState call keeps it at
     * DEFAULT.
     */
    public void clearAll() {
        state = 0;
        color = "#FFFFFF";
        alignment = Layout.Alignment.ALIGN_NORMAL;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public String getColor() {
        return color;
    }

    public int getState() {
        return state;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setColor(String code) {
        color = code;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Replaces the state only when a non-DEFAULT state is already set, and from DEFAULT it stays
     * DEFAULT. For example, with state 2 a call with 4 gives 4, but with state 0 a call with 4
     * leaves 0; only setState can move it off DEFAULT.
     */
    public void setStyleState(int state) {
        if (this.state != DEFAULT) {
            this.state = state;
        } else {
            this.state = DEFAULT;
        }
    }
}
