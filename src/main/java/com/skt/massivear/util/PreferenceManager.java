/*
 * Keeps the app's user, login and feature settings in one private SharedPreferences file named by
 * PREFERENCES_NAME. Callers reach it through static getters and setters that share a single
 * singleton Context. getInstance().init(context) must run before any other method, because every
 * read and write goes through getPreferences, which dereferences instance.context. Typed get/set
 * helpers wrap the SharedPreferences calls with fixed fallbacks, and the named accessors below add
 * key constants and per-setting defaults on top of them. Writes use apply, so the in-memory value
 * changes at once and the disk write happens in the background.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.skt.massivear.api.response.OidcResponseVO;

public class PreferenceManager {

    /**
     * Set by getInstance and read by every static accessor through getPreferences; while it is
     * null, any read or write throws NullPointerException.
     */
    private static PreferenceManager instance = null;
    /**
     * Stays null until init runs; getPreferences needs it, so init must come before any access.
     */
    private Context context = null;

    /**
     * Fallbacks for the one-argument typed getters. An unset int, float or long reads back as -1,
     * so callers cannot tell an unset value from a stored -1.
     */
    private static final int DEFAULT_VALUE_INT = -1;
    private static final float DEFAULT_VALUE_FLOAT = -1;
    private static final long DEFAULT_VALUE_LONG = -1;
    private static final boolean DEFAULT_VALUE_BOOLEAN = false;
    private static final String DEFAULT_VALUE_STRING = "";

    /**
     * Public so callers may also read it through getBoolean directly, which falls back to false
     * just as getMarketingAgreeFlagForLoginUser does.
     */
    public static final String KUSER_MARKETING = "#marketingAgreeForLoginUser";
    private static final String KUSER_NAME = "#userName";
    private static final String KUSER_EMAIL = "#userEmail";
    private static final String KUSER_LOGIN_INFO = "#user_login_info";
    private static final String KLOCALAUTO_LOGIN = "#local_auto_login";
    private static final String KUSER_REGISTERED = "#user_registered";
    private static final String KSESSION_KEY = "#sessionKey";
    private static final String KLOGIN_PLATFORM = "#loginPlatform";
    private static final String KLOGIN_ID = "#login_id";
    private static final String KCAMERA_MODE = "#cameraMode";
    private static final String KRECORD_QUALITY_MODE = "#record_quality_mode";
    private static final String KSERVICE_TERM = "#show_service_term_page";
    /**
     * Also public, but getBoolean(KUSER_WATERMARKAGREE) falls back to false, while
     * getWaterMarkAgree falls back to true, so the two reads disagree when the key is unset.
     */
    public static final String KUSER_WATERMARKAGREE = "#waterMarkAgree";
    private static final String KDECORATION_TUTORIAL = "#decoration_tutorial";
    private static final String KOPEN_GALLERY_TUTORIAL = "#open_gallery_tutorial";
    private static final String KTUTORIAL = "#tutorial";
    private static final String KGPS_USE = "#gps_use";
    private static final String KCONTENTS_DONT_SHOW = "#contents_dont_show";

    private static final String KCURRENT_SERVER = "current_server";
    private static final String KLOGGING_STATE = "logging_state";
    private static final String UPDATE_NODE_ID = "#update_node_id";

    public static final String PREFERENCES_NAME = "preference manager";
    public static final String REFERRER_EVENT = "referrer_event";

    private static final String V_COLOR_RING = "v_color_ring";

    /**
     * Resolved on each call rather than cached; every accessor therefore works on the same named
     * file in private mode.
     */
    private static SharedPreferences getPreferences(){
        return instance.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the single instance without locking; the instance holds no Context until init
     * is called on it.
     */
    public static PreferenceManager getInstance()
    {
        if (instance == null)
            instance = new PreferenceManager();

        return instance;
    }

    /**
     * Writes true to the V Color Ring flag on every init, so a false stored earlier, or a clear,
     * is undone at the next init.
     */
    public void init(Context context) {
        instance.context = context;
        setVColorRing(true);    //일단 모두 V Color Ring으로 적용
    }


    /**
     * Preference 값 반환(String) - key
     */
    public static String getString(String key) {
        // A missing key reads as the empty string, not null.
        return getPreferences().getString(key, DEFAULT_VALUE_STRING);
    }

    /**
     * Lets the caller choose the fallback, including null, which getUserLoginID uses to tell an
     * absent ID from an empty one.
     */
    public static String getString(String key, String def_value) {
        return getPreferences().getString(key, def_value);
    }
    /**
     * Preference 값 저장(String) - key
     */
    public static void setString(String key, String value) {
        // Each setter opens its own editor and applies one key, so two setter calls are two
        // separate commits; setUserLoginInfo is where two keys go out together.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * Preference 값 반환(Boolean) - key
     */
    public static boolean getBoolean(String key) {
        // An unset flag reads as false here; several named accessors below pass true instead.
        return getPreferences().getBoolean(key, DEFAULT_VALUE_BOOLEAN);
    }

    public static boolean getBoolean(String key, boolean def_value) {
        return getPreferences().getBoolean(key, def_value);
    }

    /**
     * Preference 값 저장(Boolean) - key
     */
    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * Preference 값 반환(Int) - key
     */
    public static int getInt(String key) {
        return getPreferences().getInt(key, DEFAULT_VALUE_INT);
    }

    /**
     * Preference 값 저장(Int) - key
     */
    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Preference 값 반환(Float) - key
     */
    public static float getFloat(String key) {
        return getPreferences().getFloat(key, DEFAULT_VALUE_FLOAT);
    }

    /**
     * Preference 값 저장(Float) - key
     */
    public static void setFloat(String key, float value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Preference 값 반환(Long) - key
     */
    public static long getLong(String key) {
        return getPreferences().getLong(key, DEFAULT_VALUE_LONG);
    }

    /**
     * Preference 값 저장(Long) - key
     */
    public static void setLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Deletes only the given key, so its next read returns whatever fallback that getter uses.
     */
    public static void removeKey(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Empties the whole file, including login data and the V Color Ring flag.
     */
    public static void clear(){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.clear();
        editor.apply();
    }
    public static boolean getVColorRing(){
        return getBoolean(V_COLOR_RING);
    }
    public static void setVColorRing(boolean set) {
        setBoolean(V_COLOR_RING, set);
    }
    /**
     * An unset server reads as "product".
     */
    public static String getCurrentServer(){ return getString(KCURRENT_SERVER, "product"); }
    public static void setCurrentServer(String server){ setString(KCURRENT_SERVER, server); }
    public static Boolean getLoggingState(){ return getBoolean(KLOGGING_STATE, false); }
    public static void setLoggingState( Boolean logging){ setBoolean(KLOGGING_STATE, logging); }

    //marketing
    public static Boolean getMarketingAgreeFlagForLoginUser(){ return getBoolean(KUSER_MARKETING, false); }
    public static void setMarketingAgreeFlagForLoginUser(boolean agree){ setBoolean(KUSER_MARKETING, agree);}

    //login
    public static void setUserLoginInfo(String userId, boolean server_localLogin){
        // Writes the ID and the auto-login flag in one apply so they are committed together.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KLOGIN_ID, userId);
        // Encodes true as 0 and false as 1; GetUserLocalAutoLoginFlag decodes the same mapping.
        editor.putInt(KLOCALAUTO_LOGIN, server_localLogin == true ? 0 : 1);
        editor.apply();
    }

    public static void DeleteUserLoginInfo(){
        SharedPreferences.Editor editor = getPreferences().edit();
        // In SharedPreferences, putting a null String removes the key, so LoadUserLoginInfo
        // afterwards returns null.
        editor.putString(KUSER_LOGIN_INFO, null);
        editor.apply();
    }
    public static void SaveUserLoginInfo(String info){
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(KUSER_LOGIN_INFO, info);
        editor.apply();
    }
    public static OidcResponseVO LoadUserLoginInfo(){
        // With the null fallback and the isEmpty check, null is returned both when nothing was
        // saved and when an empty string was saved; otherwise the stored JSON is parsed by Gson
        // into an OidcResponseVO.
        String info = getPreferences().getString(KUSER_LOGIN_INFO, null);
        if(TextUtils.isEmpty(info)) return null;
        return new Gson().fromJson(info, OidcResponseVO.class);
    }
    public static String getUserLoginID(){
        // Returns null, not "", when no ID has been stored.
        String loginID = PreferenceManager.getString(KLOGIN_ID, null);
        return loginID;
    }
    public static boolean GetUserLocalAutoLoginFlag(){
        // Falls back to 1 when unset, so someone who never went through setUserLoginInfo gets
        // false; only a stored 0 yields true.
        return getPreferences().getInt(KLOCALAUTO_LOGIN, 1) == 0 ? true : false;
    }

    /*-- default value --*/
    //set cameraMode ("video", "standard")
    public static void setCameraMode(String mode){ setString(KCAMERA_MODE, mode); }
    /**
     * An unset camera mode reads as "video".
     */
    public static String getCameraMode(){ return getString(KCAMERA_MODE, "video"); }

    //set recording quality ("normal" : performance priority, hight: quality priority).
    public static void setRecordQualityMode(String mode){ setString(KRECORD_QUALITY_MODE, mode); }
    /**
     * An unset recording quality reads as "normal".
     */
    public static String getRecordQualityMode(){ return getString(KRECORD_QUALITY_MODE, "normal"); }

    //user name
    public static void setUserName(String name){ setString(KUSER_NAME, name); }
    /**
     * Name, email, platform and session key use the one-argument getter, so each reads as "" when
     * unset.
     */
    public static String getUserName(){ return getString(KUSER_NAME); }

    //user email
    public static void setUserEmail(String email){ setString(KUSER_EMAIL, email); }
    public static String getUserEmail(){ return getString(KUSER_EMAIL); }

    // set LoginPlatform
    public static void setLoginPlatform(String platform){ setString(KLOGIN_PLATFORM, platform); }
    public static String getLoginPlatform(){ return getString(KLOGIN_PLATFORM); }

    // Get LoginPlatformType
    // A : AppleID, G : Google, F : Facebook,  T : TID
    public static PlatformType getLoginPlatformType(){
        // Starts at NONE, so an empty, missing or unrecognized code such as "X" stays NONE; a
        // stored "G", for example, yields GOOGLE.
        PlatformType type = PlatformType.NONE;
        if(!TextUtils.isEmpty(getLoginPlatform())){
            // Reads the preference a second time rather than reusing the value checked just above.
            switch (getLoginPlatform()){
                case "A": type = PlatformType.APPLE; break;
                case "G": type = PlatformType.GOOGLE; break;
                case "F": type = PlatformType.FACEBOOK; break;
                case "T": type = PlatformType.TID ; break;
            }
        }
        return type;
    }

    // set Session key
    public static void setSessionKey(String key) {setString(KSESSION_KEY, key);}
    public static String getSessionKey() { return getString(KSESSION_KEY);}

    // set service term show flag
    public static void setServiceTermFlag(boolean checkFlag) {setBoolean(KSERVICE_TERM, checkFlag);}
    /**
     * Falls back to true, so this flag reads true until false has been stored.
     */
    public static Boolean getServiceTermFlag() {
        return getBoolean(KSERVICE_TERM, true);
    }

    public static void setReferrerEvent(boolean checkFlag){ setBoolean(REFERRER_EVENT, checkFlag); }
    public static boolean getReferrerEvent(){ return getBoolean(REFERRER_EVENT, false); }

    //set watermark agreement flag
    public static void setWaterMarkAgree (boolean flag) {setBoolean(KUSER_WATERMARKAGREE, flag);}
    /**
     * An unset watermark agreement reads as true here.
     */
    public static Boolean getWaterMarkAgree() {return getBoolean(KUSER_WATERMARKAGREE, true);}

    //set decoration tutorial show flag
    public static void setDecorationTutorial(Boolean flag) { setBoolean(KDECORATION_TUTORIAL, flag); }
    public static Boolean getDecorationTutorial() { return getBoolean(KDECORATION_TUTORIAL, true); }

    //set first-run tutorial show flag
    public static void setTutorialFlag(boolean flag) { setBoolean(KTUTORIAL, flag); }
    /**
     * The tutorial flags here, like the decoration and gallery ones, read true until false is
     * stored.
     */
    public static Boolean getTutorialFlag() { return getBoolean(KTUTORIAL, true); }

    // place AR (bugak intro and tutorial, language before a switch, Vlam settings)
    public static void setBugakIntroWatching(boolean flag) { setBoolean("#bugak_intro_watching", flag); }
    public static boolean getBugakIntroWatching() { return getBoolean("#bugak_intro_watching", false); }
    public static void setBugakTutorialFlag(boolean flag) { setBoolean("#bugak_tutorial", flag); }
    public static boolean getBugakTutorialFlag() { return getBoolean("#bugak_tutorial", false); }
    public static void setLastLanguage(String lang) { setString("#last_language", lang); }
    public static String getLastLanguage() { return getString("#last_language", ""); }
    public static boolean getVlamDebugUse() { return getBoolean("#vlam_debug_use", false); }
    public static boolean getArObjectUse() { return getBoolean("#ar_object_use", false); }
    /**
     * Unset distance and angle come back as -1 through getInt's fallback.
     */
    public static int getArObjectDistance() { return getInt("#ar_object_distance"); }
    public static int getArObjectAngle() { return getInt("#ar_object_angle"); }
    public static boolean getGpsAccurateUse() { return getBoolean("#gps_accurate_use", false); }

    //set open gallery tutorial show flag
    public static void setOpenGalleryTutorial(Boolean flag) { setBoolean(KOPEN_GALLERY_TUTORIAL, flag); }
    public static Boolean getOpenGalleryTutorial() { return getBoolean(KOPEN_GALLERY_TUTORIAL, true); }

    //set gps use flag
    public static void setGPSUse(Boolean flag) { setBoolean(KGPS_USE, flag); }
    /**
     * GPS use reads as true when it was never set.
     */
    public static Boolean getGPSUse() { return getBoolean(KGPS_USE, true); }

    //set contents don't show flag
    public static void setContentsDontShow(boolean flag) {setBoolean(KCONTENTS_DONT_SHOW, flag);}
    public static boolean getContentsDontShow() {return getBoolean(KCONTENTS_DONT_SHOW, false);}

    //set update node id
    public static void setUpdateNodeId(String nodeId) { setString(UPDATE_NODE_ID, nodeId); }
    /**
     * An unset node ID and notice ID both read as "".
     */
    public static String getUpdateNodeId() { return getString(UPDATE_NODE_ID, ""); }
    public static void setTraDownloadNoticeId(String nodeIds) { setString("#tra_download_notice_id", nodeIds); }
    public static String getTraDownloadNoticeId() { return getString("#tra_download_notice_id", ""); }
}
