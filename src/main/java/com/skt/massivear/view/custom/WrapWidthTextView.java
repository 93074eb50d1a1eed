/*
 * A text view that shrinks its measured width to its widest laid-out line plus compound padding,
 * so wrapped multi-line text does not keep the full width it was given.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

public class WrapWidthTextView extends androidx.appcompat.widget.AppCompatTextView {
    public WrapWidthTextView(Context context) {
        super(context);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Scans every line of the layout and returns the greatest line width, in pixels.
     */
    private float getMaxLineWidth(Layout layout) {
        float max_width = 0.0f;
        final int lines = layout.getLineCount();
        for (int i = 0; i < lines; i++) {
            if (layout.getLineWidth(i) > max_width)
                max_width = layout.getLineWidth(i);
        }
        return max_width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int width = (int) Math.ceil(getMaxLineWidth(layout)) + getCompoundPaddingLeft()
                    + getCompoundPaddingRight();
            int height = getMeasuredHeight();
            setMeasuredDimension(width, height);
        }
    }

}
