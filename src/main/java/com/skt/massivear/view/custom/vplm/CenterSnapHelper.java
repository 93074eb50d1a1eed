/*
 * Serves a RecyclerView as both its fling listener and a scroll listener. A fling becomes a smooth
 * scroll to the layout manager's fling target. When a scroll that actually moved comes to rest,
 * the current item is scrolled to the centre if it is off. Both paths do nothing unless the layout
 * manager is a ViewPagerLayoutManager.
 */
package com.skt.massivear.view.custom.vplm;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a RecyclerView laid out by a ViewPagerLayoutManager: a fling moves one page in its
 * direction, and a drag that stops between items scrolls the nearest one to the centre.
 */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView recyclerView;
    /**
     * Set by any nonzero movement and cleared on idle, so reaching idle without moving does not
     * snap.
     */
    private boolean scrolled;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                scrolled = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapToCenter();
            }
        }
    };

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // Attaching the same view again does nothing, so its listeners are not added twice.
        if (this.recyclerView == recyclerView) {
            return;
        }
        // Listeners are removed from the old view before switching; passing null only detaches.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
            recyclerView.setOnFlingListener(this);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager layoutManager = layoutManager();
        if (layoutManager == null) {
            return false;
        }
        int velocity = layoutManager.getOrientation() == RecyclerView.HORIZONTAL ? velocityX : velocityY;
        // Returning false for zero velocity along the layout axis leaves the fling to
        // RecyclerView.
        if (velocity == 0) {
            return false;
        }
        ScrollHelper.smoothScrollToPosition(recyclerView, layoutManager,
                layoutManager.getFlingTargetPosition(velocity));
        return true;
    }

    private void snapToCenter() {
        ViewPagerLayoutManager layoutManager = layoutManager();
        if (layoutManager == null) {
            return;
        }
        int distance = layoutManager.getOffsetToPosition(layoutManager.getCurrentPosition());
        // A zero offset means the item is already centred, so no scroll starts.
        if (distance != 0) {
            ScrollHelper.smoothScrollToPosition(recyclerView, layoutManager, layoutManager.getCurrentPosition());
        }
    }

    @Nullable
    private ViewPagerLayoutManager layoutManager() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager)) {
            return null;
        }
        return (ViewPagerLayoutManager) recyclerView.getLayoutManager();
    }
}
