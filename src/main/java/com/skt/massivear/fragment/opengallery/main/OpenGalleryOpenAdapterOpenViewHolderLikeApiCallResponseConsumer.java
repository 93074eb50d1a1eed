package com.skt.massivear.fragment.opengallery.main;

import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for likeAPICall. The flag, item and position are fixed when the handler is
 * built, so the reply is handled with those values even if the holder has since been bound to
 * another item.
 */
public final class OpenGalleryOpenAdapterOpenViewHolderLikeApiCallResponseConsumer implements Consumer {
    public final OpenGalleryOpenAdapter.OpenViewHolder holder;
    public final boolean isLiked;
    public final SocialUgcDetailFileItem item;
    public final int position;

    public OpenGalleryOpenAdapterOpenViewHolderLikeApiCallResponseConsumer(OpenGalleryOpenAdapter.OpenViewHolder openViewHolder, boolean z, SocialUgcDetailFileItem socialUgcDetailFileItem, int i) {
        this.holder = openViewHolder;
        this.isLiked = z;
        this.item = socialUgcDetailFileItem;
        this.position = i;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emission is cast to Response, so any other type fails with ClassCastException before
        // it reaches the holder.
        this.holder.onLikeApiCallResponse(this.isLiked, this.item, this.position, (Response) obj);
    }
}
