/*
 * RxJava Action shared as the single INSTANCE, since the constructor is private; run calls the
 * static MyPostFragment.onAddListComplete, so it holds no fragment reference.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Action;

public final class MyPostAddListCompleteAction implements Action {
    public static final MyPostAddListCompleteAction INSTANCE = new MyPostAddListCompleteAction();

    private MyPostAddListCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        MyPostFragment.onAddListComplete();
    }
}
