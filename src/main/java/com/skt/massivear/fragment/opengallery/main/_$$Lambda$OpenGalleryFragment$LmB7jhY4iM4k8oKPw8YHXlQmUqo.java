package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for mainLayoutApiCall. The Throwable is passed to the fragment held in f$0.
 */
public final class _$$Lambda$OpenGalleryFragment$LmB7jhY4iM4k8oKPw8YHXlQmUqo implements Consumer {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$LmB7jhY4iM4k8oKPw8YHXlQmUqo(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$mainLayoutApiCall$8$OpenGalleryFragment((Throwable) obj);
    }
}
