package com.skt.massivear.fragment.opengallery.main;

import android.view.View;

/**
 * Click listener with a static target that receives no fragment instance, so one shared INSTANCE
 * serves every view it is set on.
 */
public final class _$$Lambda$OpenGalleryFragment$ik5fSRI2w91IUr5iH2O83VOBXKo implements View.OnClickListener {
    public static final _$$Lambda$OpenGalleryFragment$ik5fSRI2w91IUr5iH2O83VOBXKo INSTANCE = new _$$Lambda$OpenGalleryFragment$ik5fSRI2w91IUr5iH2O83VOBXKo();

    private _$$Lambda$OpenGalleryFragment$ik5fSRI2w91IUr5iH2O83VOBXKo() {
    }

    @Override
    public final void onClick(View view) {
        OpenGalleryFragment._lambda$initListener$3(view);
    }
}
