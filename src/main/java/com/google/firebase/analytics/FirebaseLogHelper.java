/*
 * Sends Firebase Analytics events through one lazily created shared instance and echoes each event
 * to the debug log. init must run before any logEvent call, because logEvent uses the
 * FirebaseAnalytics field that init sets. Each overload adds a REGION_INFO string from
 * AppInfoHelper to the parameters before sending.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.LogManager;

public class FirebaseLogHelper {
    private static FirebaseLogHelper instance;

    private FirebaseAnalytics firebaseAnalytics;

    private FirebaseLogHelper() {
    }

    /**
     * FirebaseLogHelper 인스턴스 return
     */
    public static FirebaseLogHelper getInstance() {
        if (instance == null) {
            instance = new FirebaseLogHelper();
        }

        return instance;
    }

    /**
     * Bundle 데이터 String 으로 변환
     */
    public String bundleToString(Bundle bundle) {
        String bundleString;
        if (bundle == null) {
            return "NULL";
        }
        bundleString = " {";
        for (String key : bundle.keySet()) {
            // The order follows keySet. With keys a=1 and b=x the result is " {a:1;b:x;}", and an
            // empty Bundle gives " {}".
            bundleString += key + ":" + bundle.get(key) + ";";
        }
        bundleString += "}";

        return bundleString;
    }

    /**
     * 인스턴스 초기화
     */
    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * FA 로그 기록
     */
    public void logEvent(String event, Bundle param) {
        // Writes REGION_INFO into the caller's own Bundle, replacing any value already under that
        // key. A null param fails here.
        param.putString("REGION_INFO", AppInfoHelper.getInstance().getRegion());
        firebaseAnalytics.logEvent(event, param);
        LogManager.logD("FA Event", event + bundleToString(param));
    }

    /**
     * FA 로그 기록
     */
    public void logEvent(String event, String key, int value) {
        Bundle param = new Bundle();
        param.putInt(key, value);
        param.putString("REGION_INFO", AppInfoHelper.getInstance().getRegion());
        firebaseAnalytics.logEvent(event, param);
        LogManager.logD("FA Event", event + bundleToString(param));
    }

    /**
     * FA 로그 기록
     */
    public void logEvent(String event, String key, String value) {
        Bundle param = new Bundle();
        param.putString(key, value);
        param.putString("REGION_INFO", AppInfoHelper.getInstance().getRegion());
        firebaseAnalytics.logEvent(event, param);
        LogManager.logD("FA Event", event + bundleToString(param));
    }

}
