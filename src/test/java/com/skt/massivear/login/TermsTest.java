/*
 * Checks the terms page the app opens in WebBrowserActivity, from a login and from the start. A
 * new member's Google or Facebook login starts it with EXTRA_MEMBER_TERMS "Y" before any member
 * session exists. Agreeing creates the session; disagreeing shows a popup and leaves the member
 * logged out. With StubServer.setStartTerms(true), a fresh launch shows it with "N"; "agree_mkt"
 * records the start agreement and the marketing flag, and "deny" finishes the app. Each test taps
 * a page button with tapPageButton and hands the page's result back with returnResult.
 */
package com.skt.massivear.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.util.WebBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The terms page in the in-app web page: at the start, and when a login needs the member terms (IFH_8020). */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    /**
     * LoginSteps::startServer points the T-ID system properties at the stub's port.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server(LoginSteps::startServer);

    @Test
    public void newMemberAgreesToTheTermsAndIsLoggedIn() throws Exception {
        MessagingUnityPlayerActivity app = LoginSteps.startApp().get();
        LoginSteps.openLogin(app);
        LoginSteps.googleSignIn(app, "stub-google-token-new");

        // A one-element array lets termsPage hand back the started intent as well as the
        // controller; returnResult needs that intent.
        Intent[] started = new Intent[1];
        ActivityController<WebBrowserActivity> page = LoginSteps.termsPage(app, started);
        assertEquals("Y", started[0].getStringExtra(WebBrowserActivity.EXTRA_MEMBER_TERMS));
        // No member session yet: the login waits for the terms.
        assertFalse(StubServer.sessions().containsValue("member:G:stub-google-token-new"));
        // tapPageButton sends the "agree" button's request, then passes its message to the page's
        // Android bridge.
        LoginSteps.tapPageButton(LoginSteps.loadedWebView(page.get()), "agree");
        LoginSteps.returnResult(app, started[0], page);

        assertTrue(LoginSteps.memberSession("member:G:stub-google-token-new"));
        assertTrue(AppLauncher.runUntil(() -> app.findViewById(R.id.login_tid) == null, 5000));
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void newMemberWhoDisagreesStaysLoggedOut() throws Exception {
        MessagingUnityPlayerActivity app = LoginSteps.startApp().get();
        LoginSteps.openLogin(app);
        LoginSteps.googleSignIn(app, "stub-google-token-new");

        Intent[] started = new Intent[1];
        ActivityController<WebBrowserActivity> page = LoginSteps.termsPage(app, started);
        LoginSteps.tapPageButton(LoginSteps.loadedWebView(page.get()), "disagree");
        LoginSteps.returnResult(app, started[0], page);

        // popupView gives null when no popup is shown, so a non-null title means the app showed
        // one.
        TextView title = AppLauncher.popupView(app, R.id.popup_title);
        assertNotNull(title);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertFalse(StubServer.sessions().containsValue("member:G:stub-google-token-new"));
    }

    @Test
    public void autoLoginThatNeedsTheTermsLogsInOnceAgreed() throws Exception {
        // A first launch in which a new Facebook member agrees to the terms and gets a member
        // session.
        ActivityController<MessagingUnityPlayerActivity> first = LoginSteps.startApp();
        LoginSteps.openLogin(first.get());
        LoginSteps.facebookSignIn(first.get(), "stub-facebook-token-new");
        Intent[] started = new Intent[1];
        ActivityController<WebBrowserActivity> page = LoginSteps.termsPage(first.get(), started);
        LoginSteps.tapPageButton(LoginSteps.loadedWebView(page.get()), "agree");
        LoginSteps.returnResult(first.get(), started[0], page);
        assertTrue(LoginSteps.memberSession("member:F:stub-facebook-token-new"));
        first.pause().stop(); // the process ends

        AppLauncher.startServer(); // a new server, where the member has not agreed to the terms yet
        // launch is used instead of startApp because startApp asserts the main screen, and here
        // the terms page comes first.
        MessagingUnityPlayerActivity app = LoginSteps.launch().get();
        page = LoginSteps.termsPage(app, started);
        LoginSteps.tapPageButton(LoginSteps.loadedWebView(page.get()), "agree");
        LoginSteps.returnResult(app, started[0], page);

        // The main screen is reached only once the terms are agreed.
        assertTrue(AppLauncher.mainScreen(app));
        assertEquals("member:F:stub-facebook-token-new", StubServer.sessions().get(PreferenceManager.getSessionKey()));
        assertTrue(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void startTermsAgreedWithMarketingGoOnToTheMainScreen() throws Exception {
        // Set before the launch so the start itself asks for the terms.
        StubServer.setStartTerms(true);
        MessagingUnityPlayerActivity app = LoginSteps.launch().get();

        Intent[] started = new Intent[1];
        ActivityController<WebBrowserActivity> page = LoginSteps.termsPage(app, started);
        // "N" marks the start terms, unlike "Y" for the member terms in a login.
        assertEquals("N", started[0].getStringExtra(WebBrowserActivity.EXTRA_MEMBER_TERMS));
        LoginSteps.tapPageButton(LoginSteps.loadedWebView(page.get()), "agree_mkt");
        LoginSteps.returnResult(app, started[0], page);

        assertTrue(AppLauncher.mainScreen(app));
        // The start agreements are keyed by the app's Firebase id; "agree_mkt" records "Y" and
        // sets the marketing flag.
        assertEquals("Y", StubServer.startAgreements().get(LoginManager.getInstance().getFirebaseId()));
        assertTrue(PreferenceManager.getMarketingAgreeFlagForLoginUser());
    }

    @Test
    public void startTermsDeniedCloseTheApp() throws Exception {
        StubServer.setStartTerms(true);
        MessagingUnityPlayerActivity app = LoginSteps.launch().get();

        Intent[] started = new Intent[1];
        ActivityController<WebBrowserActivity> page = LoginSteps.termsPage(app, started);
        LoginSteps.tapPageButton(LoginSteps.loadedWebView(page.get()), "deny");
        LoginSteps.returnResult(app, started[0], page);

        // Denying the start terms finishes the main activity and records no agreement.
        assertTrue(app.isFinishing());
        assertTrue(StubServer.startAgreements().isEmpty());
    }
}
