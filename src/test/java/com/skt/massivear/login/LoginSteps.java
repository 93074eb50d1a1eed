package com.skt.massivear.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.util.WebBrowserActivity;
import com.skt.massivear.util.agreement.AndroidBridge;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;

import stubs.server.StubServer;
import tid.sktelecom.ssolib.SSOActivity;
import tid.sktelecom.ssolib.http.WebViewInterface;

/** The steps the login tests share: the host's part, the app's start, the login screen, the web pages. */
final class LoginSteps {
    private LoginSteps() {}

    /** A test's start: the server stand-in, the settings that point the T-ID hosts at it, no Facebook token of an earlier test. */
    static int startServer() throws Exception {
        if (FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null) AccessToken.setCurrentAccessToken(null);
        int port = AppLauncher.startServer();
        System.setProperty("tid.init.url", "http://127.0.0.1:" + port + "/service/member/tid_init.do?os=android");
        System.setProperty("tid.sso.host", "http://127.0.0.1:" + port);
        return port;
    }

    /** The launch up to the main screen. */
    static ActivityController<MessagingUnityPlayerActivity> startApp() throws Exception {
        ActivityController<MessagingUnityPlayerActivity> controller = launch();
        assertTrue("main screen", AppLauncher.mainScreen(controller.get()));
        return controller;
    }

    /** The launch in a new process (its singletons empty, the SSO library's state fresh), not waiting for the main screen. */
    static ActivityController<MessagingUnityPlayerActivity> launch() throws Exception {
        AppLauncher.freshProcess();
        AppLauncher.resetSsoLibrary();
        return AppLauncher.launch();
    }

    /** Top-right menu -> settings -> the login row; waits for the login screen. */
    static void openLogin(MessagingUnityPlayerActivity activity) {
        activity.findViewById(R.id.etc_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.setting_btn).performClick();
        assertTrue("settings", AppLauncher.runUntil(() -> activity.findViewById(R.id.setting_account_login_layout) != null, 5000));
        activity.findViewById(R.id.setting_account_login_layout).performClick();
        assertTrue("login screen", AppLauncher.runUntil(() -> activity.findViewById(R.id.login_tid) != null, 5000));
    }

    /** Waits for a server session of the member "member:<type>:<token>". */
    static boolean memberSession(String owner) {
        return AppLauncher.runUntil(() -> StubServer.sessions().containsValue(owner), 15000);
    }

    /** The activity the app started next (for a result or not), waited for. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        assertTrue("started activity", AppLauncher.runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 15000));
        return next[0];
    }

    /** Hands the finished activity's result back to the app, as Android does. */
    static void returnResult(MessagingUnityPlayerActivity app, Intent started, ActivityController<? extends Activity> finished) {
        assertTrue("finished", AppLauncher.runUntil(() -> finished.get().isFinishing(), 5000));
        Intent data = shadowOf(finished.get()).getResultIntent();
        int code = shadowOf(finished.get()).getResultCode();
        finished.pause().stop().destroy();
        shadowOf(app).receiveResult(started, code, data);
        AppLauncher.runUntil(() -> false, 200);
    }

    /** The in-app web page: shows the page the app gave it; returns its web view once loaded. */
    static WebView loadedWebView(Activity page) {
        WebView[] web = new WebView[1];
        assertTrue("web view", AppLauncher.runUntil(() -> (web[0] = AppLauncher.findWebView(page.getWindow().getDecorView())) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 10000));
        return web[0];
    }

    /** What the page's script does when the button is tapped: its request, then window.Android.call_log. */
    static void tapPageButton(WebView web, String buttonId) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        String html = Page.get(url);
        String request = Page.find(html, "id=\"" + buttonId + "\" onclick=\"answer\\('([^']*)'");
        String message = Page.find(html, "id=\"" + buttonId + "\" onclick=\"answer\\('[^']*', '([A-Z_]+)'");
        if (!request.isEmpty()) Page.get(Page.resolve(url, request.replace("&amp;", "&")));
        AndroidBridge bridge = (AndroidBridge) shadowOf(web).getJavascriptInterface("Android");
        assertNotNull("bridge", bridge);
        bridge.call_log(message);
        AppLauncher.runUntil(() -> false, 100);
    }

    /** Opens the in-app web page the app started for request 1001 (the terms page). */
    static ActivityController<WebBrowserActivity> termsPage(MessagingUnityPlayerActivity app, Intent[] started) {
        started[0] = nextStarted(app);
        assertTrue(started[0].getComponent().getClassName().equals(WebBrowserActivity.class.getName()));
        return Robolectric.buildActivity(WebBrowserActivity.class, started[0]).setup();
    }

    /** Taps T-ID on the login screen and logs in on the SSO page the library shows; its script hands the result to the library. */
    static void tidSignIn(MessagingUnityPlayerActivity app, String id, String password) throws Exception {
        app.findViewById(R.id.login_tid).performClick();
        ActivityController<SSOActivity> sso = Robolectric.buildActivity(SSOActivity.class, nextStarted(app)).setup();
        WebView web = loadedWebView(sso.get());
        String page = shadowOf(web).getLastLoadedUrl();
        String params = Page.find(Page.get(page), "var params = '([^']*)'");
        String result = Page.post(Page.resolve(page, "login.do"), params + "&id=" + id + "&pw=" + password);
        ((WebViewInterface) shadowOf(web).getJavascriptInterface("AndroidAppSSO")).loginResult(result);
        assertTrue("SSO page closed", AppLauncher.runUntil(() -> sso.get().isFinishing(), 5000));
        sso.pause().stop().destroy();
    }

    /** Taps Facebook on the login screen; Facebook's login activity answers with this access token. */
    static void facebookSignIn(MessagingUnityPlayerActivity app, String accessToken) {
        app.findViewById(R.id.login_facebook).performClick();
        Intent facebook = nextStarted(app);
        LoginClient.Request request = facebook.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        Date expires = new Date(System.currentTimeMillis() + 3600_000);
        AccessToken token = new AccessToken(accessToken, FacebookSdk.getApplicationId(), "2001", Arrays.asList("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, expires, new Date(), expires);
        shadowOf(app).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
    }

    /** Taps Google on the login screen; Google's sign-in activity answers with this account's ID token. */
    static void googleSignIn(MessagingUnityPlayerActivity app, String idToken) {
        app.findViewById(R.id.login_google).performClick();
        AppLauncher.answerGoogleSignIn(app, nextStarted(app), idToken);
    }
}
