/*
 * A two-state toggle whose only state is leftSelected. Taps and the two switch methods all go
 * through select, which redraws and calls the listener only when the choice really changes. A tap
 * wraps select in the start and finish callbacks, so a listener can tell a user change from a
 * programmatic one. The view's width is twice the wider label plus padding, so either label fits
 * in either half.
 */
package com.skt.massivear.view.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Two-choice toggle: a pill split into a left and a right label, with a white thumb behind the
 * selected one. A tap on either half selects it.
 */
public class SwitcherView extends View {

    public interface OnSwitchSelectChangeListener {
        /** A user tap starts changing the choice. */
        void onStartSwitchUserControl();

        /** The choice a user tap made has been applied. */
        void onFinishSwitchUserControl();

        void onLeftChoiceSelected();

        void onRightChoiceSelected();
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 12dp in pixels, used as space around the text in onMeasure.
     */
    private final float padding;

    private String leftText = "";
    private String rightText = "";
    private boolean leftSelected = true;
    private OnSwitchSelectChangeListener listener;

    public SwitcherView(Context context) {
        this(context, null);
    }

    public SwitcherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        padding = 12f * density;
        backgroundPaint.setColor(Color.argb(100, 0, 0, 0));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLeftText(String text) {
        leftText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setRightText(String text) {
        rightText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setOnSwitchSelectChangeListener(OnSwitchSelectChangeListener listener) {
        this.listener = listener;
    }

    /** Selects the left choice; a change is reported (callers select the depth-3 item it stands for). */
    public void switchToLeftChoice() {
        select(true);
    }

    /** Selects the right choice; a change is reported. */
    public void switchToRightChoice() {
        select(false);
    }

    private void select(boolean left) {
        // Picking the choice already shown does nothing, so a tap on the selected half still sends
        // the start and finish callbacks but no selection callback.
        if (leftSelected == left) {
            return;
        }
        leftSelected = left;
        invalidate();
        if (listener != null) {
            if (left) {
                listener.onLeftChoiceSelected();
            } else {
                listener.onRightChoiceSelected();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume the touch, so the event goes on to other views.
        if (!isEnabled()) {
            return false;
        }
        // Only the release acts; returning true for every other action keeps the gesture coming to
        // this view until ACTION_UP arrives.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A tap exactly on the midline counts as right: with width 200, x = 100 selects right.
            boolean left = event.getX() < getWidth() / 2f;
            if (listener != null) {
                listener.onStartSwitchUserControl();
            }
            select(left);
            if (listener != null) {
                listener.onFinishSwitchUserControl();
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each half fits the wider label plus padding on both sides: labels of 60 and 40 px with
        // 24 px padding give 108 px per half, so 216 px before resolveSize.
        float half = Math.max(textPaint.measureText(leftText), textPaint.measureText(rightText)) + 2 * padding;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Text height plus one padding, shared between top and bottom.
        float height = fm.descent - fm.ascent + padding;
        setMeasuredDimension(resolveSize((int) Math.ceil(2 * half), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height gives the pill and the thumb fully round ends.
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        rect.set(leftSelected ? 0 : w / 2f, 0, leftSelected ? w / 2f : w, h);
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs on
        // the view's middle.
        float baseline = h / 2f - (fm.ascent + fm.descent) / 2f;
        // The selected label is black on the white thumb; the other is white on the dark
        // background.
        textPaint.setColor(leftSelected ? Color.BLACK : Color.WHITE);
        // With centre alignment, x at a quarter and at three quarters of the width centres each
        // label in its half.
        canvas.drawText(leftText, w / 4f, baseline, textPaint);
        textPaint.setColor(leftSelected ? Color.WHITE : Color.BLACK);
        canvas.drawText(rightText, w * 3f / 4f, baseline, textPaint);
    }
}
