/*
 * Click listener that forwards each click, with the clicked view, to
 * _lambda$onSingleClick$0$TotalMenuFullPhotoFragment$1$1 on the TotalMenuFullPhotoFragment$1$1
 * instance captured at construction.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuFullPhotoSingleClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFullPhotoFragment$1$1 owner;

    public /* synthetic */ TotalMenuFullPhotoSingleClickListener(TotalMenuFullPhotoFragment$1$1 totalMenuFullPhotoFragment$1$1) {
        this.owner = totalMenuFullPhotoFragment$1$1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner._lambda$onSingleClick$0$TotalMenuFullPhotoFragment$1$1(view);
    }
}
