/*
 * RxJava Consumer for the result of a like call. It captures the fragment, the view holder, the
 * like flag, the file item and the adapter position when it is built, then passes them with the
 * Retrofit Response to DetailFragment.onLikeApiCallResponse.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnLikeApiCallResponse
        implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public final com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder;

    public final boolean isLiked;

    public final com.skt.massivear.api.model.receive.SocialUgcDetailFileItem item;

    /**
     * The position is recorded when the request is set up; if the list changes before the response
     * arrives, this value may no longer match the holder's current position.
     */
    public final int position;

    public OnLikeApiCallResponse(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment, com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder, boolean isLiked, com.skt.massivear.api.model.receive.SocialUgcDetailFileItem item, int position) {
        this.fragment = fragment;
        this.holder = holder;
        this.isLiked = isLiked;
        this.item = item;
        this.position = position;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // The captured values go first and the cast Response goes last, so the fragment handles
        // the reply using the state from when the consumer was created.
        fragment.onLikeApiCallResponse(holder, isLiked, item, position, ((retrofit2.Response) value));
    }
}
