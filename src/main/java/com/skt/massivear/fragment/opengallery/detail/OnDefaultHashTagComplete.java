/*
 * Stateless RxJava Action that calls the static UpdateFragment.onDefaultHashTagComplete. The
 * constructor is private, so code elsewhere can only use the shared INSTANCE.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnDefaultHashTagComplete implements io.reactivex.functions.Action {
    public static final com.skt.massivear.fragment.opengallery.detail.OnDefaultHashTagComplete INSTANCE = new com.skt.massivear.fragment.opengallery.detail.OnDefaultHashTagComplete();

    private OnDefaultHashTagComplete() {
    }

    @java.lang.Override
    public void run() throws java.lang.Exception {
        com.skt.massivear.fragment.opengallery.detail.UpdateFragment.onDefaultHashTagComplete();
    }
}
