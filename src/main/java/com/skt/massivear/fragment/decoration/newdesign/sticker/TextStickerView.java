/*
 * Custom view that paints a prepared text sticker: an optional drawable, then an optional outline
 * text layout, then the main text layout on top, with both layouts shifted by the view's padding.
 * setTextLayout supplies the two layouts, the drawable, a scale and an angle, then triggers a
 * redraw, and onDraw only reads these fields.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

public class TextStickerView extends View {

    float scale;
    float angle;
    CharSequence text;
    int width = 0;
    int height = 0;
    Layout staticLayout;
    Layout stkStaticLayout;
    SpannableStringBuilder spannableStringBuilder;
    Drawable drawable;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.spannableStringBuilder = new SpannableStringBuilder();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas state is saved so the padding translation does not carry over into later
        // drawing; restore undoes it.
        canvas.save();
        if (this.drawable != null) {
            // The drawable is drawn before any translation, so its own bounds place it, not the
            // padding.
            this.drawable.draw(canvas);
        }
        if (this.stkStaticLayout != null) {
            canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
            this.stkStaticLayout.draw(canvas);
        }
        if (this.staticLayout != null) {
            // translate is cumulative, so shift here only when the outline layout has not already
            // applied the padding.
            if (this.stkStaticLayout == null) {
                canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
            }
            this.staticLayout.draw(canvas);
        }
        canvas.restore();
    }

    public void setTextLayout(StaticLayout staticLayout, StaticLayout stkStaticLayout, Drawable callback, float resizeRatio, float rotateAngle) {
        this.staticLayout = staticLayout;
        this.stkStaticLayout = stkStaticLayout;
        this.drawable = callback;
        this.scale = resizeRatio;
        this.angle = rotateAngle;
        // Requests a redraw so onDraw picks up the new layouts; a null layout or drawable is
        // simply skipped there.
        invalidate();
    }
}
