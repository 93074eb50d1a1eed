// Stand-in for RangeSeekBar (com.jaygoo.widget, not served by a registry): a horizontal bar with a
// left and a right thumb whose values lie in [min, max] (default 0..100) with left <= right. It
// draws the track, the selected range and both thumbs; a touch drags the nearer thumb. Changes are
// reported through OnRangeChangedListener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    private float min = 0f;
    private float max = 100f;
    private final SeekBar leftSeekBar = new SeekBar(0f);
    private final SeekBar rightSeekBar = new SeekBar(100f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackHeight;
    private OnRangeChangedListener listener;
    private SeekBar dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only View reads attrs and defStyleAttr here; the RangeSeekBar library reads its own XML
     * attributes (mode, colors, thumb drawables) from them, while this stub fixes the thumb radius
     * at 10dp and the track at 3dp.
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 3 * density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the value range; both thumbs are pulled into it. */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min: " + min + ", " + max);
        }
        this.min = min;
        this.max = max;
        leftSeekBar.setProgress(clamp(leftSeekBar.getProgress()));
        rightSeekBar.setProgress(Math.max(leftSeekBar.getProgress(), clamp(rightSeekBar.getProgress())));
        invalidate();
    }

    /** Sets both thumbs; values outside [min, max] or left > right are refused. */
    public void setProgress(float leftValue, float rightValue) {
        if (leftValue < min || rightValue > max || leftValue > rightValue) {
            throw new IllegalArgumentException("setProgress() values out of range [" + min + ", " + max + "]: "
                    + leftValue + ", " + rightValue);
        }
        leftSeekBar.setProgress(leftValue);
        rightSeekBar.setProgress(rightValue);
        invalidate();
        notifyChanged(false);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - trackHeight / 2;
        float bottom = centerY + trackHeight / 2;
        float leftX = xOf(leftSeekBar.getProgress());
        float rightX = xOf(rightSeekBar.getProgress());
        // The colors are fixed at light gray and white, and the thumbs are plain circles; the
        // library draws them from its configurable colors and thumb drawables.
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(trackLeft(), top, trackRight(), bottom, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(leftX, top, rightX, bottom, paint);
        canvas.drawCircle(leftX, centerY, thumbRadius, paint);
        canvas.drawCircle(rightX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float toLeft = Math.abs(x - xOf(leftSeekBar.getProgress()));
                float toRight = Math.abs(x - xOf(rightSeekBar.getProgress()));
                // On a tie (thumbs on top of each other) take the one that can move toward the touch.
                if (toLeft < toRight || (toLeft == toRight && x < xOf(leftSeekBar.getProgress()))) {
                    dragging = leftSeekBar;
                } else {
                    dragging = rightSeekBar;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == leftSeekBar);
                }
                drag(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    drag(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (dragging != null && listener != null) {
                    listener.onStopTrackingTouch(this, dragging == leftSeekBar);
                }
                dragging = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        float value = valueOf(x);
        if (dragging == leftSeekBar) {
            value = Math.min(value, rightSeekBar.getProgress());
        } else {
            value = Math.max(value, leftSeekBar.getProgress());
        }
        if (value != dragging.getProgress()) {
            dragging.setProgress(value);
            invalidate();
            notifyChanged(true);
        }
    }

    private void notifyChanged(boolean fromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.getProgress(), rightSeekBar.getProgress(), fromUser);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return Math.max(trackLeft(), getWidth() - getPaddingRight() - thumbRadius);
    }

    private float xOf(float value) {
        return trackLeft() + (trackRight() - trackLeft()) * (value - min) / (max - min);
    }

    private float valueOf(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) {
            return dragging.getProgress();
        }
        return clamp(min + (x - trackLeft()) / width * (max - min));
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }
}
