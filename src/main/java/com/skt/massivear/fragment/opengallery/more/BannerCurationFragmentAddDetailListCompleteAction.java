/*
 * An RxJava Action whose run() calls onAddDetailListComplete() on the BannerCurationFragment
 * passed to its constructor, passing no arguments and returning nothing.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Action;

public final class BannerCurationFragmentAddDetailListCompleteAction implements Action {
    public final BannerCurationFragment fragment;

    public BannerCurationFragmentAddDetailListCompleteAction(final BannerCurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() throws Exception {
        fragment.onAddDetailListComplete();
    }
}
