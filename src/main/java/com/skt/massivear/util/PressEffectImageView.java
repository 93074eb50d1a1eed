package com.skt.massivear.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that darkens itself while a finger is down on it.
 */
public class PressEffectImageView extends AppCompatImageView {
    public PressEffectImageView(Context context) {
        super(context);
    }

    public PressEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressEffectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // ARGB overlay: alpha 0x10 (16/255, about 6%) black tints the image while it is
                // pressed.
                this.setColorFilter(Color.parseColor("#10000000"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.setColorFilter(null);
                break;
        }
        // Consuming every event keeps UP and CANCEL arriving, so the tint is always cleared. super
        // is still called, so the base class's click handling runs as usual.
        super.onTouchEvent(event);
        return true;
    }
}
