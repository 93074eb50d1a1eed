package com.skt.massivear.fragment.opengallery.main;

import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;

/**
 * Curation click listener. The int in curationIndex is fixed when the listener is created, and it is passed
 * first, ahead of the holder, the item and the clicked position.
 */
public final class OpenGalleryFragmentCurationItemClickListener implements OpenGalleryCurationAdapter.OnCurationItemClickListener {
    public final OpenGalleryFragment fragment;
    public final int curationIndex;

    public OpenGalleryFragmentCurationItemClickListener(OpenGalleryFragment openGalleryFragment, int i) {
        this.fragment = openGalleryFragment;
        this.curationIndex = i;
    }

    @Override
    public final void OnCurationClick(OpenGalleryCurationAdapter.CurationHolder curationHolder, SocialUgcDetailFileItem socialUgcDetailFileItem, int i) {
        this.fragment.onCurationItemClick(this.curationIndex, curationHolder, socialUgcDetailFileItem, i);
    }
}
