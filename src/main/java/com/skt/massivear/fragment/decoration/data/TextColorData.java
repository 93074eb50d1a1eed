/*
 * Mutable pair of a color code string and a checked flag; the flag stays false unless the
 * two-argument constructor or setChecked sets it.
 */
package com.skt.massivear.fragment.decoration.data;

public class TextColorData {

    private String colorCode;
    private boolean checked = false;

    public TextColorData(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * Sets both fields at once, so an entry can be created already checked.
     */
    public TextColorData(String code, boolean checked) {
        this.colorCode = code;
        this.checked = checked;
    }

    public String getColorCode() {
        return colorCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
