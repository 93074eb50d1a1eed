/*
 * Logs in with a platform, then drives a settings row and its confirmation popup and polls the
 * stub server for the outcome. setUp starts the app and opens the login screen, and each test
 * waits for that screen to close before it taps the row. Logout must turn the saved session key
 * back into a "premember:" session, remove the Google member session and reset the platform.
 * Cancelling membership must send /member/delete.do and remove the T-ID member session.
 */
package com.skt.massivear.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Logging out and cancelling membership go through the platform's module first, then the server. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /**
     * Set in setUp for each test.
     */
    private MessagingUnityPlayerActivity app;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server(LoginSteps::startServer);

    @Before
    public void setUp() throws Exception {
        app = LoginSteps.startApp().get();
        LoginSteps.openLogin(app);
    }

    @Test
    public void logoutSignsOutOfGoogleThenTheServer() {
        LoginSteps.googleSignIn(app, "stub-google-token-1");
        assertTrue(LoginSteps.memberSession("member:G:stub-google-token-1"));
        // login_tid going away means the login screen has closed, so the settings rows can be
        // tapped.
        assertTrue(AppLauncher.runUntil(() -> app.findViewById(R.id.login_tid) == null, 5000));
        app.findViewById(R.id.setting_account_logout_layout).performClick();
        // popupView returns null until the confirmation popup is shown, so the test polls for it
        // before clicking.
        assertTrue(AppLauncher.runUntil(() -> AppLauncher.popupView(app, R.id.popup_ok_layout) != null, 5000));
        AppLauncher.popupView(app, R.id.popup_ok_layout).performClick();

        // String.valueOf turns a missing session into "null", so the condition stays false instead
        // of throwing while the session is being replaced.
        assertTrue(AppLauncher.runUntil(() -> String.valueOf(StubServer.sessions().get(PreferenceManager.getSessionKey())).startsWith("premember:"), 15000));
        assertFalse(StubServer.sessions().containsValue("member:G:stub-google-token-1"));
        assertEquals(PlatformType.NONE, PreferenceManager.getLoginPlatformType());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void cancelMembershipEndsTheTidMembershipThenDeletesTheMember() throws Exception {
        LoginSteps.tidSignIn(app, "seo.park", "tid-pass-1");
        assertTrue(LoginSteps.memberSession("member:T:stub-tid-token-1"));
        assertTrue(AppLauncher.runUntil(() -> app.findViewById(R.id.login_tid) == null, 5000));
        app.findViewById(R.id.setting_etc_drop_btn_layout).performClick();
        assertTrue(AppLauncher.runUntil(() -> AppLauncher.popupView(app, R.id.popup_ok_layout) != null, 5000));
        AppLauncher.popupView(app, R.id.popup_ok_layout).performClick();

        // The request and the removal of the session are waited for one after the other, each with
        // its own timeout of 15000.
        assertTrue(AppLauncher.runUntil(() -> StubServer.requests().stream().anyMatch(r -> r.contains("/member/delete.do")), 15000));
        assertTrue(AppLauncher.runUntil(() -> !StubServer.sessions().containsValue("member:T:stub-tid-token-1"), 15000));
    }
}
