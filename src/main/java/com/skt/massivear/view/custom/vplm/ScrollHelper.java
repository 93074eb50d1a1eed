/*
 * Smooth-scrolls a RecyclerView driven by ViewPagerLayoutManager toward a child view. The view's
 * layout position is turned into one pixel offset by the layout manager, and that offset is
 * applied on the axis matching the manager's orientation.
 */
package com.skt.massivear.view.custom.vplm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {

    static void smoothScrollToPosition(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager,
                                       int position) {
        int offset = layoutManager.getOffsetToPosition(position);
        // The scalar offset goes to dy for vertical layouts and to dx otherwise, with the other
        // axis left at 0.
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager, or none, makes the call a silent no-op.
        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            return;
        }
        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        int targetPos = viewPagerLayoutManager.getLayoutPositionOfView(targetView);
        smoothScrollToPosition(recyclerView, viewPagerLayoutManager, targetPos);
    }
}
