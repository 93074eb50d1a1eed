/*
 * Defers the purchase box frame setup so it can be posted to a thread or handler. run passes the
 * four lists captured at construction, in the same order, to the fragment's frame-init method. The
 * lists are held by reference, so changes made before run are seen.
 */
package com.skt.massivear.fragment.purchase;

import java.util.List;

public final class PurchaseBoxFrameInitRunnable implements Runnable {
    public final PurchaseBoxFragment fragment;
    public final List list1;
    public final List list2;
    public final List list3;
    public final List list4;

    public PurchaseBoxFrameInitRunnable(PurchaseBoxFragment purchaseBoxFragment, List list, List list2, List list3, List list4) {
        this.fragment = purchaseBoxFragment;
        this.list1 = list;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment._lambda$purchaseBoxFrameInit$0$PurchaseBoxFragment(this.list1, this.list2, this.list3, this.list4);
    }
}
