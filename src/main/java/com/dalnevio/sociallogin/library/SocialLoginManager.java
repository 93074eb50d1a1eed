/*
 * Keeps one process-wide registry of social login modules keyed by platform. Callers first
 * register a config per platform with the use methods, then call initialize with an activity to
 * build and init the modules, then set the response listener. Login, logout and the other
 * per-platform calls forward to the matching module, and they do nothing or return false when none
 * exists. Activity results go to every module, and release tears all modules down while keeping
 * the configs.
 */
package com.dalnevio.sociallogin.library;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevio.sociallogin.library.apple.AppleConfig;
import com.dalnevio.sociallogin.library.apple.AppleLogin;
import com.dalnevio.sociallogin.library.facebook.FacebookConfig;
import com.dalnevio.sociallogin.library.facebook.FacebookLogin;
import com.dalnevio.sociallogin.library.google.GoogleConfig;
import com.dalnevio.sociallogin.library.google.GoogleLogin;
import com.dalnevio.sociallogin.library.internal.impl.OnResponseListener;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;
import com.dalnevio.sociallogin.library.kakao.KakaoConfig;
import com.dalnevio.sociallogin.library.kakao.KakaoLogin;
import com.dalnevio.sociallogin.library.line.LineConfig;
import com.dalnevio.sociallogin.library.line.LineLogin;
import com.dalnevio.sociallogin.library.naver.NaverConfig;
import com.dalnevio.sociallogin.library.naver.NaverLogin;
import com.dalnevio.sociallogin.library.tid.TidConfig;
import com.dalnevio.sociallogin.library.tid.TidLogin;

import java.util.HashMap;

public class SocialLoginManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SocialLoginManager instance;

    private SocialLoginManager() {

    }

    public static SocialLoginManager getInstance() {
        if (instance == null) {
            instance = new SocialLoginManager();
        }
        return instance;
    }

    /**
     * Filled by the use methods; it survives release, so initialize can rebuild the same modules
     * later.
     */
    private HashMap<PlatformType, SocialConfig> configMap = new HashMap<>();
    /**
     * Live modules built by initialize and emptied by release.
     */
    private HashMap<PlatformType, SocialLoginBase> moduleMap = new HashMap<>();

    private void setConfig(PlatformType type, SocialConfig config) {
        // The first config for a platform wins, so useApple(a) followed by useApple(b) keeps a.
        if (!configMap.containsKey(type)) {
            configMap.put(type, config);
        }
    }

    public void autoLogin(PlatformType type) {
        if (moduleMap.containsKey(type)) {
            moduleMap.get(type).autoLogin();
        }
    }

    public void cancelMembership(PlatformType type) {
        if (moduleMap.containsKey(type)) {
            moduleMap.get(type).cancelMembership();
        }
    }

    /**
     * False both when no module exists for the type and when the module itself reports false.
     */
    public boolean checkLoginRecord(PlatformType type) {
        if (moduleMap.containsKey(type)) {
            return moduleMap.get(type).checkLoginRecord();
        }

        return false;
    }

    /**
     * Builds modules only for registered types that lack one, so a second call keeps the existing
     * modules and the activity they were built with. It then runs init on every module, including
     * ones built by earlier calls.
     */
    public void initialize(AppCompatActivity activity) {
        for (PlatformType type : configMap.keySet()) {
            if (!moduleMap.containsKey(type)) {
                switch (type) {
                    case KAKAO:
                        moduleMap.put(type, new KakaoLogin(activity, configMap.get(type)));
                        break;
                    case NAVER:
                        moduleMap.put(type, new NaverLogin(activity, configMap.get(type)));
                        break;
                    case LINE:
                        moduleMap.put(type, new LineLogin(activity, configMap.get(type)));
                        break;
                    case FACEBOOK:
                        moduleMap.put(type, new FacebookLogin(activity, configMap.get(type)));
                        break;
                    case TID:
                        moduleMap.put(type, new TidLogin(activity, configMap.get(type)));
                        break;
                    case GOOGLE:
                        moduleMap.put(type, new GoogleLogin(activity, configMap.get(type)));
                        break;
                    case APPLE:
                        moduleMap.put(type, new AppleLogin(activity, configMap.get(type)));
                        break;
                }
            }
        }

        for (SocialLoginBase module : moduleMap.values()) {
            module.init();
        }
    }

    public boolean isCancelMembershipPossible(PlatformType type) {
        if (moduleMap.containsKey(type)) {
            return moduleMap.get(type).isCancelMembershipPossible();
        }

        return false;
    }

    public void login(PlatformType type) {
        if (moduleMap.containsKey(type)) {
            moduleMap.get(type).login();
        }
    }

    public void logout(PlatformType type) {
        if (moduleMap.containsKey(type)) {
            moduleMap.get(type).logout();
        }
    }

    /**
     * The host activity must forward its own results here; each module receives every request
     * code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SocialLoginBase module : moduleMap.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        for (SocialLoginBase module : moduleMap.values()) {
            module.release();
        }
        // After clearing, per-platform calls do nothing until initialize runs again, while the
        // configs stay registered.
        moduleMap.clear();
    }

    /**
     * Reaches only modules that exist now, so call it after initialize. A null listener leaves
     * current listeners unchanged, and modules built later start with none.
     */
    public void setResponseCallback(OnResponseListener responseListener) {
        if (responseListener != null) {
            for (SocialLoginBase module : moduleMap.values()) {
                module.responseListener = responseListener;
            }
        }
    }

    public void useApple(AppleConfig config) {
        setConfig(PlatformType.APPLE, config);
    }

    public void useFacebook(FacebookConfig config) {
        setConfig(PlatformType.FACEBOOK, config);
    }

    public void useGoogle(GoogleConfig config) {
        setConfig(PlatformType.GOOGLE, config);
    }

    public void useKakao(KakaoConfig config) {
        setConfig(PlatformType.KAKAO, config);
    }

    public void useLine(LineConfig config) {
        setConfig(PlatformType.LINE, config);
    }

    public void useNaver(NaverConfig config) {
        setConfig(PlatformType.NAVER, config);
    }

    public void useTid(TidConfig config) {
        setConfig(PlatformType.TID, config);
    }
}
