/*
 * Wraps a PostFragment$2$1 instance as a Runnable whose run calls its
 * _lambda$onSuccess$0$PostFragment$2$1 method, so the call can go wherever a Runnable is taken.
 */
package com.skt.massivear.fragment.opengallery.post;

public final /* synthetic */ class _$$Lambda$PostFragment$2$1$ZXbZDmrvtID9a0FOKgbaVV7_daI implements Runnable {
    /**
     * Set once by the constructor; each run uses this same instance.
     */
    public final /* synthetic */ PostFragment$2$1 f$0;

    public /* synthetic */ _$$Lambda$PostFragment$2$1$ZXbZDmrvtID9a0FOKgbaVV7_daI(PostFragment$2$1 postFragment$2$1) {
        this.f$0 = postFragment$2$1;
    }

    @Override
    public final void run() {
        this.f$0._lambda$onSuccess$0$PostFragment$2$1();
    }
}
