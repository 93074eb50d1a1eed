// Stand-in for RangeSeekBar (com.jaygoo.widget, not served by a registry): one thumb of a
// RangeSeekBar, holding its value.
package com.jaygoo.widget;

public class SeekBar {

    private float progress;

    SeekBar(float progress) {
        this.progress = progress;
    }

    /** The thumb's value, within the bar's range. */
    public float getProgress() {
        return progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }
}
