/*
 * Logs in with each platform from the login screen and checks the result with assertLoggedIn.
 * setUp starts the app and opens the login screen; T-ID, Google and Facebook go through
 * LoginSteps. Apple is driven by hand: the test runs the activity the app started, posts the
 * credentials to the stub's auth.do and hands the redirect to the web view client. It then passes
 * the finished activity's result back to the app. A cancelled Google sign-in must leave the login
 * screen up and send no member login.
 */
package com.skt.massivear.login;

import static com.skt.massivear.login.LoginSteps.memberSession;
import static com.skt.massivear.login.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dalnevio.sociallogin.library.apple.AppleLoginWebViewActivity;
import com.google.android.gms.common.api.Status;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

import stubs.server.StubServer;

/** Each platform's login from the login screen ends logged in with the server's member session. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
    /**
     * Set in setUp and shared by the test and assertLoggedIn.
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
    public void tidLoginThroughTheSsoPage() throws Exception {
        LoginSteps.tidSignIn(app, "seo.park", "tid-pass-1");

        assertLoggedIn("T", "stub-tid-token-1");
    }

    @Test
    public void googleLoginWithTheSignInResult() {
        LoginSteps.googleSignIn(app, "stub-google-token-1");

        assertLoggedIn("G", "stub-google-token-1");
    }

    @Test
    public void facebookLoginWithTheLoginResult() {
        LoginSteps.facebookSignIn(app, "stub-facebook-token-1");

        assertLoggedIn("F", "stub-facebook-token-1");
    }

    @Test
    public void appleLoginThroughTheApplePage() throws Exception {
        app.findViewById(R.id.login_apple).performClick();
        Intent started = nextStarted(app);
        // Robolectric does not run a started activity by itself; buildActivity with the app's
        // intent and setup takes it through create, start and resume.
        ActivityController<AppleLoginWebViewActivity> apple = Robolectric.buildActivity(AppleLoginWebViewActivity.class, started).setup();
        WebView web = LoginSteps.loadedWebView(apple.get());

        // the sign-in form posts to the server, which redirects the web view to redirectResult.do
        String page = shadowOf(web).getLastLoadedUrl();
        // Page.redirect does not follow redirects; it returns the Location header of the response
        // to the form post.
        String redirect = Page.redirect(Page.resolve(page, "auth.do"), "appleId=yuna%40icloud.example&password=apple-pass-1");
        // This stands for the web view following the server's redirect; navigation builds a
        // main-frame GET marked as a redirect.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, navigation(redirect));
        // returnResult waits for the Apple activity to finish, tears it down and gives its result
        // code and intent to the app.
        LoginSteps.returnResult(app, started, apple);

        assertLoggedIn("A", "stub-apple-token-1");
    }

    @Test
    public void cancelledSignInStaysOnTheLoginScreen() {
        app.findViewById(R.id.login_google).performClick();
        Intent signIn = nextStarted(app);
        // The sign-in activity answers with RESULT_CANCELED and a Status in the googleSignInStatus
        // extra, and no ID token.
        shadowOf(app).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        // The condition never holds, so this runs the app for the full 1000, giving any login
        // request time to be sent.
        AppLauncher.runUntil(() -> false, 1000);

        assertTrue(app.findViewById(R.id.login_tid) != null);
        assertFalse(LoginManager.getInstance().isLoggedIn());
        // The failure message lists every request; the leading space anchors the match to the
        // start of the path after the method.
        assertTrue(String.join("\n", StubServer.requests()), StubServer.requests().stream().noneMatch(r -> r.contains(" /massivear/member/login.do")));
    }

    /**
     * For example ("G", "stub-google-token-1") expects the server session
     * "member:G:stub-google-token-1". It also expects the login screen gone, LoginManager logged
     * in, "G" saved as the platform and the saved session key mapping to that session.
     */
    private void assertLoggedIn(String type, String token) {
        assertTrue(memberSession("member:" + type + ":" + token));
        assertTrue(AppLauncher.runUntil(() -> app.findViewById(R.id.login_tid) == null, 5000));
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals(type, PreferenceManager.getLoginPlatform());
        Map<String, String> sessions = StubServer.sessions();
        assertEquals("member:" + type + ":" + token, sessions.get(PreferenceManager.getSessionKey()));
    }

    /**
     * A minimal request for shouldOverrideUrlLoading: the given URL, main frame, a redirect, no
     * gesture, GET and no headers.
     */
    private static WebResourceRequest navigation(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
