/*
 * Listens for the node size-check result and lets the frame setup resume with the same data. It
 * passes the four lists captured at construction, followed by the result string, to the fragment's
 * frame-init continuation. The lists are held by reference, not copied.
 */
package com.skt.massivear.fragment.purchase;

import com.skt.massivear.unity.OnNodeTraSizeCheckResultListener;

import java.util.List;

public final class PurchaseBoxSizeCheckResultListener implements OnNodeTraSizeCheckResultListener {
    public final PurchaseBoxFragment fragment;
    public final List list1;
    public final List list2;
    public final List list3;
    public final List list4;

    public PurchaseBoxSizeCheckResultListener(PurchaseBoxFragment purchaseBoxFragment, List list, List list2, List list3, List list4) {
        this.fragment = purchaseBoxFragment;
        this.list1 = list;
        this.list2 = list2;
        this.list3 = list3;
        this.list4 = list4;
    }

    @Override // com.skt.massivear.unity.OnNodeTraSizeCheckResultListener
    public final void onNodeTRASizeCheckResult(String str) {
        this.fragment._lambda$purchaseBoxFrameInit$1$PurchaseBoxFragment(this.list1, this.list2, this.list3, this.list4, str);
    }
}
