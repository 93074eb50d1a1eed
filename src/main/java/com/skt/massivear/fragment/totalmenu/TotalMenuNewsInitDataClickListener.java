/*
 * Click listener that forwards each click, with its view, to onMoveClick on the
 * TotalMenuNewsFragment supplied to the constructor.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuNewsInitDataClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuNewsFragment fragment;

    public /* synthetic */ TotalMenuNewsInitDataClickListener(TotalMenuNewsFragment totalMenuNewsFragment) {
        this.fragment = totalMenuNewsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onMoveClick(view);
    }
}
