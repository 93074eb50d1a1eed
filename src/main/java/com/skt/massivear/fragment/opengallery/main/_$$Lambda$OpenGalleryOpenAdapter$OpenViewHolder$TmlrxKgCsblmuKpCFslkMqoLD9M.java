package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for likeAPICall on OpenViewHolder. It holds no state, so the one shared
 * INSTANCE is reused for every subscription.
 */
public final class _$$Lambda$OpenGalleryOpenAdapter$OpenViewHolder$TmlrxKgCsblmuKpCFslkMqoLD9M implements Action {
    public static final _$$Lambda$OpenGalleryOpenAdapter$OpenViewHolder$TmlrxKgCsblmuKpCFslkMqoLD9M INSTANCE = new _$$Lambda$OpenGalleryOpenAdapter$OpenViewHolder$TmlrxKgCsblmuKpCFslkMqoLD9M();

    private _$$Lambda$OpenGalleryOpenAdapter$OpenViewHolder$TmlrxKgCsblmuKpCFslkMqoLD9M() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryOpenAdapter.OpenViewHolder._lambda$likeAPICall$2();
    }
}
