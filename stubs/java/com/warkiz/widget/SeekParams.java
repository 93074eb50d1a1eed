// Stand-in for IndicatorSeekBar (com.warkiz.widget, not served by a registry): the values handed
// to OnSeekChangeListener.onSeeking.
package com.warkiz.widget;

public class SeekParams {

    public final IndicatorSeekBar seekBar;
    /** Progress rounded to an int. */
    public int progress;
    public float progressFloat;
    /** True when the change came from the user's touch. */
    public boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
