/*
 * RxJava Action whose run forwards straight to the captured MyPostFragment's
 * onAddDetailListComplete, so all the handling stays in the fragment.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Action;

public final class MyPostAddDetailListCompleteAction implements Action {
    public final MyPostFragment fragment;

    public MyPostAddDetailListCompleteAction(MyPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() throws Exception {
        fragment.onAddDetailListComplete();
    }
}
