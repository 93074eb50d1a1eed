/*
 * Click listener that forwards each click, with its view, to onBackClick on the
 * TotalMenuFullPhotoFragment supplied to the constructor.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuFullPhotoBasicClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFullPhotoFragment fragment;

    public /* synthetic */ TotalMenuFullPhotoBasicClickListener(TotalMenuFullPhotoFragment totalMenuFullPhotoFragment) {
        this.fragment = totalMenuFullPhotoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onBackClick(view);
    }
}
