/*
 * An RxJava Action whose run() calls onAddDetailListComplete() on the CurationFragment passed to
 * its constructor, passing no arguments and returning nothing.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Action;

public final class CurationFragmentAddDetailListCompleteAction implements Action {
    public final CurationFragment fragment;

    public CurationFragmentAddDetailListCompleteAction(final CurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() throws Exception {
        fragment.onAddDetailListComplete();
    }
}
