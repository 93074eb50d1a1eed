package com.skt.massivear.links;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.treal.browser.core.db.PackageManager;
import com.skt.treal.browser.server.DownloadManager;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** The host's parts of the link tests: a fresh process, the link intents, Google Play's referrer service. */
final class Links {
    private Links() {}

    /** Singletons that outlive an activity; each test is a new process, where they start empty. */
    private static final String[] SINGLETONS = {"com.skt.massivear.view.DepthUIController",
            "com.skt.massivear.view.DepthThreeViewController", "com.skt.massivear.view.ItemSelectViewController",
            "com.skt.massivear.view.TopLeftTextController", "com.skt.massivear.view.TopRightMenuController",
            "com.skt.massivear.view.ScreenModeController", "com.skt.massivear.util.MenuTreeManager",
            "com.skt.massivear.util.ClusterHelper", "com.skt.massivear.fragment.notice.NoticeManager",
            "com.skt.massivear.util.PermissionManager", "com.skt.massivear.util.AppInfoHelper",
            "com.skt.massivear.util.LoginManager", "com.google.firebase.ServerClientManager"};

    /**
     * A launch on a device is a new process (Unity ends the process with its activity): the app's
     * singletons, its registered fragments and queued link, and Firebase's topic store start empty.
     */
    static void freshProcess() throws ReflectiveOperationException {
        for (String name : SINGLETONS) set(Class.forName(name), null, "instance", null);
        set(PackageManager.class, PackageManager.getInstance(), "db", null);
        set(DownloadManager.class, DownloadManager.getInstance(), "context", null);
        set(Class.forName("com.unity3d.player.StandInScene"), null, "serverClient", null);
        set(DeepLinkHelper.class, null, "LINK", null);
        Field fragments = FragmentHelper.class.getDeclaredField("fragmentHashMap");
        fragments.setAccessible(true);
        ((Map<?, ?>) fragments.get(null)).clear();
        Method topics = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredMethod("clearCaches");
        topics.setAccessible(true);
        topics.invoke(null);
        UnityPlayer.clearMessages();
    }

    private static void set(Class<?> c, Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** The intent Android starts the app with when a link to it is tapped. */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    static void waitForMainScreen(MessagingUnityPlayerActivity activity) {
        assertTrue("main screen", AppLauncher.runUntil(() -> {
            RecyclerView d = activity.findViewById(R.id.depth_1_recycler_view);
            return d != null && d.getVisibility() == View.VISIBLE && d.getAdapter() != null && d.getAdapter().getItemCount() > 0;
        }, 30000));
        AppLauncher.runUntil(() -> false, 1000); // queued links and the referrer run 500 ms after the carousel
    }

    /** The id of the first node the app sent Unity with ContentNodeSelect, or null. */
    static String firstSelectedNode() {
        return UnityPlayer.sentMessages().stream().filter(m -> m[1].equals("ContentNodeSelect"))
                .map(m -> m[2].replaceAll(".*?\"id\":\"([^\"]+)\".*", "$1")).findFirst().orElse(null);
    }

    /**
     * Google Play on the device: the Play Store app and its install referrer service, which
     * reports the link that led to this install and when it was clicked.
     */
    static void playStoreWithReferrer(String referrer, long clickSeconds) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 83000000;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app.getPackageManager()).installPackage(store);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = service.getPackageName();
        resolved.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolved);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("referrer_click_timestamp_seconds", clickSeconds);
                details.putLong("install_begin_timestamp_seconds", clickSeconds + 30);
                return details;
            }
        });
    }
}
