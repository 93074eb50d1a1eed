/*
 * An ImageView that clips its drawing to a rounded rectangle and reports each setSelected call to
 * an optional listener. The corner radius defaults to 0, which gives plain square corners until
 * setRectRadius is called.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewToggle extends ImageView {

    public interface onSelectedListener {
        void onSelected(boolean isSelected);
    }

    private float radius = 0.0f;
    private onSelectedListener mSelectedListener;

    public ImageViewToggle(Context context) {
        super(context);
    }

    public ImageViewToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new rounded path is built on every draw from the current size, so size changes need no
     * extra handling. The clip is applied before the image draws.
     */
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public void setOnSelectedListener(onSelectedListener listener) {
        mSelectedListener = listener;
    }

    /**
     * The boxed argument is unboxed, so null throws. invalidate makes the new clip show on the
     * next draw.
     */
    public void setRectRadius(Float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Fires on every call, even when the selected state does not change.
        if (mSelectedListener != null)
            mSelectedListener.onSelected(selected);
    }
}
