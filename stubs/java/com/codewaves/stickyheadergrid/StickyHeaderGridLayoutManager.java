// Stand-in for StickyHeaderGrid (com.codewaves.stickyheadergrid, not served by a registry): a
// vertical grid whose section headers take a whole row and whose items fill spanCount columns.
// Headers scroll with their section (they are not pinned). It also answers which header or item
// is the first visible one.
package com.codewaves.stickyheadergrid;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    private StickyHeaderGridAdapter adapter;

    public StickyHeaderGridLayoutManager(int spanCount) {
        super(null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter != null && adapter.isHeaderPosition(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        adapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        RecyclerView.Adapter current = view.getAdapter();
        adapter = current instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) current : null;
    }

    /** Adapter position of the first visible header (completely visible if asked), or -1. */
    public int getFirstVisibleHeaderPosition(boolean completelyVisible) {
        return firstVisible(true, completelyVisible);
    }

    /** Adapter position of the first visible item, headers left out (completely visible if asked), or -1. */
    public int getFirstVisibleItemPosition(boolean completelyVisible) {
        return firstVisible(false, completelyVisible);
    }

    private int firstVisible(boolean header, boolean completelyVisible) {
        if (adapter == null) {
            return -1;
        }
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int first = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.isHeaderPosition(position) != header) {
                continue;
            }
            int childTop = getDecoratedTop(child);
            int childBottom = getDecoratedBottom(child);
            boolean visible = completelyVisible
                    ? childTop >= top && childBottom <= bottom
                    : childBottom > top && childTop < bottom;
            if (visible && (first == -1 || position < first)) {
                first = position;
            }
        }
        return first;
    }
}
