package com.skt.massivear.billing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.popup.BillingPopup;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.JavaScriptInterface;
import com.skt.massivear.util.LoginManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServer;

/** The purchase tests' steps: the app up on its main screen, a member login, the paid node's billing popup. */
final class Shop {
    private Shop() {}

    /** The app's own member login with a stand-in account (accounts.csv), as the login page does after the platform sign-in. */
    static void login(String loginType, String idToken) {
        boolean[] done = {false};
        LoginManager.getInstance().memberLogin(idToken, loginType, new CommonCallback() {
            @Override
            public void onSuccess() {
                LoginManager.getInstance().setIsLoggedIn(true);
                done[0] = true;
            }
        });
        AppLauncher.waitFor(() -> done[0]);
    }

    /** Swipes the depth-1 carousel on to Premium (k300, to buy); returns its billing popup once the product is shown. */
    static PopupWindow toPremium(MessagingUnityPlayerActivity activity) {
        AppLauncher.quiet();
        RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);
        swipe(depthOne);
        AppLauncher.waitFor(() -> AppLauncher.sent("ContentNodeEventSelect", "k210"));
        swipe(depthOne);
        AppLauncher.waitFor(() -> billingPopup() != null && billingPopup().getContentView().findViewById(R.id.billing_layout).getVisibility() == View.VISIBLE);
        return billingPopup();
    }

    static PopupWindow billingPopup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w instanceof BillingPopup && w.isShowing() ? w : null;
    }

    static void buy(PopupWindow popup) {
        popup.getContentView().findViewById(R.id.billing_buy_btn).performClick();
    }

    /** The shown popup dialog (PopupFragment) with this title, or null. */
    static Dialog popup(MessagingUnityPlayerActivity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            TextView t = d == null ? null : d.findViewById(R.id.popup_title);
            if (d != null && d.isShowing() && t != null && title.contentEquals(t.getText())) return d;
        }
        return null;
    }

    /** The paid terms page: what its button does (the page's request, then window.Android.call_log with the button's message). */
    static void answerTerms(MessagingUnityPlayerActivity activity, String buttonId) throws IOException {
        WebView web = activity.findViewById(R.id.purchase_terms_webview);
        String html = get(shadowOf(web).getLastLoadedUrl());
        Matcher button = Pattern.compile("id=\"" + buttonId + "\" onclick=\"answer\\('([^']*)', '([A-Z_]+)'\\)").matcher(html);
        assertTrue(html, button.find());
        if (!button.group(1).isEmpty()) get(button.group(1));
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).call_log(button.group(2));
    }

    static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static boolean requested(String path) {
        return StubServer.requests().stream().anyMatch(r -> r.contains(path));
    }

    /** A finger drags the carousel a third of its width to the left, bringing the next item in. */
    private static void swipe(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f, dx = -list.getWidth() / 3f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
