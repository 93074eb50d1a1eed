package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Action;

/**
 * Stateless Action with one shared INSTANCE. run calls the static defaultHashTag body and keeps no
 * fragment reachable.
 */
public final /* synthetic */ class PostFragmentHashTagListCompleteAction implements Action {
    public static final /* synthetic */ PostFragmentHashTagListCompleteAction INSTANCE = new PostFragmentHashTagListCompleteAction();

    private /* synthetic */ PostFragmentHashTagListCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        PostFragment.onHashTagListComplete();
    }
}
