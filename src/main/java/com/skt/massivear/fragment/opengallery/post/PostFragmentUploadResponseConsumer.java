package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Pairs each Response with the string fixed at construction. The string is passed first and the
 * Response second, so every call reuses that same string.
 */
public final /* synthetic */ class PostFragmentUploadResponseConsumer implements Consumer {
    public final /* synthetic */ PostFragment fragment;
    public final /* synthetic */ String objectId;

    public /* synthetic */ PostFragmentUploadResponseConsumer(PostFragment postFragment, String str) {
        this.fragment = postFragment;
        this.objectId = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onUploadResponse(this.objectId, (Response) obj);
    }
}
