/*
 * Click listener that forwards each click, with the clicked view, to
 * _lambda$onSingleClick$0$TotalMenuFragment$7 on the TotalMenuFragment$7 instance given at
 * construction.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuFragmentSingleClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment$7 owner;

    public /* synthetic */ TotalMenuFragmentSingleClickListener(TotalMenuFragment$7 totalMenuFragment$7) {
        this.owner = totalMenuFragment$7;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner._lambda$onSingleClick$0$TotalMenuFragment$7(view);
    }
}
