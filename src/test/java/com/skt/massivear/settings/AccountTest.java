/*
 * Covers the account rows of the settings screen: Google and SSO login, logout, membership cancel
 * and the member's marketing switch. Each test starts a new app through SettingsSteps, opens
 * settings and logs in, then acts on a row and answers its confirm popup. Results are checked on
 * both sides: the texts and visibility of the top screen, LoginManager's state, and what
 * StubServer recorded in its sessions, marketing flags and request log. The failure tests stop
 * StubServer after login, so the login itself succeeds and only the later call cannot reach it.
 */
package com.skt.massivear.settings;

import static com.skt.massivear.settings.SettingsSteps.click;
import static com.skt.massivear.settings.SettingsSteps.popupClick;
import static com.skt.massivear.settings.SettingsSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.util.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The account rows of settings: login, logout, cancel membership. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = SettingsSteps.startApp();
        SettingsSteps.openSettings(activity);
    }

    private String text(int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void loginRowLogsInAndLogoutEndsTheSessionWithANewPreMemberOne() {
        SettingsSteps.loginWithGoogle(activity, "stub-google-token-1");
        assertEquals("Kim Minji", text(R.id.setting_account_id));
        // Member sessions are stored as member:<provider>:<token>, here G plus the Google token
        // passed above.
        assertTrue(StubServer.sessions().containsValue("member:G:stub-google-token-1"));

        click(activity, R.id.setting_account_logout_layout);
        popupClick(activity, R.id.popup_ok_layout); // "log out?"
        // Waits up to 30 s for both sides at once: the server has dropped the session and the
        // logout row is gone from the screen.
        assertTrue(AppLauncher.runUntil(() -> !StubServer.sessions().containsValue("member:G:stub-google-token-1")
                && view(activity, R.id.setting_account_logout_layout).getVisibility() == View.GONE, 30000));
        assertEquals("Please log in", text(R.id.setting_account_id));
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // Exactly two pre-member sessions must exist, so logout added one pre-member session
        // beside the earlier one rather than none or several.
        assertEquals(2, StubServer.sessions().values().stream().filter(o -> o.startsWith("premember:")).count());
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("member/logout.do")));
    }

    @Test
    public void cancelMembershipDeletesTheMemberAndLogsInAsPreMember() throws Exception {
        SettingsSteps.loginWithTid(activity, "seo.park", "tid-pass-1");
        click(activity, R.id.setting_etc_drop_btn_layout);
        popupClick(activity, R.id.popup_ok_layout); // "cancel your membership?"

        // The member's entry vanishing from the marketing flags is taken as the server-side sign
        // of the deletion, and the row's visibility shows the screen caught up.
        assertTrue(AppLauncher.runUntil(() -> !StubServer.marketingFlags().containsKey("member:T:stub-tid-token-1")
                && view(activity, R.id.setting_account_logout_layout).getVisibility() == View.GONE, 30000));
        assertEquals("Please log in", text(R.id.setting_account_id));
        assertEquals(View.GONE, view(activity, R.id.setting_etc_drop_layout).getVisibility());
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("member/delete.do")));
        assertFalse(StubServer.sessions().containsValue("member:T:stub-tid-token-1"));
    }

    @Test
    public void cancelMembershipFailureOffersRetryAndKeepsTheMember() throws Exception {
        SettingsSteps.loginWithTid(activity, "seo.park", "tid-pass-1");
        StubServer.stop(); // the server cannot be reached
        click(activity, R.id.setting_etc_drop_btn_layout);
        popupClick(activity, R.id.popup_ok_layout);

        assertTrue(AppLauncher.runUntil(() -> AppLauncher.popupText(activity, "Retry") != null, 30000));
        // The account row still names the member, so a failed cancel leaves the login as it was.
        assertEquals("Park Seo", text(R.id.setting_account_id));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        popupClick(activity, R.id.popup_cancel_layout); // cancel closes the app
        assertTrue(AppLauncher.runUntil(activity::isFinishing, 5000));
    }

    @Test
    public void marketingSwitchOfAMemberIsStoredWithTheMember() {
        SettingsSteps.loginWithGoogle(activity, "stub-google-token-1"); // Kim Minji has not agreed
        click(activity, R.id.setting_service_access_layout);

        // The switch starts off for this member, so one tap must store Y under the member's own
        // key rather than a pre-member one.
        assertTrue(AppLauncher.runUntil(() -> "Y".equals(StubServer.marketingFlags().get("member:G:stub-google-token-1")), 10000));
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("member/mkt_agr_set.do") && r.contains("flag=[Y]")));
    }

    @Test
    public void logoutFailureShowsTheErrorAndKeepsTheMember() {
        SettingsSteps.loginWithGoogle(activity, "stub-google-token-1");
        StubServer.stop(); // the server cannot be reached
        click(activity, R.id.setting_account_logout_layout);
        popupClick(activity, R.id.popup_ok_layout);

        // The null check comes first so the cast and getText never run on a missing view; the
        // content only has to start with the error text.
        assertTrue(AppLauncher.runUntil(() -> AppLauncher.popupView(activity, R.id.popup_content) != null
                && ((TextView) AppLauncher.popupView(activity, R.id.popup_content)).getText().toString().startsWith("Something went wrong."), 30000));
        assertEquals("Kim Minji", text(R.id.setting_account_id));
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }
}
