/*
 * Touch events become line segments drawn into an off-screen ARGB bitmap, which onDraw copies to
 * the screen. onSizeChanged creates that bitmap, so touches before the first layout are refused.
 * Every setter changes the one shared Paint, so a new colour, width or eraser mode applies to
 * later strokes, not to those already drawn.
 */
package com.skt.massivear.fragment.decoration.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Finger drawing layer: strokes go into a transparent bitmap of the view's size, in the brush
 * colour and width, or clear it again in eraser mode.
 */
public class DrawView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX;
    private float lastY;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The default width is 10 dp, which setBrushSize converts to pixels; at a density of 2.0
        // that gives a 20 px stroke.
        setBrushSize(10);
    }

    /** A colour string Color.parseColor reads, e.g. "#000000". */
    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
    }

    /** Stroke width in dp. */
    public void setBrushSize(float size) {
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                getResources().getDisplayMetrics()));
    }

    public void setErase(boolean erase) {
        // CLEAR makes the pixels under the stroke fully transparent; null restores normal drawing
        // in the current colour.
        paint.setXfermode(erase ? clear : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws on a zero size, so the existing bitmap is kept instead.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            // What was drawn stays at the top left when the size changes.
            bitmapCanvas.drawBitmap(old, 0, 0, null);
            // Recycling comes only after the copy, because drawBitmap above still reads the old
            // pixels.
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapCanvas == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                bitmapCanvas.drawPoint(x, y, paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Move events batch intermediate samples; drawing through each one keeps fast
                // strokes from collapsing into straight chords, e.g. three batched samples give
                // four short segments.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel or extra pointers, are consumed without drawing or
                // invalidating.
                return true;
        }
        invalidate();
        return true;
    }

    private void lineTo(float x, float y) {
        bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
        lastX = x;
        lastY = y;
    }
}
