/*
 * Stateless RxJava Action singleton whose run forwards to a static lambda method of
 * OpenGalleryFragment$8, so INSTANCE can be passed wherever an Action is expected.
 */
package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

public final class _$$Lambda$OpenGalleryFragment$8$aAmXRqC8KBfMf2BiBJEwfkrcLqc implements Action {
    /**
     * Private constructor keeps this the only instance.
     */
    public static final _$$Lambda$OpenGalleryFragment$8$aAmXRqC8KBfMf2BiBJEwfkrcLqc INSTANCE = new _$$Lambda$OpenGalleryFragment$8$aAmXRqC8KBfMf2BiBJEwfkrcLqc();

    private _$$Lambda$OpenGalleryFragment$8$aAmXRqC8KBfMf2BiBJEwfkrcLqc() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment$8._lambda$onSingleClick$0();
    }
}
