/*
 * A View click listener that forwards each click, together with the clicked view, to the
 * BannerCurationFragment's onAddListClick method.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.view.View;

public final class BannerCurationFragmentAddListClickListener implements View.OnClickListener {
    public final BannerCurationFragment fragment;

    public BannerCurationFragmentAddListClickListener(final BannerCurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onAddListClick(view);
    }
}
