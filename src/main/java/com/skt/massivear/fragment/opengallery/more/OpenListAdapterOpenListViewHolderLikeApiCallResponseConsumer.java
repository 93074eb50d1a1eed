/*
 * An RxJava Consumer that casts each accepted value to a Retrofit Response and passes it, with the
 * like flag, item and position fixed at construction, to the OpenListViewHolder's
 * onLikeApiCallResponse.
 */
package com.skt.massivear.fragment.opengallery.more;

import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class OpenListAdapterOpenListViewHolderLikeApiCallResponseConsumer implements Consumer {
    /**
     * The three final fields hold the values passed when this consumer was made, so the callback
     * receives those, not whatever the holder itself holds when the response arrives.
     */
    public final OpenListAdapter.OpenListViewHolder holder;
    public final boolean like;
    public final SocialUgcDetailFileItem item;
    public final int position;

    public OpenListAdapterOpenListViewHolderLikeApiCallResponseConsumer(
            final OpenListAdapter.OpenListViewHolder holder,
            final boolean like,
            final SocialUgcDetailFileItem item,
            final int position
    ) {
        this.holder = holder;
        this.like = like;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void accept(final Object result) throws Exception {
        holder.onLikeApiCallResponse(like, item, position, (Response) result);
    }
}
