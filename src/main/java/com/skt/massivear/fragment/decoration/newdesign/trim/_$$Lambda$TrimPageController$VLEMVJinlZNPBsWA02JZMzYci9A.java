/*
 * Click listener that keeps the TrimPageController it was built with and passes each click, with
 * the clicked view, to its _lambda$undo$9$TrimPageController method.
 */
package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

public final class _$$Lambda$TrimPageController$VLEMVJinlZNPBsWA02JZMzYci9A implements View.OnClickListener {
    public final TrimPageController f$0;

    public _$$Lambda$TrimPageController$VLEMVJinlZNPBsWA02JZMzYci9A(TrimPageController trimPageController) {
        this.f$0 = trimPageController;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$undo$9$TrimPageController(view);
    }
}
