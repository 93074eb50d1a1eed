/*
 * Draws a progress ring: a translucent white full circle as the track, and a rounded red arc over
 * it swept percent times 3.6 degrees. setPercent redraws the ring when the value changes.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Recording ring: a faint full circle with an arc over it that grows clockwise from the top to
 * the given percentage.
 */
public class ColorfulRingProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept within 0 to 100 by setPercent; at the start value of 0 only the track is drawn.
     */
    private float percent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both paints share this 4 dp stroke, so the arc lies exactly over the track.
        float stroke = 4f * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(255, 75, 90));
    }

    /** 0 to 100; values outside are clamped. */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring's outer edge inside the padded bounds.
        float inset = arcPaint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(oval, trackPaint);
        if (percent > 0f) {
            // The sweep starts at the top (-90 degrees) and runs clockwise: 25 percent gives 90
            // degrees, ending at three o'clock.
            canvas.drawArc(oval, -90f, percent * 3.6f, false, arcPaint);
        }
    }
}
