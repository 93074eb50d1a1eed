// Stand-in for notchlib (com.smarx.notchlib, not served by a registry): the notch-screen interface
// with its result callback and result holder, as the app's notch-margin code uses them.
package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public interface INotchScreen {

    /** Lets the activity's window draw into the cutout area. */
    void setDisplayInNotch(Activity activity);

    /** Reports the cutout of the activity's display to the callback. */
    void getNotchInfo(Activity activity, NotchScreenCallback callback);

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        /** Cutout rectangles in window coordinates; empty when there is no notch. */
        public List<Rect> notchRects = new ArrayList<>();
    }
}
