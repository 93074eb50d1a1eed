package com.skt.massivear.util;

import android.content.Context;
import android.util.TypedValue;

public class PixelUtil {
    /**
     * Truncated to whole pixels: 7 dp at density 1.5 is 10.5 px, returned as 10.0.
     */
    public static float dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    public static float pxToDp(Context context, float px) {
        double density = context.getResources().getDisplayMetrics().density;
        if (density == 1.0) {
            density *= 4.0;
        } else if (density == 1.5) {
            density *= (8.0 / 3.0);
        } else if (density == 2.0) {
            density *= 2.0;
        }

        return px / (float) density;
    }
}
