package com.skt.massivear.view.custom.vplm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Horizontal carousel: every item is centred on the list's centre line and placed one interval
 * (item width + item space) from its neighbours. The scroll state is one offset, and position p is
 * centred when the offset is p * interval. Subclasses style each item by its distance from the
 * centre in setItemViewProperty.
 */
public class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected final int itemSpace;
    /** Decorated size of the centred item, measured on every layout; 0 before the first one. */
    protected int itemWidth;
    protected int itemHeight;
    /** Scroll offset in layout pixels, kept within [0, (count - 1) * interval]. */
    protected float offset;

    private float moveSpeed = 1f;
    private boolean enableBringCenterToFront;
    private boolean scrollEnabled = true;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private OnPageChangeListener onPageChangeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setMoveSpeed(float moveSpeed) {
        // A finger movement of dx moves the items by dx * moveSpeed.
        this.moveSpeed = moveSpeed > 0 ? moveSpeed : 1f;
    }

    public void setEnableBringCenterToFront(boolean enable) {
        enableBringCenterToFront = enable;
        requestLayout();
    }

    /** Turns user dragging and flinging on or off; scrollToPosition still works. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** Only the horizontal orientation is laid out. */
    public int getOrientation() {
        return RecyclerView.HORIZONTAL;
    }

    /** Position nearest the centre, or the position a pending scrollToPosition will centre. */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (pendingPosition != RecyclerView.NO_POSITION) {
            return count > 0 ? clamp(pendingPosition, count) : pendingPosition;
        }
        if (count == 0 || itemWidth == 0) {
            return 0;
        }
        return clamp(Math.round(offset / getInterval()), count);
    }

    /** Scroll distance (in the RecyclerView's pixels) that centres the given position. */
    public int getOffsetToPosition(int position) {
        if (itemWidth == 0 || getItemCount() == 0) {
            return 0;
        }
        float target = clamp(position, getItemCount()) * getInterval();
        return Math.round((target - offset) / moveSpeed);
    }

    public int getLayoutPositionOfView(View view) {
        return getPosition(view);
    }

    /** Next page in the fling's direction from the present offset. */
    int getFlingTargetPosition(int velocity) {
        if (itemWidth == 0 || getItemCount() == 0) {
            return getCurrentPosition();
        }
        float pages = offset / getInterval();
        int target = velocity > 0 ? (int) Math.floor(pages) + 1 : (int) Math.ceil(pages) - 1;
        return clamp(target, getItemCount());
    }

    /** Distance between the centres of neighbouring items. */
    protected float getInterval() {
        return itemWidth + itemSpace;
    }

    /**
     * Styles an item; pageOffset is its signed distance from the centre in intervals (0 for the
     * centred item).
     */
    protected void setItemViewProperty(View itemView, float pageOffset) {
    }

    protected void dispatchPageSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        layoutItems(recycler, false);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || itemWidth == 0) {
            return 0;
        }
        float max = (getItemCount() - 1) * getInterval();
        float target = offset + dx * moveSpeed;
        int consumed = dx;
        if (target < 0 || target > max) {
            // At either end only the part that reaches the edge is consumed.
            target = Math.max(0, Math.min(max, target));
            consumed = Math.round((target - offset) / moveSpeed);
        }
        offset = target;
        layoutItems(recycler, true);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int before = getCurrentPosition();
        pendingPosition = position;
        requestLayout();
        if (position != before) {
            // Posted, so the listener never runs inside a scroll or layout pass.
            handler.post(() -> dispatchPageSelected(getCurrentPosition()));
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        ScrollHelper.smoothScrollToPosition(recyclerView, this, position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        // A page is selected when the list rests with an item centred. A drag that stops between
        // items selects nothing until the snap helper has centred one.
        if (state == RecyclerView.SCROLL_STATE_IDLE && getItemCount() > 0
                && getOffsetToPosition(getCurrentPosition()) == 0) {
            dispatchPageSelected(getCurrentPosition());
        }
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
    }

    private void layoutItems(RecyclerView.Recycler recycler, boolean recycleScrap) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();

        // The centred item sets the item size, so it is measured before anything is placed.
        int centre = pendingPosition != RecyclerView.NO_POSITION ? clamp(pendingPosition, count)
                : getCurrentPosition();
        View centreView = recycler.getViewForPosition(centre);
        measureChildWithMargins(centreView, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(centreView);
        itemHeight = getDecoratedMeasuredHeight(centreView);
        float interval = getInterval();
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = centre * interval;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min((count - 1) * interval, offset));

        int centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float reach = getWidth() / 2f + itemWidth;
        List<Integer> positions = new ArrayList<>();
        for (int p = 0; p < count; p++) {
            if (p == centre || (interval > 0 && Math.abs(p * interval - offset) <= reach)) {
                positions.add(p);
            }
        }
        if (enableBringCenterToFront && interval > 0) {
            // Views added later draw on top, so the nearest item goes last.
            Collections.sort(positions, (a, b) ->
                    Float.compare(Math.abs(b * interval - offset), Math.abs(a * interval - offset)));
        }
        for (int p : positions) {
            View view = p == centre ? centreView : recycler.getViewForPosition(p);
            addView(view);
            if (view != centreView) {
                measureChildWithMargins(view, 0, 0);
            }
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            float distance = p * interval - offset;
            int left = centreX + Math.round(distance) - w / 2;
            int top = centreY - h / 2;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            setItemViewProperty(view, interval > 0 ? distance / interval : 0f);
        }
        if (recycleScrap) {
            for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
                recycler.recycleView(holder.itemView);
            }
        }
    }

    private static int clamp(int position, int count) {
        return Math.max(0, Math.min(count - 1, position));
    }
}
