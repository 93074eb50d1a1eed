/*
 * Adapts a CommonCallback to the storage view holder's click listener: on success it hands that
 * listener the row position captured at construction.
 */
package com.skt.massivear.fragment.purchase;

import com.skt.massivear.util.CommonCallback;

public final class PurchaseBoxAdapterStorageCallback implements CommonCallback {
    public final PurchaseBoxAdapter$storageViewHolder$3 clickListener;
    /**
     * Row index fixed when the callback is built; as a final int it does not follow later changes
     * to the list.
     */
    public final int position;

    public PurchaseBoxAdapterStorageCallback(PurchaseBoxAdapter$storageViewHolder$3 listener, int i) {
        this.clickListener = listener;
        this.position = i;
    }

    @Override // com.skt.massivear.util.CommonCallback
    public final void onSuccess() {
        this.clickListener._lambda$onSingleClick$0$PurchaseBoxAdapter$storageViewHolder$3(this.position);
    }
}
