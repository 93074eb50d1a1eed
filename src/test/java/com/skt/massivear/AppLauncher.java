package com.skt.massivear;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.provider.FirebaseInitProvider;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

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

    /** The app's process-wide singletons ("Class" for its instance field, "Class#field" for another). */
    private static final String[] SINGLETONS = {"com.skt.massivear.view.DepthUIController",
            "com.skt.massivear.view.DepthThreeViewController", "com.skt.massivear.view.ItemSelectViewController",
            "com.skt.massivear.view.TopLeftTextController", "com.skt.massivear.view.TopRightMenuController",
            "com.skt.massivear.view.ScreenModeController", "com.skt.massivear.util.MenuTreeManager",
            "com.skt.massivear.util.ClusterHelper", "com.skt.massivear.fragment.notice.NoticeManager",
            "com.skt.massivear.util.PermissionManager", "com.skt.massivear.util.AppInfoHelper",
            "com.skt.massivear.util.LoginManager", "com.google.firebase.ServerClientManager",
            "com.skt.massivear.ugc.UgcManager", "com.skt.massivear.fragment.opengallery.OpenNetworkHelper",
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

    private static void set(Class<?> c, Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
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
}
