/*
 * An RxJava Action whose run() calls onAddDetailListComplete() on the OpenListFragment passed to
 * its constructor, passing no arguments and returning nothing.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Action;

public final class OpenListFragmentAddDetailListCompleteAction implements Action {
    public final OpenListFragment fragment;

    public OpenListFragmentAddDetailListCompleteAction(final OpenListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() throws Exception {
        fragment.onAddDetailListComplete();
    }
}
