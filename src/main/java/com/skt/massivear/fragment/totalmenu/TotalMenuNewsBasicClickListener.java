/*
 * Click listener that forwards each click, with its view, to onBackClick on the
 * TotalMenuNewsFragment captured at construction.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuNewsBasicClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuNewsFragment fragment;

    public /* synthetic */ TotalMenuNewsBasicClickListener(TotalMenuNewsFragment totalMenuNewsFragment) {
        this.fragment = totalMenuNewsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onBackClick(view);
    }
}
