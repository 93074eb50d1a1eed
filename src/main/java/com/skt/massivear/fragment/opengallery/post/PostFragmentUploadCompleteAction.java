package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Action;

/**
 * Stateless Action with a single shared INSTANCE. run calls the static apiCall body and holds no
 * fragment reference.
 */
public final /* synthetic */ class PostFragmentUploadCompleteAction implements Action {
    public static final /* synthetic */ PostFragmentUploadCompleteAction INSTANCE = new PostFragmentUploadCompleteAction();

    private /* synthetic */ PostFragmentUploadCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        PostFragment.onUploadComplete();
    }
}
