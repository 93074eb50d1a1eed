// Stand-in for IndicatorSeekBar (com.warkiz.widget, not served by a registry): the seek listener.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    /** The progress changed (by a drag or by setProgress). */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
