/*
 * Click listener that keeps the TrimPageController it was built with and passes each click, with
 * the clicked view, to its _lambda$init$2$TrimPageController method.
 */
package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

public final class _$$Lambda$TrimPageController$YP_Pd_Qkx_ifHJaePq2J2rmgC4g implements View.OnClickListener {
    public final TrimPageController f$0;

    public _$$Lambda$TrimPageController$YP_Pd_Qkx_ifHJaePq2J2rmgC4g(TrimPageController trimPageController) {
        this.f$0 = trimPageController;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$2$TrimPageController(view);
    }
}
