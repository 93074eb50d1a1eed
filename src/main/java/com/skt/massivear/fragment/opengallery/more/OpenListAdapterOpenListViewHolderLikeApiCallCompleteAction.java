/*
 * An RxJava Action whose run() calls onLikeApiCallComplete() on the
 * OpenListAdapter.OpenListViewHolder passed to its constructor, passing no arguments and returning
 * nothing.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Action;

public final class OpenListAdapterOpenListViewHolderLikeApiCallCompleteAction implements Action {
    public final OpenListAdapter.OpenListViewHolder holder;

    public OpenListAdapterOpenListViewHolderLikeApiCallCompleteAction(final OpenListAdapter.OpenListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() throws Exception {
        holder.onLikeApiCallComplete();
    }
}
