/*
 * Runnable that holds a NewDecorationFragment$2 instance, three booleans and a File, and forwards
 * them to its _lambda$onSuccess$0$NewDecorationFragment$2 method when run() is called.
 */
package com.skt.massivear.fragment.decoration.newdesign.main;

import java.io.File;

public final class _$$Lambda$NewDecorationFragment$2$RG4VDPSOPZbVV8jVvyrG_cXCd9c implements Runnable {
    public final NewDecorationFragment$2 f$0;
    public final boolean f$1;
    public final boolean f$2;
    public final File f$3;
    public final boolean f$4;

    public _$$Lambda$NewDecorationFragment$2$RG4VDPSOPZbVV8jVvyrG_cXCd9c(NewDecorationFragment$2 listener, boolean flag1, boolean flag2, File file, boolean flag3) {
        this.f$0 = listener;
        this.f$1 = flag1;
        this.f$2 = flag2;
        this.f$3 = file;
        this.f$4 = flag3;
    }

    @Override
    public final void run() {
        // The fields are final, so each call to run() passes the same captured values, in
        // constructor order.
        this.f$0._lambda$onSuccess$0$NewDecorationFragment$2(this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
