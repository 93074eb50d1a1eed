package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Routes the click back to the nested handler object captured at creation, not to the full photo
 * fragment itself.
 */
public final /* synthetic */ class TotalMenuFullPhotoSingleClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFullPhotoFragment$1$1 f$0;

    public /* synthetic */ TotalMenuFullPhotoSingleClickListener(TotalMenuFullPhotoFragment$1$1 totalMenuFullPhotoFragment$1$1) {
        this.f$0 = totalMenuFullPhotoFragment$1$1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0._lambda$onSingleClick$0$TotalMenuFullPhotoFragment$1$1(view);
    }
}
