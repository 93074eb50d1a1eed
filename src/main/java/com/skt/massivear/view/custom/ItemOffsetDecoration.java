/*
 * Adds a fixed pixel gap around each RecyclerView item through getItemOffsets. The gap goes on all
 * four sides by default, or only on left and right, or only on the right once a mode setter is
 * called.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 리스트뷰의 ItemDecoration
 * 아이템 간 간격 설정을 위해 사용
 *
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    /**
     * 좌우만 마진을 적용
     */
    private boolean onlyLR = false;

    /**
     * 오른쪽만 마진을 적용
     */
    private boolean onlyR = false;

    /**
     * 생성자_오프셋 사이즈 지정
     *
     * @param itemOffset
     */
    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    /**
     * 생성자_Dimen으로 오프셋 설정
     *
     * @param context
     * @param itemOffsetId
     */
    public ItemOffsetDecoration(Context context, @DimenRes int itemOffsetId) {
        // The dimension resource is converted to whole pixels for the current display before the
        // int constructor stores it.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so any side that a mode leaves untouched ends up
        // with no gap.
        super.getItemOffsets(outRect, view, parent, state);
        // Left-right mode is checked first, so it wins when both flags are true; with an offset of
        // 8, that case gives left 8, top 0, right 8, bottom 0.
        if (onlyLR) {
            outRect.set(mItemOffset, outRect.top, mItemOffset, outRect.bottom);
        } else if (onlyR) {
            outRect.set(outRect.left, outRect.top, mItemOffset, outRect.bottom);
        } else {
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    public void setOnlyLeftRightMode(boolean onlyLR) {
        this.onlyLR = onlyLR;
    }

    public void setOnlyRightMode(boolean onlyR) {
        this.onlyR = onlyR;
    }

}
