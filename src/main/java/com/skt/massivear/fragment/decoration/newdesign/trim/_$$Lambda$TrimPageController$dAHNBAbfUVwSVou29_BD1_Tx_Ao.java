/*
 * Click listener that keeps the TrimPageController it was built with and passes each click, with
 * the clicked view, to its _lambda$initPlayPauseIcon$4$TrimPageController method.
 */
package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

public final class _$$Lambda$TrimPageController$dAHNBAbfUVwSVou29_BD1_Tx_Ao implements View.OnClickListener {
    public final TrimPageController f$0;

    public _$$Lambda$TrimPageController$dAHNBAbfUVwSVou29_BD1_Tx_Ao(TrimPageController trimPageController) {
        this.f$0 = trimPageController;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$initPlayPauseIcon$4$TrimPageController(view);
    }
}
