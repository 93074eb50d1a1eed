/*
 * Bundles three booleans and a File with a DecorationFragment$7 owner. On run() it hands them to
 * _lambda$onSuccess$0$DecorationFragment$7 unchanged, in the order flag1, flag2, file, flag3. The
 * fields are final, so every run sees the same values.
 */
package com.skt.massivear.fragment.decoration;

import java.io.File;

public final class DecorationFragment7SuccessRunnable implements Runnable {
    public final DecorationFragment$7 owner;
    public final boolean flag1;
    public final boolean flag2;
    public final File file;
    public final boolean flag3;
    public DecorationFragment7SuccessRunnable(DecorationFragment$7 owner, boolean flag1, boolean flag2, File file, boolean flag3) {
        this.owner = owner;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.file = file;
        this.flag3 = flag3;
    }

    @Override
    public final void run() {
        owner._lambda$onSuccess$0$DecorationFragment$7(flag1, flag2, file, flag3);
    }
}
