/*
 * Stores the chosen language code and a text version per language in the "setting"
 * SharedPreferences. getLocale also passes the stored code to GlobalTextHelper.
 */
package com.skt.massivear.util;

import android.content.Context;

public class LocaleUtils {
    public static final String KOREAN = "KO";
    public static final String GLOBAL = "EN";
    public static final String CHINESE = "ZH";

    public static String getLocale(Context context) {
        // Returns "" when no locale was ever saved, and that empty value is passed to
        // GlobalTextHelper too.
        String locale = context.getSharedPreferences("setting", 0).getString("locale", "");
        GlobalTextHelper.getInstance().setLanguage(locale);
        return locale;
    }

    public static void setLocaling(Context context, String locale) {
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // an immediate getLocale sees the new value.
        context.getSharedPreferences("setting", 0).edit().putString("locale", locale).apply();
    }
    public static void setLocalingVersion(Context context, String locale, String version) {
        // The key comes from the locale, e.g. "KO" gives "KO_ver". getLocaleVersion returns "0"
        // when nothing is stored.
        context.getSharedPreferences("setting", 0).edit().putString(locale+"_ver", version).apply();
    }
    public static String getLocaleVersion(Context context, String locale) {
        return context.getSharedPreferences("setting", 0).getString(locale+"_ver", "0");
    }
}
