/*
 * Acts as an RxJava Consumer for a node-delete request. It passes the emitted Retrofit Response
 * and the node id captured at construction to the adapter's handler. The cast assumes the stream
 * emits a Response.
 */
package com.skt.massivear.fragment.purchase;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class PurchaseBoxAdapterTraNodeDeleteConsumer implements Consumer {
    public final PurchaseBoxAdapter adapter;
    public final String nodeId;

    public PurchaseBoxAdapterTraNodeDeleteConsumer(PurchaseBoxAdapter purchaseBoxAdapter, String str) {
        this.adapter = purchaseBoxAdapter;
        this.nodeId = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter._lambda$traNodeDelete$0$PurchaseBoxAdapter(this.nodeId, (Response) obj);
    }
}
