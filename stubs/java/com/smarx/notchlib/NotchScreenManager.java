// Stand-in for notchlib (com.smarx.notchlib, not served by a registry): reads the display cutout
// from the window's root insets (or the display, when the window is not attached yet) and hands
// it to the callback; on devices without a cutout it reports no notch.
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class NotchScreenManager implements INotchScreen {

    private static final NotchScreenManager instance = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        // Before Android P this stub neither changes the window here nor finds a cutout in
        // findCutout, so it reports no notch. notchlib itself also turns to device makers' own
        // notch APIs on those older versions.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(attrs);
    }

    @Override
    public void getNotchInfo(Activity activity, NotchScreenCallback callback) {
        NotchScreenInfo info = new NotchScreenInfo();
        DisplayCutout cutout = activity == null ? null : findCutout(activity);
        if (cutout != null) {
            List<Rect> rects = new ArrayList<>(cutout.getBoundingRects());
            info.notchRects = rects;
            info.hasNotch = !rects.isEmpty();
        }
        if (callback != null) {
            callback.onResult(info);
        }
    }

    private static DisplayCutout findCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets != null) {
            return insets.getDisplayCutout();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            return display == null ? null : display.getCutout();
        }
        return null;
    }
}
