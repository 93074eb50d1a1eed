/*
 * Returns the device display size in pixels as a Point, using the activity from
 * MessagingUnityPlayerActivity.getInstance(). On API 30 and above it reads the maximum window
 * metrics, and below that the default display's real size.
 */
package com.skt.massivear.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.MessagingUnityPlayerActivity;

/**
 * Device 화면 크기 조회
 */
public class DisplaySizeUtil {

    /**
     * Captured when the util is constructed, so create it only after the activity instance exists.
     */
    private final AppCompatActivity appCompatActivity = MessagingUnityPlayerActivity.getInstance();

    @SuppressWarnings("deprecation")
    public Point getDisplaySize() {
        if (Build.VERSION.SDK_INT >= 30) {
            // 30 버전부터는 Display Deprecate 되고 WindowMetrics를 활용 하도록 변경 됨
            final Rect bounds = appCompatActivity.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();

            Point size = new Point();
            // The bounds may not start at 0, so width and height are taken as differences; for
            // example, left 0 and right 1080 gives x 1080.
            size.x = bounds.right - bounds.left;
            size.y = bounds.bottom - bounds.top;

            return size;
        } else {
            Display display = appCompatActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);

            return size;
        }
    }
}
