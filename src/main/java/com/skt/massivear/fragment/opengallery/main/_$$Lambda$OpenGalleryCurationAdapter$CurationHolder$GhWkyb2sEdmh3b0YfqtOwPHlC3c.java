package com.skt.massivear.fragment.opengallery.main;

import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for likeAPICall. The flag, item and position are fixed when the handler is
 * built, so the reply is handled with those values even if the holder has since been bound to
 * another item.
 */
public final class _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$GhWkyb2sEdmh3b0YfqtOwPHlC3c implements Consumer {
    public final OpenGalleryCurationAdapter.CurationHolder f$0;
    public final boolean f$1;
    public final SocialUgcDetailFileItem f$2;
    public final int f$3;

    public _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$GhWkyb2sEdmh3b0YfqtOwPHlC3c(OpenGalleryCurationAdapter.CurationHolder curationHolder, boolean z, SocialUgcDetailFileItem socialUgcDetailFileItem, int i) {
        this.f$0 = curationHolder;
        this.f$1 = z;
        this.f$2 = socialUgcDetailFileItem;
        this.f$3 = i;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The emission is cast to Response, so any other type fails with ClassCastException before
        // it reaches the holder.
        this.f$0._lambda$likeAPICall$0$OpenGalleryCurationAdapter$CurationHolder(this.f$1, this.f$2, this.f$3, (Response) obj);
    }
}
