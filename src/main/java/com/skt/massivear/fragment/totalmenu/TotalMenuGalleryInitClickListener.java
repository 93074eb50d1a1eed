/*
 * Click listener that forwards each click, with its view, to onGallerySelectClick on the
 * TotalMenuFragment passed to the constructor.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuGalleryInitClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuGalleryInitClickListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onGallerySelectClick(view);
    }
}
