/*
 * Drives the main activity's Unity-facing handlers through UnityPlayer.call, the way Unity would,
 * and checks what each one does on the native side. The handlers covered are menu visibility for
 * status codes, a native popup whose OK is reported back, and direct answers for texts, language,
 * user id and node pairs. Each test starts from a fresh main screen made in setUp, and the rule
 * field brackets every test as a JUnit rule.
 */
package com.skt.massivear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The activity's Unity handlers that Unity calls on its own: UI status, its popup, its questions. */
@RunWith(RobolectricTestRunner.class)
public class UnityHandlersTest {
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = MainScreen.start();
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so a hidden parent also
     * counts as not shown. A missing id throws a NullPointerException here.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * Sends one status code to the activity, then lets AppLauncher.settle run for 100 before the
     * caller reads any view.
     */
    private void status(String code) {
        UnityPlayer.call("SetNativeUIStatus", code);
        AppLauncher.settle(100);
    }

    @Test
    public void theUiStatusHidesAndShowsTheNativeMenus() {
        status("HA");
        // The checks are chained with ||, so a single visible menu fails the assertion.
        assertFalse(shown(R.id.depth_1_recycler_view) || shown(R.id.top_right_menu) || shown(R.id.title) || shown(R.id.total_menu));

        status("SB");
        assertTrue(shown(R.id.depth_1_recycler_view));
        assertFalse(shown(R.id.top_right_menu) || shown(R.id.title) || shown(R.id.total_menu));

        status("ST");
        assertTrue(shown(R.id.top_right_menu) && shown(R.id.title));
        assertFalse(shown(R.id.depth_1_recycler_view) || shown(R.id.total_menu));

        status("SA");
        assertTrue(shown(R.id.depth_1_recycler_view) && shown(R.id.top_right_menu) && shown(R.id.title) && shown(R.id.total_menu));
    }

    @Test
    public void unitysPopupReportsItsOkBack() {
        UnityPlayer.call("OnShowNativePopup", "any");
        // The popup is found by its content text; it is fetched again below because the wait only
        // yields a boolean.
        AppLauncher.waitFor(() -> MainScreen.popup(activity, "This is not a valid request. Please try again.") != null);
        Dialog popup = MainScreen.popup(activity, "This is not a valid request. Please try again.");
        assertEquals("Invalid request", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());

        popup.findViewById(R.id.popup_ok_layout).performClick();

        assertTrue(AppLauncher.sent("NativePopupConfirm", ""));
    }

    @Test
    public void unitysQuestionsGetTheTextsLanguageUserAndNodeRelations() {
        assertEquals("OK", UnityPlayer.call("OnGetGlobalText", "common_ok"));
        assertEquals("en", UnityPlayer.call("OnGetSystemLanguage"));
        String firebaseId = (String) UnityPlayer.call("OnGetUserFirebaseId");
        // Ties the returned id to the login request: request strings list each parameter as
        // name=[value], so the id must appear inside brackets after firebaseId=.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("premember/login.do") && r.contains("firebaseId=[" + firebaseId + "]")));
        assertEquals("Y", UnityPlayer.call("OnCheckNodeRelation", "k100", "k110"));
        assertEquals("Y", UnityPlayer.call("OnCheckNodeRelation", "k100", "k13111"));
        assertEquals("N", UnityPlayer.call("OnCheckNodeRelation", "k100", "k210"));
    }

    @Test
    public void anEmptySizeCheckResultStillReleasesTheWaitingListener() {
        // A one-element array, because the listener lambda can only capture effectively final
        // locals.
        String[] got = new String[1];
        activity.addOnNodeTraSizeCheckResultListener(7, result -> got[0] = result);

        UnityPlayer.call("OnNodeTRASizeCheckResult", "");

        // got[0] starts as null, so reading "" proves the listener ran with the empty result
        // rather than never being called.
        assertEquals("", got[0]);
    }
}
