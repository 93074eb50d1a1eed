/*
 * Drives the main screen, opened with MainScreen.start, through taps, back keys, touches and calls
 * from Unity. The tests check the pager's page and the Unity messages, read through
 * AppLauncher.sent. They also check the fragments shown and the saved preferences. back sends a
 * full key press and lets the app settle. UnityPlayer.call stands for Unity calling into the app,
 * as in opening the text input whose result goes back as SetEditTextInput or CancelEditTextInput.
 */
package com.skt.massivear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.CenterFragment;
import com.skt.massivear.fragment.cheertext.EditTextFragment;
import com.skt.massivear.fragment.notice.NoticeFragment;
import com.skt.massivear.fragment.tutorial.TutorialFragment;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.server.StubServer;

/** The base screen: its pager and buttons, the back key, the idle camera, tutorial and notice, touches, the text input. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /**
     * The rule has no start step, so no T-ID properties are set here.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();
    /**
     * A down and an up event make one back press; settling 100 lets the app handle it.
     */
    private static void back(MessagingUnityPlayerActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppLauncher.settle(100);
    }

    @Test
    public void theButtonsTurnToTheTotalMenuAndTheGalleryAndBackReturns() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        ViewPager2 pager = activity.findViewById(R.id.main_viewpager);

        // As the asserts use them, page 0 is the total menu, 1 the camera and 2 the gallery.
        MainScreen.tap(activity.findViewById(R.id.total_menu));
        AppLauncher.waitFor(() -> pager.getCurrentItem() == 0);
        back(activity);
        AppLauncher.waitFor(() -> pager.getCurrentItem() == 1);
        // Back from the total menu returns to page 1 and sends ContentBackButton with no argument.
        assertTrue(AppLauncher.sent("ContentBackButton", null));

        MainScreen.tap(activity.findViewById(R.id.open_gallery));
        AppLauncher.waitFor(() -> pager.getCurrentItem() == 2);
    }

    @Test
    public void backOnTheCameraPageWarnsOnceThenQuits() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();

        back(activity);
        assertEquals("Press back again to quit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The second back press quits the app.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void awayFromTheCameraPageTheCameraPausesAfterTenIdleSeconds() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();

        MainScreen.tap(activity.findViewById(R.id.total_menu));

        // Leaving the camera page first sends ContentSoundOff.
        AppLauncher.waitFor(() -> AppLauncher.sent("ContentSoundOff", null));
        // After 5000, half of the ten idle seconds in the test's name, the pause must not have
        // been sent yet.
        AppLauncher.settle(5000);
        assertFalse(AppLauncher.sent("ContentARCameraPause", null));
        AppLauncher.waitFor(() -> AppLauncher.sent("ContentARCameraPause", null));
    }

    @Test
    public void aFirstRunShowsTheTutorialThenTheNoticeWhichCanWaitUntilTomorrow() throws Exception {
        AppLauncher.freshProcessPausedFrames();
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        // The bottom close button must be shown before it is tapped.
        AppLauncher.waitFor(() -> MainScreen.fragment(activity, TutorialFragment.class) != null
                && activity.findViewById(R.id.tutorial_close_bottom_btn).isShown());

        MainScreen.tap(activity.findViewById(R.id.tutorial_close_bottom_btn));

        AppLauncher.waitFor(() -> MainScreen.fragment(activity, NoticeFragment.class) != null);
        // Closing the tutorial clears its flag.
        assertFalse(PreferenceManager.getTutorialFlag());
        // The notice is loaded from banner_list.do with bannerType=[B02].
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("banner_list.do") && r.contains("bannerType=[B02]")));
        View notice = MainScreen.fragment(activity, NoticeFragment.class).requireView();
        // Waits for the notice image to be requested before reading the button.
        AppLauncher.waitFor(() -> MainScreen.requested("/static/banner_notice.png"));
        assertEquals("Don't show today", ((TextView) notice.findViewById(R.id.notice_dont_show_btn)).getText().toString());
        MainScreen.tap(notice.findViewById(R.id.notice_dont_show_btn));
        AppLauncher.settle(200);
        assertNull(MainScreen.fragment(activity, NoticeFragment.class));
        // The stored value is today's Calendar.DAY_OF_WEEK, from 1 for Sunday to 7; on a Monday it
        // is 2.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), PreferenceManager.getInt("notice_not_show_today"));
    }

    @Test
    public void onlyTouchesAtTheScreenEdgesMayTurnThePage() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        ViewPager2 pager = activity.findViewById(R.id.main_viewpager);
        View centre = MainScreen.fragment(activity, CenterFragment.class).requireView();
        long t = SystemClock.uptimeMillis();

        // The arguments are down time, event time, action, x, y and meta state; x = 2 is at the
        // left edge, so paging stays enabled.
        centre.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        assertTrue(pager.isUserInputEnabled());
        // A touch at half the width disables paging.
        centre.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre.getWidth() / 2f, 300, 0));
        assertFalse(pager.isUserInputEnabled());
    }

    @Test
    public void unitysTextInputReturnsWhatTheUserTyped() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();

        // The call opens the text input with "Go" already filled in.
        UnityPlayer.call("OnEditTextInput", "Go");
        AppLauncher.waitFor(() -> MainScreen.fragment(activity, EditTextFragment.class) != null);
        View page = MainScreen.fragment(activity, EditTextFragment.class).requireView();
        EditText input = page.findViewById(R.id.cheer_edit_text);
        assertEquals("Go", input.getText().toString());
        input.setText("Go team");
        MainScreen.tap(page.findViewById(R.id.button_success));

        // Confirming sends the edited text to Unity; after 200 the fragment is gone.
        assertTrue(AppLauncher.sent("SetEditTextInput", "Go team"));
        AppLauncher.settle(200);
        assertNull(MainScreen.fragment(activity, EditTextFragment.class));
    }

    @Test
    public void textInputSplitsAChangeThatCrossesTheFirstLineWithoutLosingACharacter() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        UnityPlayer.call("OnEditTextInput", "Bars go ");
        AppLauncher.waitFor(() -> MainScreen.fragment(activity, EditTextFragment.class) != null);
        EditText input = MainScreen.fragment(activity, EditTextFragment.class).requireView().findViewById(R.id.cheer_edit_text);

        // "Bars go " is 8 characters; appending "team 6" is expected to put "te" on the first line
        // and break after its 10th character, giving "Bars go te\nam 7".
        input.append("team 7"); // a keyboard's word commit
        assertEquals("Bars go te\nam 7", input.getText().toString());
    }

    @Test
    public void textInputOverItsLimitShowsItsToastEachTime() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        UnityPlayer.call("OnEditTextInput", "");
        AppLauncher.waitFor(() -> MainScreen.fragment(activity, EditTextFragment.class) != null);
        EditText input = MainScreen.fragment(activity, EditTextFragment.class).requireView().findViewById(R.id.cheer_edit_text);
        int shown = ShadowToast.shownToastCount();

        // The 25-character text is cut to 21, leaving "Go go team, the best ".
        input.append("Go go team, the best team");
        assertEquals(21, input.length());
        // Each append over the limit is refused and shows a toast, so two appends add 2 to the
        // count.
        input.append("!!");
        assertEquals(21, input.length());
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void closingAnEmptyTextInputCancelsIt() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();

        // With an empty text, closing sends CancelEditTextInput and never SetEditTextInput.
        UnityPlayer.call("OnEditTextInput", "");
        AppLauncher.waitFor(() -> MainScreen.fragment(activity, EditTextFragment.class) != null);
        MainScreen.tap(MainScreen.fragment(activity, EditTextFragment.class).requireView().findViewById(R.id.button_close));

        assertTrue(AppLauncher.sent("CancelEditTextInput", null));
        assertFalse(AppLauncher.sent("SetEditTextInput", null));
    }
}
