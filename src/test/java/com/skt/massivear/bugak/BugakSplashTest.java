/*
 * Robolectric tests walk the tour's splash from the place list through the PlaceAr helpers:
 * language, caution, download, character choice, then the intro video or the tour. Each test
 * starts the app in setUp. Most tests share the chooseLanguageAndAcceptCaution prefix and then
 * wait for the character choice layout. They check visible views, the server's download counts,
 * messages sent to Unity, started activities and the fragment stack. The one activity field is
 * what shown() reads, so a test that restarts the app must reassign it.
 */
package com.skt.massivear.bugak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.bugak.contents.BugakVideoActivity;
import com.skt.massivear.fragment.bugak.splash.BugakSplashFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The tour's splash, opened from the place list: language, caution, download, character, then intro or tour. */
@RunWith(RobolectricTestRunner.class)
public class BugakSplashTest {
    /**
     * Set in setUp for each test; the later-visit test replaces it so shown() looks at the
     * restarted app.
     */
    private MessagingUnityPlayerActivity activity;

    /**
     * The rule is given PlaceAr::startServer, which merges the place-AR nodes into the served menu
     * tree.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server(PlaceAr::startServer);

    @Before
    public void setUp() throws Exception {
        // PlaceAr.start clears Unity's message log, so the sent() checks only see messages from
        // this test.
        activity = PlaceAr.start();
    }

    /**
     * A view that is absent counts as not shown, as does one that is present but not VISIBLE.
     */
    private boolean shown(int id) {
        return PlaceAr.shown(activity, id);
    }

    /** Place list -> tour splash -> the language in use -> caution -> OK (download starts). */
    private void chooseLanguageAndAcceptCaution() {
        PlaceAr.openTourSplash(activity);
        PlaceAr.chooseLanguage(activity);
        // Checking the caution title's localized text proves the caution page is up before its OK
        // button is clicked.
        assertEquals(GlobalTextHelper.getInstance().getText("bukak_splash_01"),
                ((TextView) activity.findViewById(R.id.bugak_caution_title)).getText().toString());
        // PlaceAr.click idles the main looper 700 ms before the click, so this OK is not dropped
        // as too fast after the language tap.
        PlaceAr.click(activity.findViewById(R.id.bugak_caution_btn));
    }

    @Test
    public void languageAndCautionDownloadTheTourThenCharacterChoice() {
        chooseLanguageAndAcceptCaution();
        // The character choice appears only once the download has finished, so this wait also
        // waits for the download.
        AppLauncher.waitFor(() -> shown(R.id.bugak_character_select_layout));
        // The message prints every count, so a failure shows what was fetched; getOrDefault counts
        // an id never fetched as 0.
        assertTrue(StubServer.downloadCounts().toString(), StubServer.downloadCounts().getOrDefault("PD1200", 0) > 0);
        // the tour's package, then its map, are selected in the scene
        assertTrue(PlaceAr.sent("ContentNodeEventSelect", "p110"));
        // The first id must already be sent when the character choice shows, while this one is
        // waited for and may arrive later.
        AppLauncher.waitFor(() -> PlaceAr.sent("ContentNodeEventSelect", "p111"));
    }

    @Test
    public void aLaterVisitWithTheTourAtItsServerVersionSkipsTheCaution() throws Exception {
        chooseLanguageAndAcceptCaution();
        AppLauncher.waitFor(() -> shown(R.id.bugak_character_select_layout));

        // The activity field is replaced, so every later shown() call reads the restarted app.
        activity = PlaceAr.start(); // the app is started again later
        PlaceAr.openTourSplash(activity);
        // tapLanguage is used because chooseLanguage would wait for the caution, which this visit
        // must not show.
        PlaceAr.tapLanguage(activity);

        AppLauncher.waitFor(() -> shown(R.id.bugak_character_select_layout));
        assertFalse(shown(R.id.bugak_caution));
    }

    @Test
    public void introNotWatchedPlaysTheIntroVideo() {
        chooseLanguageAndAcceptCaution();
        AppLauncher.waitFor(() -> shown(R.id.bugak_character_select_layout));
        PlaceAr.click(activity.findViewById(R.id.bugak_character_select_btn));
        // Each sent message is an array read as [1] method and [2] argument; the argument must be
        // exactly "0".
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("OnCharacterSelect") && m[2].equals("0")));
        // If no activity was started this is null, and the next line fails with a
        // NullPointerException rather than an assertion.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BugakVideoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void introWatchedOpensTheTourOverTheCamera() {
        // Set before the splash opens, so the character button takes the intro-watched path
        // instead of starting the video.
        PreferenceManager.setBugakIntroWatching(true);
        chooseLanguageAndAcceptCaution();
        AppLauncher.waitFor(() -> shown(R.id.bugak_character_select_layout));
        PlaceAr.click(activity.findViewById(R.id.bugak_character_select_btn));
        // the scene plays the map intro, then the tour's buttons come in
        AppLauncher.waitFor(() -> shown(R.id.bugak_main_layout) && shown(R.id.bugak_main_stamp_btn));
        // bugakRun on the base fragment is the flag the tour sets once it is running.
        assertTrue(FragmentHelper.getBaseFragment().bugakRun);
        assertTrue(PlaceAr.sent("OnMapIntroReady", null));
        // A null lookup by tag means the splash fragment has been removed, not merely hidden.
        assertEquals(null, FragmentHelper.getSupportFragmentManager().findFragmentByTag("BugakSplashFragment"));
    }

    @Test
    public void downloadFailureClosesTheSplash() {
        PlaceAr.openTourSplash(activity);
        // Stopped after the splash has opened, so only the download started by the caution's OK
        // can fail.
        StubServer.stop(); // the content server cannot be reached
        PlaceAr.chooseLanguage(activity);
        PlaceAr.click(activity.findViewById(R.id.bugak_caution_btn));
        // Waits on the top fragment changing rather than on a view, since the splash may be
        // removed before the list redraws.
        AppLauncher.waitFor(() -> !(FragmentHelper.getLastFragment() instanceof BugakSplashFragment));
        // The place list's button is visible again, so the user has been sent back to the place
        // list.
        assertTrue(shown(R.id.jump_place_bkm));
    }
}
