/*
 * Holds a DecorationFragment$7 and one boolean, both fixed at construction, and on run() passes
 * that boolean to the owner's _lambda$onFail$1$DecorationFragment$7.
 */
package com.skt.massivear.fragment.decoration;

public final class DecorationFragment7FailRunnable implements Runnable{
    public final DecorationFragment$7 owner;
    public final boolean flag;
    public DecorationFragment7FailRunnable(DecorationFragment$7 owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        owner._lambda$onFail$1$DecorationFragment$7(flag);
    }
}
