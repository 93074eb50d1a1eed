/*
 * Checks the tour's own buttons on top of the main activity, which PlaceAr starts against its
 * server. Screens are found by the fragment in android.R.id.content, and texts through
 * GlobalTextHelper keys. The tests cover the more menu with its info and tips pages, the first QR
 * tap going through the tutorial, a tracked QR answered by cancel and then OK, and video recording
 * ending in the stamp dialog and the video editor. Unity callbacks are driven with
 * UnityPlayer.callOn on the bridge that enterTour returns, and the app's answers are read from the
 * recorded Unity messages.
 */
package com.skt.massivear.bugak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.bugak.BugakInfoFragment;
import com.skt.massivear.fragment.bugak.BugakSettingFragment;
import com.skt.massivear.fragment.bugak.BugakTutorialFragment;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** The tour's own buttons: more (settings, info, tips), the first-time tutorial, the QR tracking, video recording in contents. */
@RunWith(RobolectricTestRunner.class)
public class BugakMenuTest {
    private MessagingUnityPlayerActivity activity;

    /**
     * The rule starts the server through PlaceAr::startServer rather than the default start.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server(PlaceAr::startServer);

    @Before
    public void setUp() throws Exception {
        activity = PlaceAr.start();
    }

    /**
     * Gives the fragment that FragmentManager resolves for the content container, which is the
     * most recently added one there.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private boolean shown(int id) {
        return PlaceAr.shown(activity, id);
    }

    /**
     * Expected texts come from the same keys the app uses, so the asserts hold for whatever text
     * set is loaded.
     */
    private static String text(String key) {
        return GlobalTextHelper.getInstance().getText(key);
    }

    /**
     * This throws NullPointerException if no popup view has that id.
     */
    private String popupText(int id) {
        return ((TextView) AppLauncher.popupView(activity, id)).getText().toString();
    }

    @Test
    public void moreOpensSettingsWithInfoAndTipsThenBackToTheTour() throws Exception {
        PlaceAr.enterTour(activity);
        PlaceAr.click(activity.findViewById(R.id.bugak_main_more_btn));
        AppLauncher.waitFor(() -> top() instanceof BugakSettingFragment);
        assertEquals(text("setting_ar_info"), ((TextView) activity.findViewById(R.id.bugak_setting_info_text2)).getText().toString());

        PlaceAr.click(activity.findViewById(R.id.bugak_setting_info));
        AppLauncher.waitFor(() -> top() instanceof BugakInfoFragment);
        assertEquals(text("setting_ar_info_offer"), ((TextView) activity.findViewById(R.id.bugak_info_production_text)).getText().toString());
        PlaceAr.click(activity.findViewById(R.id.bugak_info_back_btn));
        AppLauncher.waitFor(() -> top() instanceof BugakSettingFragment);

        // tips: the tour's tutorial page, closed by a tap on it
        PlaceAr.click(activity.findViewById(R.id.bugak_setting_tip));
        // The wait needs the tutorial image visible as well as the fragment, not just the
        // fragment.
        AppLauncher.waitFor(() -> top() instanceof BugakTutorialFragment && shown(R.id.bugak_tutorial_iv));
        PlaceAr.click(activity.findViewById(R.id.bugak_tutorial_main_layout));
        AppLauncher.waitFor(() -> top() instanceof BugakSettingFragment);

        PlaceAr.click(activity.findViewById(R.id.bugak_setting_back_btn));
        // Neither fragment may remain anywhere in the manager, not just on top, so going back
        // clears the tip page too.
        AppLauncher.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof BugakSettingFragment || f instanceof BugakTutorialFragment));
        assertTrue(shown(R.id.bugak_main_more_btn));
    }

    @Test
    public void firstQrTapShowsTheTutorialWhoseCloseStartsTracking() throws Exception {
        PlaceAr.enterTour(activity); // the tutorial flag is not set yet
        PlaceAr.click(activity.findViewById(R.id.bugak_main_qr_btn));
        AppLauncher.waitFor(() -> top() instanceof BugakTutorialFragment && shown(R.id.bugak_tutorial_close));
        // Image tracking does not start while the tutorial is up; it starts only once the tutorial
        // is closed.
        assertFalse(PlaceAr.sent("OnStartImageTracking", null));

        PlaceAr.click(activity.findViewById(R.id.bugak_tutorial_close));
        AppLauncher.waitFor(() -> PlaceAr.sent("OnStartImageTracking", null));
        assertFalse(top() instanceof BugakTutorialFragment);
        // Closing the tutorial sets the flag, so later QR taps skip it; the next test sets the
        // flag directly.
        assertTrue(PreferenceManager.getBugakTutorialFlag());
        assertTrue(shown(R.id.bugak_main_qr_guide_text));
        assertFalse(shown(R.id.bugak_main_qr_btn));
    }

    @Test
    public void trackedQrAsksThenCancelStopsTrackingAndOkStartsItsContent() throws Exception {
        // With the flag already set, the QR tap starts tracking at once, which is why the next
        // lines assert without waiting.
        PreferenceManager.setBugakTutorialFlag(true);
        Object bridge = PlaceAr.enterTour(activity);
        PlaceAr.click(activity.findViewById(R.id.bugak_main_qr_btn));
        assertTrue(PlaceAr.sent("OnStartImageTracking", null));
        assertTrue(shown(R.id.bugak_main_qr_guide_text));
        assertFalse(shown(R.id.bugak_main_stamp_btn));

        // Calls the bridge's callback as Unity would, reporting a tracked image with the code
        // "DOG".
        UnityPlayer.callOn(bridge, "onImageTrackingSuccess", "DOG");
        AppLauncher.waitFor(() -> AppLauncher.popupView(activity, R.id.bugak_quit_dialog_title) != null);
        assertEquals(text("bukak_qr_camera_check1"), popupText(R.id.bugak_quit_dialog_title));
        assertFalse(shown(R.id.bugak_main_qr_guide_text));
        PlaceAr.click(AppLauncher.popupView(activity, R.id.bugak_quit_dialog_negative_btn));
        // Cancel stops tracking and brings the QR button back.
        assertTrue(PlaceAr.sent("OnStopImageTracking", null));
        assertTrue(shown(R.id.bugak_main_qr_btn));

        // tracked again: OK selects the tracked content's node in the scene
        PlaceAr.click(activity.findViewById(R.id.bugak_main_qr_btn));
        UnityPlayer.callOn(bridge, "onImageTrackingSuccess", "DOG");
        AppLauncher.waitFor(() -> AppLauncher.popupView(activity, R.id.bugak_quit_dialog_positive_btn) != null);
        PlaceAr.click(AppLauncher.popupView(activity, R.id.bugak_quit_dialog_positive_btn));
        AppLauncher.waitFor(() -> PlaceAr.sent("ContentNodeEventSelect", "p112"));
        assertTrue(PlaceAr.sent("ContentNodeSelect", "p112"));
        // The only stop comes from the earlier cancel; OK selects the content without sending
        // another.
        assertEquals(1, UnityPlayer.sentMessages().stream().filter(m -> m[1].equals("OnStopImageTracking")).count());
    }

    @Test
    public void recordingInContentsFillsTheRingThenEndsInTheStampAndTheVideoEditor() throws Exception {
        // Video mode makes the center camera button start a recording instead of taking a photo.
        PreferenceManager.setCameraMode("video");
        Object bridge = PlaceAr.enterTour(activity);
        // The content start has to be followed by its intro completing before the camera button is
        // shown.
        UnityPlayer.callOn(bridge, "onStartContent", "ANI");
        UnityPlayer.callOn(bridge, "onIntroComplete", "ANI", "");
        AppLauncher.waitFor(() -> shown(R.id.bugak_center_camera_btn));
        PlaceAr.click(activity.findViewById(R.id.bugak_center_camera_btn));
        AppLauncher.waitFor(() -> shown(R.id.bugak_record_ui));
        assertTrue(PlaceAr.sent("StartRecording", "1"));
        assertFalse(shown(R.id.bugak_center_camera_btn));

        // 1500 ms passes the one-second minimum, so the tap below is not ignored and the ring has
        // advanced.
        AppLauncher.settle(1500); // the record UI stops a recording only after its first second
        assertTrue(ringPercent() > 0f);
        PlaceAr.click(activity.findViewById(R.id.bugak_record_ui));
        AppLauncher.waitFor(() -> AppLauncher.popupView(activity, R.id.bugak_stamp_dialog_right_btn) != null);
        assertTrue(PlaceAr.sent("StopRecording", null));
        assertFalse(shown(R.id.bugak_record_ui));

        PlaceAr.click(AppLauncher.popupView(activity, R.id.bugak_stamp_dialog_right_btn));
        AppLauncher.waitFor(() -> top() instanceof NewDecorationFragment);
        NewDecorationFragment editor = (NewDecorationFragment) top();
        assertEquals(UserContentType.VIDEO, editor.userContentType);
        // The editor must receive an existing .mp4 file; the path is given as the assert message
        // so a failure shows it.
        assertTrue(editor.userContentPath, editor.userContentPath.endsWith(".mp4") && new File(editor.userContentPath).isFile());
    }

    /** How far the record ring is drawn (0 to 100). */
    private float ringPercent() throws ReflectiveOperationException {
        // Reads the ring view's private float field "percent" by reflection; getFloat throws if
        // that field is missing or not a float.
        View ring = activity.findViewById(R.id.bugak_record_ui).findViewById(R.id.record_progress);
        Field percent = ring.getClass().getDeclaredField("percent");
        percent.setAccessible(true);
        return percent.getFloat(ring);
    }
}
