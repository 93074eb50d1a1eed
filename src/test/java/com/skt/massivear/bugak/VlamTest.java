/*
 * Robolectric tests drive the Vlam place from the place list. The test plays Unity by calling
 * OnSetNativeVlamEvent with "open" or "close", which opens the main screen or returns to the list.
 * Tapping the place sends a content node selection and pauses the camera. Taking a photo on the
 * main screen opens the editor, which hides the main screen's buttons until the user backs out.
 * The top fragment and the visible layouts are checked at each step, together with the messages
 * sent to Unity.
 */
package com.skt.massivear.bugak;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.vlam.VlamListFragment;
import com.skt.massivear.fragment.vlam.VlamMainFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Vlam place: the place list selects its content, Unity's NativeVlamEvent statuses open and close its screen, a photo taken there. */
@RunWith(RobolectricTestRunner.class)
public class VlamTest {
    /**
     * Reset in setUp for each test; both tests read views and fragments from it.
     */
    private MessagingUnityPlayerActivity activity;

    /**
     * The place-AR menu tree is needed so the place list holds the Vlam node.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server(PlaceAr::startServer);

    @Before
    public void setUp() throws Exception {
        activity = PlaceAr.start();
    }

    @Test
    public void placeListToVlamMainAndBackOnUnityStatuses() {
        PlaceAr.openPlaceList(activity);
        // A touch is dispatched rather than a click, because the place list reacts to touch
        // events.
        PlaceAr.tap(activity.findViewById(R.id.jump_place_dsg));
        // the camera pauses and the place's menu node is selected in the scene, with a loading sign
        AppLauncher.waitFor(() -> PlaceAr.sent("ContentNodeSelect", "p100"));
        assertTrue(PlaceAr.sent("ContentARCameraPause", null));
        assertTrue(PlaceAr.shown(activity, R.id.progress_popup));
        // placeAR on the base fragment is set once a place's content has been selected.
        assertTrue(FragmentHelper.getBaseFragment().placeAR);

        // The test plays Unity by calling the app's handler with the "open" status.
        UnityPlayer.call("OnSetNativeVlamEvent", "open");
        AppLauncher.waitFor(() -> FragmentHelper.getLastFragment() instanceof VlamMainFragment
                && PlaceAr.shown(activity, R.id.main_screen_ui_layout_group));
        assertTrue(PlaceAr.sent("NativeVlamEvent", "debugUiOff"));
        // Only the "arobject_false_" prefix is checked; whatever follows it in the argument is not
        // compared.
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("NativeVlamEvent") && m[2].startsWith("arobject_false_")));

        UnityPlayer.call("OnSetNativeVlamEvent", "close");
        // After "close" the list fragment is back on top with the Vlam place's button showing.
        AppLauncher.waitFor(() -> FragmentHelper.getLastFragment() instanceof VlamListFragment
                && PlaceAr.shown(activity, R.id.jump_place_dsg));
    }

    @Test
    public void aPhotoOnTheVlamMainHidesItsButtonsUntilTheEditorCloses() {
        PlaceAr.openPlaceList(activity);
        PlaceAr.tap(activity.findViewById(R.id.jump_place_dsg));
        AppLauncher.waitFor(() -> PlaceAr.sent("ContentNodeSelect", "p100"));
        UnityPlayer.call("OnSetNativeVlamEvent", "open");
        AppLauncher.waitFor(() -> PlaceAr.shown(activity, R.id.main_screen_ui_layout_group));
        View toggle = activity.findViewById(R.id.camera_toggle); // its photo side
        // Only an ACTION_UP is dispatched, at three quarters of the width and half the height: for
        // a width of 200 that is x = 150, on the right, photo half.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toggle.getWidth() * 0.75f, toggle.getHeight() / 2f, 0));

        PlaceAr.click(activity.findViewById(R.id.camera_animation_btn));
        // The editor replaces the main screen in android.R.id.content, so top() returns it.
        AppLauncher.waitFor(() -> top() instanceof NewDecorationFragment);
        assertFalse(PlaceAr.shown(activity, R.id.main_screen_ui_layout_group));
        // Settling 1.5 s lets the editor's tutorial popup appear if it is going to be shown.
        AppLauncher.settle(1500);
        View tutorial = AppLauncher.popupView(activity, R.id.popup_ok_layout);
        // The tutorial is optional, so it is closed only when present.
        if (tutorial != null) tutorial.performClick(); // the editor's tutorial
        AppLauncher.settle(300);
        // Cleared here so the ContentARCameraStart check below can only match a message sent after
        // leaving the editor.
        UnityPlayer.clearMessages();
        top().getView().findViewById(R.id.decoration_back_btn).performClick();
        AppLauncher.settle(500);
        // The leave-the-editor question must appear; it is not null-checked, so a missing popup
        // fails with a NullPointerException.
        AppLauncher.popupView(activity, R.id.popup_ok_layout).performClick();

        AppLauncher.waitFor(() -> top() instanceof VlamMainFragment && PlaceAr.shown(activity, R.id.main_screen_ui_layout_group));
        assertTrue(PlaceAr.sent("ContentARCameraStart", null));
    }

    private Fragment top() {
        // The fragment in android.R.id.content, or null when none is there.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
