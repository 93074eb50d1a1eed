/*
 * Click listener that routes a click on the view it is attached to into onScrollToTopClick of the
 * TotalMenuFragment supplied at construction, passing the clicked view along.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuBasicLayoutClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuBasicLayoutClickListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onScrollToTopClick(view);
    }
}
