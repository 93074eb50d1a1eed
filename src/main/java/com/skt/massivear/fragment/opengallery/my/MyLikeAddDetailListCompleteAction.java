/*
 * RxJava Action whose run forwards straight to the captured MyLikeFragment's
 * onAddDetailListComplete, so all the handling stays in the fragment.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Action;

public final class MyLikeAddDetailListCompleteAction implements Action {
    public final MyLikeFragment fragment;

    public MyLikeAddDetailListCompleteAction(MyLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() throws Exception {
        fragment.onAddDetailListComplete();
    }
}
