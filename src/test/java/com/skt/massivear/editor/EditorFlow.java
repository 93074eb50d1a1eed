package com.skt.massivear.editor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.view.custom.vplm.ViewPagerLayoutManager;

import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.time.Duration;

/** The user's steps from the app's start to the camera and the editor. */
final class EditorFlow {
    private EditorFlow() {}

    /** Starts the app (the server stand-in is up), and waits for the camera screen to take captures. */
    static MessagingUnityPlayerActivity launchToCamera() throws Exception {
        AppLauncher.freshProcess();
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        AppLauncher.mainScreen(activity);
        idle(4000); // default content download, capture ready after 1.5 s
        // the first run's tutorial, then the day's notice
        for (int id : new int[] {R.id.tutorial_close_btn, R.id.notice_close_btn}) {
            View close = activity.findViewById(id);
            if (close != null) {
                close.performClick();
                idle(1000);
            }
        }
        return activity;
    }

    /** Lets the app's clock run (animations, delayed posts) while the network threads work. */
    static void idle(int millis) {
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppLauncher.runUntil(() -> false, 20);
        }
    }

    /** What the app has saved in the gallery's JUMP folder (null: nothing yet). */
    static File[] jump() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "JUMP").listFiles();
    }

    /** Opens the editor's filter page; its list, which the server's filters fill. */
    static RecyclerView filterPage(View editorRoot) {
        editorRoot.findViewById(R.id.decoration_filter_btn).performClick();
        idle(1500);
        return editorRoot.findViewById(R.id.filter_rv);
    }

    /** Taps the list's item at the position (the filter and frame lists share their item layout). */
    static void tapItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.filter_main_layout).performClick();
        idle(1500);
    }

    /** Taps save and the OK of the question, and lets the encoding run. */
    static void save(MessagingUnityPlayerActivity activity, View editorRoot) {
        editorRoot.findViewById(R.id.decoration_save_btn).performClick();
        idle(500);
        AppLauncher.popupView(activity, R.id.popup_ok_layout).performClick();
        idle(3000);
    }

    /** Taps the photo (right) side of the video/photo switch. */
    static void photoMode(MessagingUnityPlayerActivity activity) {
        View toggle = activity.findViewById(R.id.camera_toggle);
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toggle.getWidth() * 0.75f, toggle.getHeight() / 2f, 0));
    }

    /** Taps the centred content of the carousel, the shutter. */
    static void shutter(MessagingUnityPlayerActivity activity) {
        RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);
        tapContent(activity, ((ViewPagerLayoutManager) depthOne.getLayoutManager()).getCurrentPosition());
    }

    /** Taps the carousel's content at the position: another than the centred one comes to the centre and loads. */
    static void tapContent(MessagingUnityPlayerActivity activity, int position) {
        RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);
        for (int i = 0; i < depthOne.getChildCount(); i++) {
            if (depthOne.getChildAdapterPosition(depthOne.getChildAt(i)) == position) {
                depthOne.getChildAt(i).findViewById(R.id.depth_1_item).performClick();
            }
        }
    }

    /**
     * The soft keyboard the app asked for opens (takes the lower 40% of the window) or closes:
     * Robolectric reports the window's visible frame as the display's size.
     */
    static void keyboard(boolean open) {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        if (windowHeight == 0) windowHeight = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(open ? windowHeight * 3 / 5 : windowHeight);
        idle(300);
    }

    private static int windowHeight;

    /** Opens the text editor from its button; the keyboard the app asks for opens. Returns the editor's page. */
    static View textEditor(View editorRoot) {
        editorRoot.findViewById(R.id.decoration_text_btn).performClick();
        keyboard(true);
        return editorRoot.findViewById(R.id.decoration_text_edit_page);
    }

    /** Adds the first sticker of the server's first category from the sticker page. */
    static void addServerSticker(View editorRoot) {
        editorRoot.findViewById(R.id.decoration_sticker_btn).performClick();
        idle(1000);
        ViewPager2 pager = editorRoot.findViewById(R.id.sticker_view_pager);
        ((RecyclerView) pager.findViewById(R.id.sticker_rv)).getChildAt(0).findViewById(R.id.sticker_icon).performClick();
        idle(1000);
    }

    /** A finger's tap at a point of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen on top, or null. */
    static Fragment top(MessagingUnityPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Takes a photo from the camera screen and returns the editor that opens, its tutorial closed. */
    static NewDecorationFragment photoEditor(MessagingUnityPlayerActivity activity) {
        photoMode(activity);
        shutter(activity);
        idle(1500);
        View ok = AppLauncher.popupView(activity, R.id.popup_ok_layout);
        if (ok != null) ok.performClick(); // the editor's tutorial
        idle(300);
        return (NewDecorationFragment) top(activity);
    }
}
