/*
 * Taps each kind of depth-3 button shown for the Flower Frame node and checks what it does: a
 * browser intent, a jump to another node, a tutorial page that mutes content sound while it is
 * open, and content buttons forwarded to Unity. setUp runs MainScreen.start() and then
 * toSelfieFrames, which swipes the depth-1 carousel once and waits for k210, so each test starts
 * with those buttons laid out. Buttons are found by their label text through depthThree, which
 * fails the test if no label matches.
 */
package com.skt.massivear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.tutorial.Tutorial4DFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The depth-3 buttons by node type (Flower Frame carries one of each). */
@RunWith(RobolectricTestRunner.class)
public class DepthThreeTest {
    /**
     * Assigned again by setUp before each test.
     */
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = MainScreen.start();
        // The depth-3 buttons looked up below belong to Flower Frame, which this swipe reaches.
        MainScreen.toSelfieFrames(activity);
    }

    @Test
    public void aLinkButtonOpensTheBrowser() {
        MainScreen.tap(MainScreen.depthThree(activity, "Event"));

        // Robolectric records started activities without launching them, so the browser intent can
        // be read back here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the path suffix is checked, which keeps the stub server's host and port out of the
        // assertion.
        assertTrue(intent.getDataString().endsWith("/massivear/web/event_1.html"));
    }

    @Test
    public void aJumpButtonSelectsTheNodeItNames() {
        MainScreen.tap(MainScreen.depthThree(activity, "Cat"));

        AppLauncher.waitFor(() -> AppLauncher.sent("ContentNodeSelect", "k120"));
        // The jump selects both the child k120 and its depth-1 parent k100, and the title follows.
        assertTrue(AppLauncher.sent("ContentNodeSelect", "k100"));
        assertEquals("Dancing Cat", MainScreen.text(activity, R.id.title).toString());
    }

    @Test
    public void aTipButtonOpensTheTutorialPageUntilItsCloseButton() {
        MainScreen.tap(MainScreen.depthThree(activity, "Tips"));
        // Settling gives the tutorial fragment time to be added before it is looked up.
        AppLauncher.settle(300);

        // get() throws if no Tutorial4DFragment was added, so the test fails here.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Tutorial4DFragment).findFirst().get().requireView();
        assertEquals("How to play", ((TextView) page.findViewById(R.id.title_bar_title_tv)).getText().toString());
        WebView web = page.findViewById(R.id.tutorial_4d_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/massivear/web/tip.html"));
        // Opening the page mutes the content, and the close below must restore the sound.
        assertTrue(AppLauncher.sent("ContentSoundOff", null));

        MainScreen.tap(page.findViewById(R.id.title_bar_back_ib));
        AppLauncher.settle(300);
        // noneMatch confirms the fragment was removed from the manager, not just hidden.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof Tutorial4DFragment));
        assertTrue(AppLauncher.sent("ContentSoundOn", null));
    }

    @Test
    public void contentButtonsTellUnityAndAToggleSaysOnAndOff() {
        // Jump is a plain button and Sparkle is a toggle; two taps on Sparkle switch it on and
        // then off.
        MainScreen.tap(MainScreen.depthThree(activity, "Jump"));
        MainScreen.tap(MainScreen.depthThree(activity, "Sparkle"));
        MainScreen.tap(MainScreen.depthThree(activity, "Sparkle"));

        assertTrue(AppLauncher.sent("NativeNormalBtn", "ANI#CTN-BTN"));
        // A toggle payload ends in #y or #n, so one toggle produces two distinct messages.
        assertTrue(AppLauncher.sent("NativeToggleBtn", "ANI#CTN-TOG#y"));
        assertTrue(AppLauncher.sent("NativeToggleBtn", "ANI#CTN-TOG#n"));
    }
}
