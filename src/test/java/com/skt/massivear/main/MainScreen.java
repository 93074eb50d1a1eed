package com.skt.massivear.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

/** The main screen's test steps: a launch as a returning user, waits, Unity messages, popups. */
final class MainScreen {
    private MainScreen() {}

    /**
     * A returning user (tutorial seen, notice put away for today) starts the app; returns once the
     * default content (Hello Bear) is loaded and the messages so far are cleared.
     */
    static MessagingUnityPlayerActivity start() throws Exception {
        MessagingUnityPlayerActivity activity = AppLauncher.startReturningUser();
        AppLauncher.waitFor(() -> "Hello Bear".contentEquals(text(activity, R.id.title)));
        AppLauncher.quiet();
        // the carousel takes swipes 1 s, and capture 1.5 s, after it has loaded (app time, not the test's)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        UnityPlayer.clearMessages();
        return activity;
    }

    static CharSequence text(MessagingUnityPlayerActivity activity, int id) {
        TextView v = activity.findViewById(id);
        return v == null ? "" : v.getText();
    }

    static boolean eventSelected(String nodeId) {
        return AppLauncher.sent("ContentNodeEventSelect", nodeId);
    }

    /** The popup dialog (PopupFragment) whose content text contains this (line breaks as spaces), or null. */
    static Dialog popup(MessagingUnityPlayerActivity activity, String content) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                Dialog d = ((DialogFragment) f).getDialog();
                TextView v = d.findViewById(R.id.popup_content);
                if (d.isShowing() && v != null && v.getText().toString().replace('\n', ' ').contains(content)) return d;
            }
        }
        return null;
    }

    /** Taps the view the way a user does (it must be shown). */
    static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
    }

    /** Drags a finger across the list by dx pixels (negative: to the left, bringing the next item in). */
    static void swipe(View list, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The popup window (anchored popup) shown last, if it is still showing. */
    static PopupWindow shownPopupWindow() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w : null;
    }

    /** Device location services: GPS on or off. */
    static LocationManager gps(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return lm;
    }

    /** Once the app asks the GPS for the location, the GPS finds itself at this place. */
    static void fix(LocationManager lm, double latitude, double longitude) {
        AppLauncher.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(3f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    static boolean requested(String path) {
        return StubServer.requests().stream().anyMatch(r -> r.contains(path));
    }

    /** Swipes the depth-1 carousel on to Selfie Frames; returns once its Flower Frame is loaded. */
    static void toSelfieFrames(MessagingUnityPlayerActivity activity) {
        RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);
        swipe(depthOne, -depthOne.getWidth() / 3);
        AppLauncher.waitFor(() -> eventSelected("k210"));
    }

    /** Taps the item of the depth-2 curved list (a tap off centre centres it). */
    static void tapDepthTwo(MessagingUnityPlayerActivity activity, int position) {
        RecyclerView depthTwo = activity.findViewById(R.id.depth_2_recycler_view);
        tap(item(depthTwo, position).findViewById(R.id.depth_2_item));
    }

    /** Selects Jump Spot (a cluster node) with the device's GPS on or off; returns once Unity has it. */
    static LocationManager toJumpSpot(MessagingUnityPlayerActivity activity, boolean gpsOn) {
        LocationManager lm = gps(gpsOn);
        toSelfieFrames(activity);
        tapDepthTwo(activity, 2);
        AppLauncher.waitFor(() -> AppLauncher.sent("ContentNodeSelect", "k230"));
        return lm;
    }

    /** The fragment of this class on screen (also a page of a pager), or null. */
    static <T extends Fragment> T fragment(MessagingUnityPlayerActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The depth-3 button with this title. */
    static View depthThree(MessagingUnityPlayerActivity activity, String title) {
        ViewGroup layout = activity.findViewById(R.id.depth_3_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView text = layout.getChildAt(i).findViewById(R.id.depth_3_item_text);
            if (title.contentEquals(text.getText())) return layout.getChildAt(i);
        }
        throw new AssertionError("no depth-3 button " + title);
    }

    /** The item view of the carousel at that adapter position. */
    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
