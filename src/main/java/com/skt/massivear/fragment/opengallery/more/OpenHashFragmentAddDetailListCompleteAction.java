/*
 * An RxJava Action whose run() calls onAddDetailListComplete() on the OpenHashFragment passed to
 * its constructor, passing no arguments and returning nothing.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Action;

public final class OpenHashFragmentAddDetailListCompleteAction implements Action {
    public final OpenHashFragment fragment;

    public OpenHashFragmentAddDetailListCompleteAction(final OpenHashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() throws Exception {
        fragment.onAddDetailListComplete();
    }
}
