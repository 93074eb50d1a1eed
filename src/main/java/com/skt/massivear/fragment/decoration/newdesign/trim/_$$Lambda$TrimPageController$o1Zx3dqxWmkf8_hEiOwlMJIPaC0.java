/*
 * Click listener that keeps the TrimPageController it was built with and passes each click, with
 * the clicked view, to its _lambda$initPlayPauseIcon$3$TrimPageController method.
 */
package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

public final class _$$Lambda$TrimPageController$o1Zx3dqxWmkf8_hEiOwlMJIPaC0 implements View.OnClickListener {
    public final TrimPageController f$0;

    public _$$Lambda$TrimPageController$o1Zx3dqxWmkf8_hEiOwlMJIPaC0(TrimPageController trimPageController) {
        this.f$0 = trimPageController;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$initPlayPauseIcon$3$TrimPageController(view);
    }
}
