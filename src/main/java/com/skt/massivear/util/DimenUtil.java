package com.skt.massivear.util;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtil {
    /**
     * Truncated to whole pixels, like PixelUtil.dpToPx, but as an int for layout params.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
