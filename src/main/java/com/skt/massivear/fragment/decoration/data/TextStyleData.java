/*
 * Mutable pair of a string style id and a checked flag; the constructor takes both, and setters
 * can replace either.
 */
package com.skt.massivear.fragment.decoration.data;

public class TextStyleData {

    private String styleId;
    private boolean checked;

    public TextStyleData(String id, boolean checked) {
        styleId = id;
        this.checked = checked;
    }

    public String getStyleId() {
        return styleId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
