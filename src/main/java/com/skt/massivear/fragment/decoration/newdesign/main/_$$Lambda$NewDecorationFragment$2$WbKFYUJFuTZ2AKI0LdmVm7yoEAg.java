/*
 * Runnable that holds a NewDecorationFragment$2 instance and one boolean, and passes that boolean
 * to its _lambda$onFail$1$NewDecorationFragment$2 method when run() is called.
 */
package com.skt.massivear.fragment.decoration.newdesign.main;

public final class _$$Lambda$NewDecorationFragment$2$WbKFYUJFuTZ2AKI0LdmVm7yoEAg implements Runnable {
    public final NewDecorationFragment$2 f$0;
    public final boolean f$1;

    public _$$Lambda$NewDecorationFragment$2$WbKFYUJFuTZ2AKI0LdmVm7yoEAg(NewDecorationFragment$2 listener, boolean flag) {
        this.f$0 = listener;
        this.f$1 = flag;
    }

    @Override
    public final void run() {
        // Each run repeats this call with the same captured flag.
        this.f$0._lambda$onFail$1$NewDecorationFragment$2(this.f$1);
    }
}
