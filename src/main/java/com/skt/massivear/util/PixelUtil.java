/*
 * Converts between density-independent and screen pixels; dpToPx truncates to a whole pixel, so at
 * density 2.75, 10 dp gives 27, not 27.5.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.util.TypedValue;

public class PixelUtil {
    public static float dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
