// Stand-in for IndicatorSeekBar (com.warkiz.widget, not served by a registry): a horizontal seek
// bar view with float progress in [min, max] (defaults 0..100; layout attributes named isb_min,
// isb_max, isb_progress are read by name when present). It draws a track, the filled part
// (mProgressTrack, which the app reads by reflection to place its label) and a thumb, follows
// touch drags and reports changes to its OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws only a track, its filled part and a round thumb; unlike the library's IndicatorSeekBar, it
 * shows no indicator bubble above the thumb and no tick marks or tick texts.
 */
public class IndicatorSeekBar extends View {

    private float mMin = 0f;
    private float mMax = 100f;
    private float mProgress = 0f;
    /** The filled part of the track, from the track start to the thumb centre (view coordinates). */
    private final RectF mProgressTrack = new RectF();
    private final RectF mBackgroundTrack = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbColor = Color.WHITE;
    private final float thumbRadius;
    private final float trackHeight;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 7 * density;
        trackHeight = 2 * density;
        // Only isb_min, isb_max and isb_progress are read, matched by attribute name. The
        // library's other isb_ attributes, such as colours, sizes and the indicator and tick
        // options, are ignored here, so the thumb radius stays 7dp and the track height 2dp
        // whatever the layout sets.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("isb_min".equals(name)) {
                    mMin = parse(attrs.getAttributeValue(i), mMin);
                } else if ("isb_max".equals(name)) {
                    mMax = parse(attrs.getAttributeValue(i), mMax);
                } else if ("isb_progress".equals(name)) {
                    mProgress = parse(attrs.getAttributeValue(i), mProgress);
                }
            }
        }
        mProgress = clamp(mProgress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void thumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setProgress(float progress) {
        update(progress, false);
    }

    public int getProgress() {
        return Math.round(mProgress);
    }

    public float getProgressFloat() {
        return mProgress;
    }

    public void setMin(float min) {
        mMin = Math.min(min, mMax);
        update(mProgress, false);
    }

    public void setMax(float max) {
        mMax = Math.max(max, mMin);
        update(mProgress, false);
    }

    public float getMin() {
        return mMin;
    }

    public float getMax() {
        return mMax;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutTrack();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(mBackgroundTrack, paint);
        paint.setColor(thumbColor);
        canvas.drawRect(mProgressTrack, paint);
        canvas.drawCircle(mProgressTrack.right, mProgressTrack.centerY(), thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                update(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(progressAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void update(float progress, boolean fromUser) {
        float value = clamp(progress);
        boolean changed = value != mProgress;
        mProgress = value;
        layoutTrack();
        invalidate();
        if (changed && listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = mProgress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    private void layoutTrack() {
        float left = getPaddingLeft() + thumbRadius;
        float right = Math.max(left, getWidth() - getPaddingRight() - thumbRadius);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float fraction = mMax > mMin ? (mProgress - mMin) / (mMax - mMin) : 0f;
        float thumbX = left + (right - left) * fraction;
        mProgressTrack.set(left, centerY - trackHeight / 2, thumbX, centerY + trackHeight / 2);
        mBackgroundTrack.set(thumbX, centerY - trackHeight / 2, right, centerY + trackHeight / 2);
    }

    private float progressAt(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        if (right <= left) {
            return mProgress;
        }
        return mMin + (x - left) / (right - left) * (mMax - mMin);
    }

    private float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private static float parse(String value, float fallback) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
