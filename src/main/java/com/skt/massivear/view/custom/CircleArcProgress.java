/*
 * Draws a spinning quarter-arc spinner. Each frame computes the arc's start angle from the uptime
 * clock and, while the view is shown, asks for the next frame.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Busy indicator for downloads and purchases: a quarter arc that turns once a second while the
 * view is shown. Callers only show and hide it.
 */
public class CircleArcProgress extends View {

    private static final long TURN_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleArcProgress(Context context) {
        this(context, null);
    }

    public CircleArcProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 2.5 dp, converted to pixels by the screen density.
        paint.setStrokeWidth(2.5f * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke's outer edge inside the padded bounds.
        float inset = paint.getStrokeWidth() / 2f;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // The clock wraps into one turn and maps to degrees. At 250 ms into a turn, 250 * 360 /
        // 1000 - 90 = 0, so the arc starts at three o'clock; the -90 makes each turn begin at the
        // top.
        float start = (SystemClock.uptimeMillis() % TURN_MS) * 360f / TURN_MS - 90f;
        canvas.drawArc(oval, start, 90f, false, paint);
        // A hidden view stops requesting frames, so it does not animate until it is drawn again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
