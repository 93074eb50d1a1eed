/*
 * Nested scroll view that takes a touch gesture away from its children only once the drag is
 * judged vertical. onInterceptTouchEvent resets the tracking on each down event and adds up travel
 * on each move. It then asks shouldIntercept, which locks the direction after the touch slop is
 * passed and re-enables the base fragment's user input for vertical drags.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import com.skt.massivear.fragment.FragmentHelper;

public class ScrollViewForNesting extends NestedScrollView {
    private final String TAG = "!!!ScrollViewForNesting!!!";
    /**
     * Platform touch slop in pixels for this context's density; travel along either axis must
     * exceed it before a direction is chosen.
     */
    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    /**
     * Total absolute travel per axis since the last down event, so both are never negative.
     */
    private float mDistanceX;
    private float mDistanceY;
    private final int DIRECTION_VERTICAL = 0;
    private final int DIRECTION_HORIZONTAL = 1;
    private final int DIRECTION_NO_VALUE = -1;
    /**
     * One of the three DIRECTION_ constants; once set to vertical or horizontal it holds until the
     * next down event.
     */
    private int mGestureDirection;

    public ScrollViewForNesting(Context context) {
        this(context, null);
    }

    public ScrollViewForNesting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewForNesting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    private boolean shouldIntercept() {
        // With a slop of 24, moves totalling 5 px across and 30 px down give 30 > 24 and 30 > 5,
        // so the gesture locks as vertical. Equal travel on both axes locks it as horizontal.
        if ((mDistanceY > mTouchSlop || mDistanceX > mTouchSlop) && mGestureDirection == DIRECTION_NO_VALUE) {
            if (Math.abs(mDistanceY) > Math.abs(mDistanceX)) {
                mGestureDirection = DIRECTION_VERTICAL;
            } else {
                mGestureDirection = DIRECTION_HORIZONTAL;
            }
        }
        if (mGestureDirection == DIRECTION_VERTICAL) {
            FragmentHelper.getBaseFragment().setUserInputEnabled(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDistanceX = mDistanceY = 0f;
                mLastX = ev.getX();
                mLastY = ev.getY();
                mGestureDirection = DIRECTION_NO_VALUE;
                // Starts a zero-velocity fling in place of any running one, so a new touch halts
                // momentum scrolling.
                fling(0);
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                mDistanceX += Math.abs(curX - mLastX);
                mDistanceY += Math.abs(curY - mLastY);
                mLastX = curX;
                mLastY = curY;
                break;
        }
        // The && short-circuits, so shouldIntercept, and with it the direction lock, runs only
        // when the parent scroll view itself would intercept.
        return super.onInterceptTouchEvent(ev) && shouldIntercept();
    }
}
