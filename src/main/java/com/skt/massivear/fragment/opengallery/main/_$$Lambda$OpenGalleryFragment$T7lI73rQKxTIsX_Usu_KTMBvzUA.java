package com.skt.massivear.fragment.opengallery.main;

import android.view.View;

/**
 * Click listener that passes the clicked view unchanged to the fragment's initListener handler.
 */
public final class _$$Lambda$OpenGalleryFragment$T7lI73rQKxTIsX_Usu_KTMBvzUA implements View.OnClickListener {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$T7lI73rQKxTIsX_Usu_KTMBvzUA(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$initListener$5$OpenGalleryFragment(view);
    }
}
