package com.skt.massivear;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.FirebaseApp;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.provider.FirebaseInitProvider;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.server.StubServer;
import tid.sktelecom.ssolib.SSOInterface;

/**
 * Starts the app as its host does: the server stand-in on a free local port (the
 * "massivear.server" setting points the app at it), the permissions the user grants, then the
 * launcher activity, whose Unity stand-in answers the engine's part.
 */
public final class AppLauncher {
    private AppLauncher() {}

    private static int port;

    /**
     * A fresh server stand-in for each test, on the port of the first: the app's API client is a
     * process-wide singleton that keeps its base URL, as on a device.
     */
    public static int startServer() throws Exception {
        StubServer.stop();
        port = StubServer.start(port);
        System.setProperty("massivear.server", "http://127.0.0.1:" + port + "/");
        System.setProperty("massivear.iplookup", "http://127.0.0.1:" + port + "/iplookup"); // settings' server panel
        System.setProperty("massivear.graph", "http://127.0.0.1:" + port + "/graph"); // Facebook Graph API (Instagram embed)
        System.setProperty("massivear.giphy", "http://127.0.0.1:" + port + "/"); // Giphy API (the editor's sticker search)
        System.setProperty("massivear.sound", "http://127.0.0.1:" + port + "/"); // the test editor's sound list host
        return port;
    }

    /**
     * The server stand-in around each test of a class (a {@code @Rule}): started before the test's
     * own set-up, by {@link #startServer} unless an area's start is given, and stopped after it.
     */
    public static final class Server extends ExternalResource {
        private final Callable<?> start;

        public Server() {
            this(AppLauncher::startServer);
        }

        public Server(Callable<?> start) {
            this.start = start;
        }

        @Override
        protected void before() throws Exception {
            start.call();
        }

        @Override
        protected void after() {
            StubServer.stop();
        }
    }

    /** The app's process-wide singletons ("Class" for its instance field, "Class#field" for another). */
    private static final String[] SINGLETONS = {"com.skt.massivear.view.DepthUIController",
            "com.skt.massivear.view.DepthThreeViewController", "com.skt.massivear.view.ItemSelectViewController",
            "com.skt.massivear.view.TopLeftTextController", "com.skt.massivear.view.TopRightMenuController",
            "com.skt.massivear.view.ScreenModeController", "com.skt.massivear.util.MenuTreeManager",
            "com.skt.massivear.util.ClusterHelper", "com.skt.massivear.fragment.notice.NoticeManager",
            "com.skt.massivear.util.PermissionManager", "com.skt.massivear.util.AppInfoHelper",
            "com.skt.massivear.util.LoginManager", "com.google.firebase.ServerClientManager",
            "com.skt.massivear.ugc.UgcManager", "com.skt.massivear.fragment.opengallery.OpenNetworkHelper",
            "com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerDataManager",
            "com.skt.massivear.util.GalleryUtils", "com.skt.massivear.util.hashTag.HashTagMap",
            "com.skt.massivear.util.KeyboardUtil", "com.skt.massivear.util.DeepLinkHelper#LINK",
            "com.skt.massivear.util.ExoPlayerManager", "com.dalnevio.sociallogin.library.SocialLoginManager",
            "com.unity3d.player.StandInScene#serverClient", "com.skt.massivear.placear.PlaceArManager",
            "com.google.firebase.UnityBridge", "com.skt.massivear.fragment.bugak.stamp.database.StampDatabase",
            "com.skt.massivear.fragment.bugak.contents.database.GameDatabase"};

    /**
     * Each test is a new process on a new device (Unity ends the process with its activity): the
     * app's singletons, its registered fragments, the content library's package store and download
     * queue, Firebase's topic store and the Unity stand-in's messages start empty.
     */
    public static void freshProcess() {
        try {
            for (String name : SINGLETONS) {
                String[] field = (name + "#instance").split("#");
                set(Class.forName(field[0]), null, field[1], null);
            }
            set(com.skt.treal.browser.core.db.PackageManager.class, com.skt.treal.browser.core.db.PackageManager.getInstance(), "db", null);
            set(com.skt.treal.browser.server.DownloadManager.class, com.skt.treal.browser.server.DownloadManager.getInstance(), "context", null);
            Field click = com.skt.massivear.util.AvoidMultiClick.class.getDeclaredField("lastClickTime"); // the clock starts anew
            click.setAccessible(true);
            click.set(com.skt.massivear.util.AvoidMultiClick.INSTANCE, 0L);
            Field fragments = com.skt.massivear.fragment.FragmentHelper.class.getDeclaredField("fragmentHashMap");
            fragments.setAccessible(true);
            ((Map<?, ?>) fragments.get(null)).clear();
            Method topics = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredMethod("clearCaches");
            topics.setAccessible(true);
            topics.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.unity3d.player.UnityPlayer.clearMessages();
    }

    /** A new process, whose screen frames come as the test's clock moves on. */
    public static void freshProcessPausedFrames() {
        freshProcess();
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The T-ID SSO library's static state as in a new process, and the device id Android gives
     * (the library reads it).
     */
    public static void resetSsoLibrary() throws ReflectiveOperationException {
        for (String field : new String[] {"tokenDatabase", "pendingCallback", "tokenSyncTask", "context"}) set(SSOInterface.class, null, field, null);
        set(SSOInterface.class, null, "initialized", false);
        set(SSOInterface.class, null, "ready", true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a6978");
    }

    /** Sets the declared field of the class on the target (null: a static field). */
    public static void set(Class<?> c, Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** The first web view in the view tree (an in-app web page's), or null. */
    public static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    public static ActivityController<MessagingUnityPlayerActivity> launch() {
        return launch(null);
    }

    /** Launched by an intent (a tapped link or push notification); null is the launcher's. */
    public static ActivityController<MessagingUnityPlayerActivity> launch(Intent intent) {
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Android creates the manifest's content providers when the process starts.
        if (!FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        }
        FirebaseApp.clearInstancesForTest(); // each test is a new process: the default app of this one
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        return Robolectric.buildActivity(MessagingUnityPlayerActivity.class, intent).setup();
    }

    /**
     * A returning user (tutorial seen, notice put away for today) starts the app as a new process
     * whose frames come as the test's clock moves on; returns once the default node (k110) is selected.
     */
    public static MessagingUnityPlayerActivity startReturningUser() {
        freshProcessPausedFrames();
        PreferenceManager.getInstance().init(RuntimeEnvironment.getApplication());
        PreferenceManager.setTutorialFlag(false);
        PreferenceManager.setInt("notice_not_show_today", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        MessagingUnityPlayerActivity activity = launch().get();
        waitFor(() -> sent("ContentNodeEventSelect", "k110"));
        return activity;
    }

    /** A view of the dialog fragment shown on top (popups are dialogs, outside the activity's views). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T popupView(FragmentActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) return (T) v;
            }
        }
        return null;
    }

    /** The text view showing this text in a dialog shown (popups are dialogs), or null. */
    public static TextView popupText(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                TextView v = findText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Logs in as the stand-in Google account (accounts.csv) through the app's own member login,
     * as the login page does once the platform sign-in has given its token.
     */
    public static void loginAsMember(FragmentActivity activity) {
        boolean[] done = {false};
        LoginManager.getInstance().memberLogin("stub-google-token-1", "G", new CommonCallback() {
            @Override
            public void onSuccess() {
                LoginManager.getInstance().setIsLoggedIn(true);
                done[0] = true;
            }
        });
        if (!runUntil(() -> done[0], 10000)) throw new AssertionError("member login failed");
    }

    /** Google's sign-in activity, started by the app, answers with the account of this ID token (accounts.csv). */
    public static void answerGoogleSignIn(Activity app, Intent signIn, String idToken) {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1001", idToken, "user@stub.example", "User",
                null, null, null, Long.MAX_VALUE / 1000, "1001", Collections.emptySet());
        shadowOf(app).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    /** Waits (30 s at most) for the main screen's depth-1 carousel with its nodes; whether it came. */
    public static boolean mainScreen(Activity app) {
        return runUntil(() -> {
            RecyclerView depthOne = app.findViewById(R.id.depth_1_recycler_view);
            return depthOne != null && depthOne.getVisibility() == View.VISIBLE
                    && depthOne.getAdapter() != null && depthOne.getAdapter().getItemCount() > 0;
        }, 30000);
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper, its clock keeping pace with the network threads, until the condition
     * holds (at most 90 s); on a timeout names the last Unity messages, server requests and popups.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last messages " + last(UnityPlayer.sentMessages().stream().map(m -> m[1] + " "
                    + nodeId(m[2])).collect(Collectors.toList())) + "; last requests " + last(StubServer.requests())
                    + "; popups " + popups(),
                    System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The dialog fragments shown, each with its popup text if it has one. */
    private static List<String> popups() {
        MessagingUnityPlayerActivity activity = MessagingUnityPlayerActivity.getInstance();
        return activity == null ? List.of() : activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                .map(f -> {
                    TextView v = ((DialogFragment) f).getDialog().findViewById(R.id.popup_content);
                    return f.getClass().getSimpleName() + (v == null ? "" : ":" + v.getText());
                }).collect(Collectors.toList());
    }

    private static List<String> last(List<String> all) {
        return all.subList(Math.max(0, all.size() - 8), all.size());
    }

    /** Whether the message was sent to Unity (since the last clear) for that node or argument. */
    public static boolean sent(String method, String nodeIdOrArg) {
        return UnityPlayer.sentMessages().stream()
                .anyMatch(m -> m[1].equals(method) && (nodeIdOrArg == null || nodeIdOrArg.equals(nodeId(m[2]))));
    }

    /** The id of the node (or the node id itself) a Unity message was sent with, else the argument. */
    public static String nodeId(String arg) {
        try {
            return new JSONObject(arg).getString("id");
        } catch (JSONException | NullPointerException e) {
            return arg;
        }
    }

    /** Runs until the app and Unity have exchanged nothing for a second (downloads done). */
    public static void quiet() {
        long[] since = {System.currentTimeMillis(), -1};
        waitFor(() -> {
            long n = UnityPlayer.sentMessages().size() + StubServer.requests().size();
            if (n != since[1]) {
                since[1] = n;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** Lets pending work run for a while (for checks that something did not happen). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
