/*
 * Custom View whose four constructors only forward to View's matching constructors, so it can be
 * built from code or inflated from XML with style attributes. As its own OnTouchListener it never
 * consumes a touch.
 */
package com.skt.massivear.view.draw;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View
        implements View.OnTouchListener
{
    private int          lineWidth = 3;
    private int          color = Color.BLACK;

    public DrawingView(Context context)
    {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        event.getAction();

        // Returning false reports the touch as not consumed, so dispatch continues to the view's
        // onTouchEvent.
        return false;
    }
}
