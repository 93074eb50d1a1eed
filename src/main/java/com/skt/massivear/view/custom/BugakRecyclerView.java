/*
 * A RecyclerView that halves horizontal fling speed and, on each scroll, reads the center item
 * position from its ScaleLayoutManager and keeps it for comparison with the next scroll.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.view.custom.vplm.ScaleLayoutManager;

public class BugakRecyclerView extends RecyclerView {

    private int centerPos;
    private int lastCenterPos;
    private ScaleLayoutManager layoutManager;


    public BugakRecyclerView(Context context) {
        super(context);
    }

    public BugakRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BugakRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only horizontal velocity is scaled: a 3000 px/s fling becomes 1500, and vertical
        // velocity passes through unchanged.
        return super.fling((int) (velocityX * 0.5f), velocityY);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        updateIconStatus();
    }

    /**
     * 更新中间位置状态
     */
    public void updateIconStatus() {
        // The first call only caches the manager and returns, so center tracking starts on the
        // next scroll; a layout manager of another type makes this cast throw ClassCastException.
        if (layoutManager == null) {
            layoutManager = (ScaleLayoutManager) getLayoutManager();
            return;
        }

        centerPos = layoutManager.getCurrentPosition();
        if (centerPos != lastCenterPos) {
            for (int i = 0; i < layoutManager.getItemCount(); i++) {
            }
        }
        lastCenterPos = centerPos;
    }
}
