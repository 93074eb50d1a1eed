package com.skt.massivear.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tid.sktelecom.ssolib.SSOActivity;
import tid.sktelecom.ssolib.http.WebViewInterface;

/** The steps the settings tests share: the app up on its main screen, settings opened from the top-right menu. */
final class SettingsSteps {
    private SettingsSteps() {}

    /** Singletons that outlive an activity; each test is a new process, where they start empty. */
    static MessagingUnityPlayerActivity startApp() throws ReflectiveOperationException {
        AppLauncher.freshProcess();
        AppLauncher.resetSsoLibrary();
        // the T-ID hosts' settings, pointing them at the server stand-in
        String server = System.getProperty("massivear.server");
        System.setProperty("tid.init.url", server + "service/member/tid_init.do?os=android");
        System.setProperty("tid.sso.host", server.substring(0, server.length() - 1));
        MessagingUnityPlayerActivity activity = AppLauncher.launch().get();
        assertTrue("main screen", AppLauncher.mainScreen(activity));
        return activity;
    }

    /** Top-right menu -> settings button; waits for the settings screen. */
    static void openSettings(MessagingUnityPlayerActivity activity) {
        activity.findViewById(R.id.etc_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("top-right menu", menu);
        menu.getContentView().findViewById(R.id.setting_btn).performClick();
        assertTrue("settings", AppLauncher.runUntil(() -> view(activity, R.id.setting_layout) != null, 10000));
    }

    /**
     * Settings -> login row -> Google; Google's sign-in activity answers with the account of this
     * ID token (accounts.csv), and the app logs in with it. Waits for the settings' member row.
     */
    static void loginWithGoogle(MessagingUnityPlayerActivity activity, String idToken) {
        click(activity, R.id.setting_account_login_layout);
        assertTrue("login screen", AppLauncher.runUntil(() -> view(activity, R.id.login_google) != null, 10000));
        click(activity, R.id.login_google);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull("Google sign-in", signIn);
        AppLauncher.answerGoogleSignIn(activity, signIn, idToken);
        assertTrue("logged in", AppLauncher.runUntil(() -> view(activity, R.id.setting_account_logout_layout) != null
                && view(activity, R.id.setting_account_logout_layout).getVisibility() == View.VISIBLE, 30000));
    }

    /** Settings -> login row -> T-ID: the library's SSO page, where this T-ID account logs in. */
    static void loginWithTid(MessagingUnityPlayerActivity activity, String id, String password) throws Exception {
        click(activity, R.id.setting_account_login_layout);
        assertTrue("login screen", AppLauncher.runUntil(() -> view(activity, R.id.login_tid) != null, 10000));
        click(activity, R.id.login_tid);
        Intent[] started = new Intent[1];
        assertTrue("SSO page", AppLauncher.runUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 15000));
        ActivityController<SSOActivity> sso = Robolectric.buildActivity(SSOActivity.class, started[0]).setup();
        WebView[] web = new WebView[1];
        assertTrue("SSO web page", AppLauncher.runUntil(() -> (web[0] = AppLauncher.findWebView(sso.get().getWindow().getDecorView())) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 10000));
        // what the page's script does: posts the form, hands the answer to the library's bridge
        URL page = new URL(shadowOf(web[0]).getLastLoadedUrl());
        Matcher params = Pattern.compile("var params = '([^']*)'").matcher(http(page, null));
        assertTrue("SSO form", params.find());
        String result = http(new URL(page, "login.do"), params.group(1) + "&id=" + id + "&pw=" + password);
        ((WebViewInterface) shadowOf(web[0]).getJavascriptInterface("AndroidAppSSO")).loginResult(result);
        assertTrue("SSO page closed", AppLauncher.runUntil(() -> sso.get().isFinishing(), 5000));
        sso.pause().stop().destroy();
        assertTrue("logged in", AppLauncher.runUntil(() -> view(activity, R.id.setting_account_logout_layout) != null
                && view(activity, R.id.setting_account_logout_layout).getVisibility() == View.VISIBLE, 30000));
    }

    private static String http(URL url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static <T extends Fragment> T top(MessagingUnityPlayerActivity activity, Class<T> type) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return type.isInstance(f) ? type.cast(f) : null;
    }

    /** Taps a button of the popup on top (R.id.popup_ok_layout / popup_cancel_layout). */
    static void popupClick(MessagingUnityPlayerActivity activity, int id) {
        assertTrue("popup", AppLauncher.runUntil(() -> AppLauncher.popupView(activity, id) != null, 5000));
        AppLauncher.popupView(activity, id).performClick();
        AppLauncher.runUntil(() -> false, 100);
    }

    /** The view of the screen on top (screens stack up in the content view and share ids). */
    static <T extends View> T view(MessagingUnityPlayerActivity activity, int id) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return f != null && f.getView() != null ? f.getView().findViewById(id) : null;
    }

    static void click(MessagingUnityPlayerActivity activity, int id) {
        View v = view(activity, id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        AppLauncher.runUntil(() -> false, 100);
    }
}
