/*
 * Builds solid-colour rectangle or rounded-rectangle drawables sized for a piece of text. The
 * non-fit variants size from rawString: 28 dp per character of its longest line and 50 dp per
 * line, converted to pixels. The fit variants size from an EditText's measured text width and
 * height in pixels. Every getter parses the color string, so the three-argument constructor or
 * setColor must supply it, and the non-fit getters also need context and rawString.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.EditText;

public class DrawableCreator {

    private final int widthSize = 28;
    private final int heightSize = 50;

    private Context context;
    private int length = 1;
    private int line = 1;
    private String color;
    private String rawString;

    public DrawableCreator() {
    }

    public DrawableCreator(Context context, String color, String rawString) {
        this.context = context;
        this.color = color;
        this.rawString = rawString;
    }

    private void parseEscape() {
        if (rawString.contains("\n")) {
            String[] split = rawString.split("\n");
            int temp = split[0].length();
            for (int i = 1; i < split.length; i++) {
                if (split[i].length() > temp) {
                    temp = split[i].length();
                }
            }

            this.line = split.length;
            this.length = temp;
        } else {
            this.length = rawString.length();
        }
    }

    public Drawable getRectShape() {
        parseEscape();

        int width = length * widthSize;
        int height = line * heightSize;

        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.setIntrinsicWidth(DimenUtil.dpToPx(context, width));
        drawable.setIntrinsicHeight(DimenUtil.dpToPx(context, height));
        drawable.getPaint().setColor(Color.parseColor(color));

        return drawable;
    }

    public Drawable getRectShapeFit(EditText editText) {
        parseEscape();

        // Text width in pixels is capped at the view's unconstrained measured width and then
        // padded by 20 px. For example, text 300 with measured width 280 gives 300. Height is the
        // measured height, and no dp conversion is done.
        int width = (int) editText.getPaint().measureText(editText.getText().toString());
        editText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxWidth = editText.getMeasuredWidth();
        int height = editText.getMeasuredHeight();

        if (width >= maxWidth) {
            width = maxWidth;
        }
        width += 20;

        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        drawable.getPaint().setColor(Color.parseColor(color));

        return drawable;
    }

    public Drawable getRoundRectShape() {
        parseEscape();

        int width = length * widthSize;
        int height = line * heightSize;

        // One 5 dp radius fills all eight values, an x and y radius for each of the four corners.
        // The null arguments mean no inner cut-out.
        float padding = DimenUtil.dpToPx(context, 5.0F);

        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{padding, padding, padding, padding, padding, padding, padding, padding}, null, null));
        drawable.setIntrinsicWidth(DimenUtil.dpToPx(context, width));
        drawable.setIntrinsicHeight(DimenUtil.dpToPx(context, height));
        drawable.getPaint().setColor(Color.parseColor(color));

        return drawable;
    }

    public Drawable getRoundRectShapeFit(EditText editText) {
        parseEscape();
        int width = (int) editText.getPaint().measureText(editText.getText().toString());

        editText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxWidth = editText.getMeasuredWidth();
        int height = editText.getMeasuredHeight();

        if (width >= maxWidth) {
            width = maxWidth;
        }
        // The rounded variant pads by 40 px instead of 20.
        width += 40;

        float padding = DimenUtil.dpToPx(context, 5.0F);

        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{padding, padding, padding, padding, padding, padding, padding, padding}, null, null));
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        drawable.getPaint().setColor(Color.parseColor(color));

        return drawable;
    }

    /**
     * Must be a string Color.parseColor accepts, such as "#RRGGBB". Otherwise the next getter
     * throws IllegalArgumentException.
     */
    public void setColor(String value) {
        this.color = value;
    }
}
