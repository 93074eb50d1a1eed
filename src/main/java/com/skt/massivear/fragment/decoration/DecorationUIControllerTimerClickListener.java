/*
 * Click listener that fixes a duration, a start time and a Sticker reference at construction. Each
 * click calls onTimerApplyClick with those three values and the clicked view. duration and
 * startTime stay as captured, while the Sticker is shared by reference, so any later change to its
 * state is seen.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

import com.skt.massivear.sticker.Sticker;

public final class DecorationUIControllerTimerClickListener implements View.OnClickListener {
    public final DecorationUIController controller;
    public final double duration;
    public final long startTime;
    public final Sticker sticker;
    public DecorationUIControllerTimerClickListener(DecorationUIController controller, double duration, long startTime, Sticker sticker) {
        this.controller = controller;
        this.duration = duration;
        this.startTime = startTime;
        this.sticker = sticker;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onTimerApplyClick(this.duration, this.startTime, this.sticker, v);
    }
}
