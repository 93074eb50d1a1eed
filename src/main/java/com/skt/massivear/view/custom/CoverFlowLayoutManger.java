/*
 * Adds cover-flow styling to the pager layout manager. Items are spaced by a ratio of the item
 * width, and each is scaled, and with alphaItem also faded, by its page offset. Page selections
 * are passed on to an OnSelected listener, and the setters request a new layout so changes show at
 * once.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.view.View;

import com.skt.massivear.view.custom.vplm.ViewPagerLayoutManager;

/**
 * Cover-flow layout for RecyclerCoverView: items sit intervalRatio item widths apart, the centred
 * item is drawn on top at full size, and its neighbours shrink (and fade, with alphaItem on).
 */
public class CoverFlowLayoutManger extends ViewPagerLayoutManager {

    public interface OnSelected {
        void onItemSelected(int position);
    }

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    private float intervalRatio = 1f;
    private boolean alphaItem;
    private OnSelected onSelected;

    public CoverFlowLayoutManger(Context context) {
        super(context, 0);
        setEnableBringCenterToFront(true);
    }

    void setIntervalRatio(float intervalRatio) {
        this.intervalRatio = intervalRatio;
        requestLayout();
    }

    void setAlphaItem(boolean alphaItem) {
        this.alphaItem = alphaItem;
        requestLayout();
    }

    void setOnSelected(OnSelected onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    protected float getInterval() {
        // With the default ratio of 1, neighbouring centres are one item width apart; a smaller
        // ratio draws them closer together.
        return itemWidth * intervalRatio;
    }

    @Override
    protected void setItemViewProperty(View itemView, float pageOffset) {
        // The offset is capped at 1, so items two or more pages away look like direct neighbours.
        // At offset 0.5 the scale is 0.9 and, with alphaItem on, the alpha is 0.75.
        float f = Math.min(1f, Math.abs(pageOffset));
        float scale = 1f - (1f - MIN_SCALE) * f;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        itemView.setAlpha(alphaItem ? 1f - (1f - MIN_ALPHA) * f : 1f);
    }

    @Override
    protected void dispatchPageSelected(int position) {
        // The base class handles the selection first, then the listener is told.
        super.dispatchPageSelected(position);
        if (onSelected != null) {
            onSelected.onItemSelected(position);
        }
    }
}
