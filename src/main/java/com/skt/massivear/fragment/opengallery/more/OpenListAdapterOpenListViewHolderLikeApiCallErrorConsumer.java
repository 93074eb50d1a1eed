/*
 * An RxJava Consumer that casts each accepted value to Throwable and passes it to the
 * OpenListViewHolder's onLikeApiCallError; a value of any other type throws ClassCastException.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

public final class OpenListAdapterOpenListViewHolderLikeApiCallErrorConsumer implements Consumer {
    public final OpenListAdapter.OpenListViewHolder holder;

    public OpenListAdapterOpenListViewHolderLikeApiCallErrorConsumer(final OpenListAdapter.OpenListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(final Object message) throws Exception {
        holder.onLikeApiCallError((Throwable) message);
    }
}
