/*
 * Draws a dashed cyan line through a point at a given angle, with a 1000 dp half on each side, and
 * starts hidden. Neither setter calls invalidate, so new values appear at the next redraw.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.skt.massivear.util.DimenUtil;

/**
 * 점선 회전선 그리는 View
 */
public class RotationLineView extends View {
    private Paint paint;
    private PointF position = new PointF();

    private float angle = 0;
    private float strokeWidth;
    private float dist;

    public RotationLineView(Context context) {
        super(context);
        strokeWidth = DimenUtil.dpToPx(context, 2);
        dist = DimenUtil.dpToPx(context, 1000);
        init();

        setVisibility(View.GONE);
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#31e0ff"));
        paint.setStyle(Paint.Style.STROKE);
        // Dashes of 10 px drawn and 7 px skipped, starting 1 px into the pattern.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10,7},1);
        paint.setPathEffect(dashPathEffect);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Angle is in degrees and the y axis points down, so angle 90 gives the end (x, y + dist),
        // straight down from the point.
        float endX = (float) (position.x + dist * Math.cos(Math.toRadians(angle)));
        float endY = (float) (position.y + dist * Math.sin(Math.toRadians(angle)));
        // Adding 180 points the second half the opposite way, so both halves form one straight
        // line centred on the point.
        float endX2 = (float) (position.x + dist * Math.cos(Math.toRadians(angle + 180)));
        float endY2 = (float) (position.y + dist * Math.sin(Math.toRadians(angle + 180)));

        canvas.drawLine(position.x, position.y, endX, endY, paint);
        canvas.drawLine(position.x, position.y, endX2, endY2, paint);
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setPosition(PointF position) {
        // Keeps the caller's PointF object, so later changes to it move the line at the next draw.
        this.position = position;
    }
}
