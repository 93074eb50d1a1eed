package com.skt.massivear.fragment.opengallery.main;

import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for likeAPICall. The flag, item and position are fixed when the handler is
 * built, so the reply is handled with those values even if the holder has since been bound to
 * another item.
 */
public final class OpenGalleryCurationAdapterCurationHolderLikeApiCallResponseConsumer implements Consumer {
    public final OpenGalleryCurationAdapter.CurationHolder holder;
    public final boolean isMyLike;
    public final SocialUgcDetailFileItem ugcItem;
    public final int position;

    public OpenGalleryCurationAdapterCurationHolderLikeApiCallResponseConsumer(OpenGalleryCurationAdapter.CurationHolder curationHolder, boolean z, SocialUgcDetailFileItem socialUgcDetailFileItem, int i) {
        this.holder = curationHolder;
        this.isMyLike = z;
        this.ugcItem = socialUgcDetailFileItem;
        this.position = i;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emission is cast to Response, so any other type fails with ClassCastException before
        // it reaches the holder.
        this.holder.onLikeApiCallResponse(this.isMyLike, this.ugcItem, this.position, (Response) obj);
    }
}
