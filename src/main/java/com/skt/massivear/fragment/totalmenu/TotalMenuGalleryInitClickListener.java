package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Click handler set up during gallery init; it holds the fragment, keeping it reachable while
 * attached.
 */
public final /* synthetic */ class TotalMenuGalleryInitClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment f$0;

    public /* synthetic */ TotalMenuGalleryInitClickListener(TotalMenuFragment totalMenuFragment) {
        this.f$0 = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0.onGallerySelectClick(view);
    }
}
