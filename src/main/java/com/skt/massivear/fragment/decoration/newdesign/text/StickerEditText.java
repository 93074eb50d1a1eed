package com.skt.massivear.fragment.decoration.newdesign.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.skt.massivear.util.GlobalTextHelper;

/**
 * Text field of the sticker text editor. It previews the outline style (an outline in the stroke
 * colour drawn under the text, as on the sticker) and keeps the text within the view's maxLines:
 * an edit that adds a line past it is undone with a toast.
 */
public class StickerEditText extends AppCompatEditText {
    private boolean stroke;
    private int strokeColor = Color.TRANSPARENT;
    private String previousText = "";
    private Toast toast;

    public StickerEditText(Context context) {
        super(context);
        init();
    }

    public StickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(lineLimitWatcher);
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
        invalidate();
    }

    /** color is a "#rrggbb" string. */
    public void setStrokeColor(String color) {
        this.strokeColor = Color.parseColor(color);
        invalidate();
    }

    /**
     * Draws the text layout once more with the paint in stroke style before the normal pass. The
     * offsets follow TextView's own text placement (compound padding and vertical gravity).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (stroke && layout != null && Color.alpha(strokeColor) != 0) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();
            float radius = getShadowRadius();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(Math.max(2f, getTextSize() / 8f));
            paint.setColor(strokeColor);
            paint.clearShadowLayer();

            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();

            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            if (radius > 0) {
                paint.setShadowLayer(radius, getShadowDx(), getShadowDy(), getShadowColor());
            }
        }
        super.onDraw(canvas);
    }

    private int verticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (gravity == Gravity.TOP || textHeight >= box) return 0;
        return gravity == Gravity.BOTTOM ? box - textHeight : (box - textHeight) / 2;
    }

    private final TextWatcher lineLimitWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Layout layout = getLayout();
            if (layout == null || getMaxLines() <= 0 || getMaxLines() == Integer.MAX_VALUE) return;
            if (layout.getLineCount() > getMaxLines() && editable.length() > previousText.length()) {
                // Detached while restoring, so the undo does not come back here.
                removeTextChangedListener(this);
                editable.replace(0, editable.length(), previousText);
                setSelection(length());
                addTextChangedListener(this);
                showToastMessage(GlobalTextHelper.getInstance().getText("opengallery_line_length_max"));
            }
        }
    };

    /**
     * One toast is reused near the top of the screen; a new message shows only once the previous
     * one is gone.
     */
    private void showToastMessage(String message) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, getResources().getDisplayMetrics().heightPixels / 6);
            toast.show();
        } else if (toast.getView() == null || !toast.getView().isShown()) {
            toast.setText(message);
            toast.show();
        }
    }

    /** Hides the toast; called when the app goes to the background or the field leaves the screen. */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            cancelToast();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelToast();
        super.onDetachedFromWindow();
    }
}
