package site.belrolia.androidhelpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import site.belrolia.javahelpers.Scale;

/**
 * Helper functions for canvas drawing.
 */
public class CanvasHelper {

    /**
     * Draws the bitmap respecting source and target rectangles and bitmap scale.
     *
     * @param canvas   Canvas.
     * @param target   Target rectangle. Null means (0, 0, canvas.width, canvas.height).
     * @param bitmap   Bitmap to draw.
     * @param source   Source rectangle. Null means (0, 0, bitmap.width, bitmap.height).
     * @param scale    Scale. Null means Scale.None.
     * @param drawFilt Paint used for drawing. Null means a default Paint.
     */
    public static void drawBitmap(Canvas canvas,
                                  RectF target,
                                  Bitmap bitmap,
                                  Rect source,
                                  Scale scale,
                                  Paint drawFilt) {
        // Process parameters.

        if (canvas == null) {
            throw new NullPointerException("canvas can not be null.");
        }
        if (target == null) {
            target = new RectF();
            target.left = 0;
            target.top = 0;
            target.right = target.left + canvas.getWidth();
            target.bottom = target.top + canvas.getHeight();
        }
        if (bitmap == null) {
            throw new NullPointerException("bitmap can not be null.");
        }
        if (source == null) {
            source = new Rect();
            source.left = 0;
            source.top = 0;
            source.right = source.left + bitmap.getWidth();
            source.bottom = source.top + bitmap.getHeight();
        }
        if (scale == null) {
            scale = Scale.None;
        }
        if (drawFilt == null) {
            drawFilt = new Paint();
        }

        // Draw the bitmap respecting scale.

        canvas.save();
        canvas.clipRect(target);

        float canvasWidth = target.width();
        float canvasHeight = target.height();
        float bitmapWidth = source.width();
        float bitmapHeight = source.height();
        float drawWidth = scale.getScaledWidth(canvasWidth, canvasHeight, bitmapWidth, bitmapHeight);
        float drawHeight = scale.getScaledHeight(canvasWidth, canvasHeight, bitmapWidth, bitmapHeight);

        RectF drawRect = new RectF();
        if (scale == Scale.None) {
            drawRect.left = target.left;
            drawRect.top = target.top;
            drawRect.right = drawRect.left + drawWidth;
            drawRect.bottom = drawRect.top + drawHeight;
        } else {
            float centerX = target.centerX();
            float centerY = target.centerY();
            drawRect.left = centerX - (drawWidth / 2);
            drawRect.right = centerX + (drawWidth / 2);
            drawRect.top = centerY - (drawHeight / 2);
            drawRect.bottom = centerY + (drawHeight / 2);
        }

        canvas.drawBitmap(bitmap, source, drawRect, drawFilt);

        canvas.restore();
    }
}
