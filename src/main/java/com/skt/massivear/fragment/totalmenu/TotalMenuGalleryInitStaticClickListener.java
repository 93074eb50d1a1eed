/*
 * Stateless click listener, shared through INSTANCE, that calls the static
 * TotalMenuFragment.onEmptyPhotoClick with the clicked view and holds no fragment reference.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuGalleryInitStaticClickListener implements View.OnClickListener {
    public static final /* synthetic */ TotalMenuGalleryInitStaticClickListener INSTANCE = new TotalMenuGalleryInitStaticClickListener();

    private /* synthetic */ TotalMenuGalleryInitStaticClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TotalMenuFragment.onEmptyPhotoClick(view);
    }
}
