package com.skt.massivear.fragment.opengallery.main;

import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;

/**
 * Curation click listener. The int in f$1 is fixed when the listener is created, and it is passed
 * first, ahead of the holder, the item and the clicked position.
 */
public final class _$$Lambda$OpenGalleryFragment$LUaBAW1gK79YqSMy2A4mZg_G_Ss implements OpenGalleryCurationAdapter.OnCurationItemClickListener {
    public final OpenGalleryFragment f$0;
    public final int f$1;

    public _$$Lambda$OpenGalleryFragment$LUaBAW1gK79YqSMy2A4mZg_G_Ss(OpenGalleryFragment openGalleryFragment, int i) {
        this.f$0 = openGalleryFragment;
        this.f$1 = i;
    }

    @Override
    public final void OnCurationClick(OpenGalleryCurationAdapter.CurationHolder curationHolder, SocialUgcDetailFileItem socialUgcDetailFileItem, int i) {
        this.f$0._lambda$initListener$1$OpenGalleryFragment(this.f$1, curationHolder, socialUgcDetailFileItem, i);
    }
}
