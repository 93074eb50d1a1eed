/*
 * Mutable holder that pairs an integer style id with a display title; the constructor sets both,
 * and setters can replace them later.
 */
package com.skt.massivear.fragment.decoration.data;

public class DrawShapeData {

    private int styleId;
    private String title;

    public DrawShapeData(int styleId, String title) {
        this.styleId = styleId;
        this.title = title;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getTitle() {
        return title;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
