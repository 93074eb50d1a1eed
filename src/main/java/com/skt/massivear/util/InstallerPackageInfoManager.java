/*
 * Maps the app's installer package to an IapPlatformType, whose one-letter value codes the payment
 * platform. AppleStore is never returned here.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 마켓 인스톨러 패키지명으로 결제 플랫폼을 구분한다.
 * <p>
 * 원스토어 및 통신사 스토어는 OneStore, 그 외는 GooglePlay
 */
public class InstallerPackageInfoManager {

    public static IapPlatformType getInstallerPackageName(Context contextIn) {
        Context context = contextIn.getApplicationContext();

        // The platform returns null or empty when no installer is recorded, e.g. an app installed
        // over adb. That case falls through to GooglePlay.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (!TextUtils.isEmpty(installer)) {
            switch (installer) {
                case "com.skt.skaf.A000Z00040":    // ONE store
                case "com.kt.om.ktpackageinstaller":
                case "com.android.ktpackageinstaller":
                case "com.kt.olleh.storefront":
                case "com.kt.olleh.istore":
                case "com.lguplus.installer":
                case "com.lguplus.appstore":
                case "android.lgt.appstore":
                    return IapPlatformType.OneStore;
                // com.android.vending is listed only for clarity. Like any unknown installer, it
                // breaks out and ends at GooglePlay.
                case "com.android.vending":
                default:
                    break;
            }
        }

        return IapPlatformType.GooglePlay;
    }

    public enum IapPlatformType {
        GooglePlay("G"),
        OneStore("O"),
        AppleStore("A");

        private String value;

        IapPlatformType(String value) {
            this.value = value;
        }

        /**
         * Returns the constant's name, e.g. "OneStore", while getValue returns its code, e.g. "O".
         */
        public String getKey() {
            return this.name();
        }

        public String getValue() {
            return this.value;
        }
    }
}
