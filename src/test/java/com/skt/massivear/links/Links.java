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

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

/** The host's parts of the link tests: the link intents, Google Play's referrer service. */
final class Links {
    private Links() {}

    /** The intent Android starts the app with when a link to it is tapped. */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    static void waitForMainScreen(MessagingUnityPlayerActivity activity) {
        assertTrue("main screen", AppLauncher.mainScreen(activity));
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
