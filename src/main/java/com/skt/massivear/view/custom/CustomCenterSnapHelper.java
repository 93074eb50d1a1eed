/*
 * Scrolls a RecyclerView so that a chosen adapter position lands where LinearSnapHelper would snap
 * it, which is the centre. It uses the exact snap distance when the item's view is bound and falls
 * back to position scrolling when it is not.
 */
package com.skt.massivear.view.custom;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomCenterSnapHelper extends LinearSnapHelper {

    private RecyclerView recyclerView;

    /**
     * Stores the list without calling super, so no fling or scroll-state snapping is installed.
     * Snapping happens only through scrollTo, which needs a non-null list stored here first.
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
    }

    public void scrollTo(int adapterPos, boolean smooth) {
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        // A holder exists only for bound items, so an off-screen position takes the else branch
        // and is not centred by this call.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapterPos);
        if (holder != null) {
            View snapView = holder.itemView;
            // The result holds horizontal then vertical pixel offsets from the item's current spot
            // to the snap centre.
            int[] dis = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), snapView);
            if (smooth) {
                recyclerView.smoothScrollBy(dis[0], dis[1]);
            } else {
                recyclerView.scrollBy(dis[0], dis[1]);
            }
        } else {
            if (smooth) {
                recyclerView.smoothScrollToPosition(adapterPos);
            } else {
                recyclerView.scrollToPosition(adapterPos);
            }
        }
    }
}
