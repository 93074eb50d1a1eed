package com.skt.massivear.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.firebase.MessagingUnityPlayerActivity;

/**
 * Opens outside pages and system screens from the running activity.
 */
public class IntentHelper {
    /**
     * The request code whose "result" extra MessagingUnityPlayerActivity.onActivityResult reads.
     */
    public static final int REQUEST_AGREEMENT = 1001;

    private static Activity activity() {
        return MessagingUnityPlayerActivity.getInstance();
    }

    public static void openWebBrowser(String url) {
        activity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openStore() {
        openWebBrowser("market://details?id=" + activity().getPackageName());
    }

    public static void openPermissionPage() {
        activity().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity().getPackageName(), null)));
    }

    public static void openGpsSettingPage() {
        activity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openWifiSettingPage() {
        activity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The terms page answers through its JavaScript bridge; the answer comes back as the
     * "result" extra of REQUEST_AGREEMENT. isMemberTerms is "Y" for the member terms of a login.
     */
    public static void openAgreementWebBrowserActivity(String url, String isMemberTerms) {
        Intent intent = new Intent(activity(), WebBrowserActivity.class)
                .putExtra(WebBrowserActivity.EXTRA_URL, url)
                .putExtra(WebBrowserActivity.EXTRA_MEMBER_TERMS, isMemberTerms);
        activity().startActivityForResult(intent, REQUEST_AGREEMENT);
    }

    public static void openEventWebBrowserActivity(String url) {
        activity().startActivity(new Intent(activity(), WebBrowserActivity.class)
                .putExtra(WebBrowserActivity.EXTRA_URL, url));
    }
}
