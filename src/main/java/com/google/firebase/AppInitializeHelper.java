/*
 * Drives app start-up for the Unity-hosted activity as a chain of asynchronous phases, each
 * entered from the success callback of the one before: task-root and network checks, splash,
 * server status, Firebase login, app version and update prompt, global text, service-term page,
 * runtime permissions, auto or guest login, and finally menu tree and translation tables before
 * the splash is removed. Most failures end in a popup that either finishes the activity or offers
 * a retry that re-enters a phase. State shared across callbacks lives on the instance: whether the
 * splash timer has fired, a step parked until it does, a region-change flag read by the menu tree
 * step, and the token, platform, page type and callback that a returning terms agreement uses to
 * finish a member login. init must be called once to start the chain.
 */
package com.google.firebase;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.firebase.messaging.FirebaseMessagingHelper;
import com.dalnevio.sociallogin.library.SocialLoginManager;
import com.dalnevio.sociallogin.library.apple.AppleConfig;
import com.dalnevio.sociallogin.library.facebook.FacebookConfig;
import com.dalnevio.sociallogin.library.google.GoogleConfig;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.tid.TidConfig;
import com.skt.massivear.api.JumpServerHelper;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.bean.LoginApiResponseDataSet;
import com.skt.massivear.api.model.receive.AppInfo;
import com.skt.massivear.api.model.receive.ServerStatus;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.fragment.splash.SplashFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.LogManager;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.PermissionManager;
import com.skt.massivear.util.PreferenceManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

/**
 * Each instance serves the activity given to its constructor; splash, login and region state are
 * instance fields, so every phase must run against the same object.
 */
public class AppInitializeHelper {
    private static final String TAG = AppInitializeHelper.class.getSimpleName();
    /**
     * Server-status code that lets start-up continue straight to Firebase login; it is compared
     * with equals, so any other spelling falls into the blocking branch.
     */
    private static final String SERVER_STATUS_OK = "0000";
    /**
     * Server-status code that continues start-up like the OK code but also shows the server
     * message in a popup that closes itself after two seconds.
     */
    private static final String SERVER_STATUS_SKIP = "9000";

    /**
     * Activity whose window, Unity player and lifecycle the helper drives; failure popups finish
     * it.
     */
    final MessagingUnityPlayerActivity activity;

    /**
     * Social platform of the pending member login, read by memberLoginWithTerms to pick the login
     * type, tag analytics events and log out on failure.
     */
    PlatformType platformType;
    /**
     * Set to "LOGIN" when the agreement page is opened from the auto-login terms path; a DENY
     * result then leaves the activity running instead of finishing it.
     */
    private String agreementPageType;
    /**
     * Social access token held until the terms agreement returns and memberLoginWithTerms sends
     * it.
     */
    private String accessToken;
    /**
     * Non-null while a login waits on a terms agreement; an AGREE_MEMBER result then goes to
     * memberLoginWithTerms instead of initApp, and a successful member login sets it back to null.
     */
    CommonCallback loginCallBack;

    /**
     * Set by checkAppVersion when the stored region was KR and the server reports another;
     * initNodeTree then forces a server menu tree fetch even when versions match.
     */
    private boolean regionChangeFlag;

    /**
     * Parked checkServiceTerm step for when app data arrives before the splash timer fires; the
     * timer runnable invokes it.
     */
    private SplashFinishListener splashFinishListener;
    /**
     * Splash fragment added in showSplash and removed by reference in removeSplash, so showSplash
     * must have run first.
     */
    private Fragment splashFragment;
    /**
     * Becomes true when the 2830 ms splash timer fires; checkServiceTerm reads it to decide
     * whether to run now or wait for the timer.
     */
    private boolean isSplashFinished;
    /**
     * Guards initSocialLogin so providers are registered only once, although checkAutoLogin can
     * run again after retries and social login errors.
     */
    private boolean socialLoginInitFlag = false;

    /**
     * Only stores the activity; no work starts until init is called.
     */
    public AppInitializeHelper(MessagingUnityPlayerActivity activity) {
        isSplashFinished = false;
        this.activity = activity;
    }

    /* Phase 1. ****/
    public void init() {
        // A non-root instance is finished first, and the isFinishing check right after stops init
        // before any singleton, splash or network work runs for it.
        checkTaskRoot();
        if (activity.isFinishing()) {
            return;
        }
        // The Unity player is pointed at this activity before the screen flag and later
        // UnityBridge calls use it.
        setActivityToUnityPlayer();
        setKeepScreenOn();

        // 싱글톤 클래스들 초기화
        PreferenceManager.getInstance().init(activity);
        // PreferenceManager is initialised before getLoggingState and the locale step below read
        // stored values.
        ServerClientManager.getInstance().init(activity.getApplicationContext());

        // File logging starts only when the stored logging state is on.
        if (PreferenceManager.getLoggingState()) {
            LogManager.startFileLogging();
        }

        // Analytics is set up before the network check so the ACTIVITY_FINISH events logged by
        // failure popups have a logger.
        initFirebaseAnalytics();

        // 디바이스 언어 세팅
        checkSystemLanguage();

        // 네트워크, 글로벌텍스트 체크
        loadDefaultGlobalText();
        // Default global text is loaded just before this because the network popup takes its
        // strings from GlobalTextHelper; with no connection init stops here and the popup's OK
        // finishes the activity.
        if (!checkInternetConnection()) {
            return;
        }

        // The result listener is registered before the splash so results from the agreement page
        // and social login opened later reach processActivityResult.
        registerActivityResultCallback();

        // The splash starts the asynchronous chain; from here each phase is entered from a
        // callback.
        showSplash();
    }



    /**
     * 앱이 root가 맞는지 체크한다.
     */
    private void checkTaskRoot() {
        // A non-root activity is finished after an analytics event; init checks isFinishing right
        // after this call.
        if (!activity.isTaskRoot()) {
            FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "checkTaskRoot");
            activity.finish();
        }
    }

    /**
     * activity 를 UnityPlayer로 설정한다.
     */
    private void setActivityToUnityPlayer() {
        try {
            // UnityPlayer 의 currentActivity 필드를 reflection 으로 교체
            Field field = UnityPlayer.class.getDeclaredField("currentActivity");
            // The field is not public in UnityPlayer, so access checks are lifted before writing
            // it by reflection.
            field.setAccessible(true);
            // Replaces the player's currentActivity with this activity; if the field is absent the
            // exception is printed and the window flag below is skipped as well.
            field.set(activity.getUnityPlayer(), activity);
            // FLAG_FORCE_NOT_FULLSCREEN is passed as both value and mask, so only that bit of the
            // window flags changes.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 화면 자동 꺼짐 OFF
     */
    private void setKeepScreenOn() {
        // With no Unity player yet, nothing is set and the screen keeps its default timeout.
        if (activity.getUnityPlayer() != null)
            activity.getUnityPlayer().getView().setKeepScreenOn(true);
    }

    /**
     * Initialises analytics with the activity and logs APP_START with value 1 on each init call.
     */
    private void initFirebaseAnalytics() {
        FirebaseLogHelper.getInstance().init(activity);
        FirebaseLogHelper.getInstance().logEvent("APP_START", "app_start", 1);
    }

    /**
     * 시스템 언어를 알맞은 값으로 세팅한다.
     */
    private void checkSystemLanguage() {
        // With no stored locale the device language picks one: ko maps to KO, zh to ZH, and any
        // other, for example fr, to EN; with a stored locale a non-empty last language from
        // preferences is applied instead.
        if (TextUtils.isEmpty(LocaleUtils.getLocale(activity.getApplicationContext()))) {
            String systemLanguage = Locale.getDefault().getLanguage();
            switch (systemLanguage) {
                case "ko":
                    LocaleUtils.setLocaling(activity.getApplicationContext(), "KO");
                    break;
                case "zh":
                    LocaleUtils.setLocaling(activity.getApplicationContext(), "ZH");
                    break;
                default:
                    LocaleUtils.setLocaling(activity.getApplicationContext(), "EN");
                    break;
            }
        }
        else {
            // The same last language is read by initNodeTree; while it is non-empty the menu tree
            // comes from the server, and getServerNodeTree clears it afterwards.
            String lastLanguage = PreferenceManager.getLastLanguage();
            if (!TextUtils.isEmpty(lastLanguage)) {
                LocaleUtils.setLocaling(activity.getApplicationContext(), lastLanguage);
            }
        }
    }

    /**
     * 네트워크 연결을 체크한다.
     * @return boolean
     */
    private boolean checkInternetConnection() {
        // Returns false without any popup when the connectivity service is missing, so init then
        // stops silently.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A connecting network counts as connected; only a null or disconnected network shows
            // the error popup.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if (!isConnected) {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_network"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun(v -> {
                            FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "checkInternetConnection");
                            activity.finish();
                        })
                        .build()
                        .show();
            }

            return isConnected;
        }
        return false;
    }

    /**
     * ActivityResult 이벤트 콜백을 설정한다.
     */
    private void registerActivityResultCallback() {
        // Every activity result is forwarded to processActivityResult for as long as this listener
        // stays set.
        AppLifeCycle.getInstance().setOnActivityResultListener((requestCode, resultCode, data) -> processActivityResult(requestCode, resultCode, data));
    }

    /**
     * onActivityResult 처리
     */
    private void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1001 is read as an agreement-page result; every result,
        // these included, still goes to SocialLoginManager at the end so its login flows get their
        // results.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // An OK 1001 result is expected to carry an Intent; an empty or missing result extra
            // skips the switch.
            String status = data.getStringExtra("result");
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    // Both agree cases store the marketing choice, clear the service-term flag and
                    // move to the permission phase; they differ only in the flag and the logged
                    // value 1 or 0.
                    case "AGREE_WITH_MKT":
                        FirebaseLogHelper.getInstance().logEvent("AGREE_AND_START", "marketing_option_selected", 1);
                        PreferenceManager.setMarketingAgreeFlagForLoginUser(true);
                        PreferenceManager.setServiceTermFlag(false);
                        checkPermission();

                        break;
                    case "AGREE_WITH_NO_MKT":
                        FirebaseLogHelper.getInstance().logEvent("AGREE_AND_START", "marketing_option_selected", 0);
                        PreferenceManager.setMarketingAgreeFlagForLoginUser(false);
                        PreferenceManager.setServiceTermFlag(false);
                        checkPermission();

                        break;
                    // Declining member terms only shows an informational popup; start-up neither
                    // advances nor finishes here.
                    case "DISAGREE_MEMBER":
                        new PopupFragment.Builder()
                                .setTitle(GlobalTextHelper.getInstance().getText("social_login_service_term_popup_title"))
                                .setContentText(GlobalTextHelper.getInstance().getText("social_login_service_term_popup_description"))
                                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                .build()
                                .show();
                        break;
                    // With a pending loginCallBack the login that opened the terms page is
                    // completed; otherwise start-up goes straight to initApp.
                    case "AGREE_MEMBER":
                        LoginManager.getInstance().setIsLoggedIn(true);
                        if (loginCallBack != null) {
                            memberLoginWithTerms();
                        }
                        else {
                            initApp();
                        }

                        break;
                    // DENY from a page opened on the login path leaves the app running; from the
                    // start-up terms page it finishes the activity.
                    case "DENY":
                        if (!"LOGIN".equals(agreementPageType)) {
                            FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "process_activity_result.deny");
                            activity.finish();
                        }

                        break;
                    // Any other non-empty status is handled like a denial and finishes the
                    // activity.
                    default:
                        FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "process_activity_result.deny");
                        activity.finish();
                        break;
                }
            }
        }

        SocialLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * splash 에 대한 처리
     */
    private void showSplash() {
        // The base fragment is created before the splash so removeSplash and the translation table
        // step can reach it through FragmentHelper.
        initFragment();
        splashFragment = SplashFragment.newInstance();
        // commitAllowingStateLoss lets the splash be added even if the activity state has already
        // been saved.
        FragmentHelper.getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, splashFragment, "Splash")
                .commitAllowingStateLoss();

        // 스플래시 종료 후 대기 중인 작업 실행
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Runs 2830 ms after the splash is added, on the main looper; a checkServiceTerm step
            // parked meanwhile runs now, otherwise the flag lets checkServiceTerm proceed directly
            // when it is reached.
            isSplashFinished = true;
            if (splashFinishListener != null) {
                splashFinishListener.onSplashFinish();
            }
        }, 2830);

        // The server check starts at once rather than after the timer, so network phases overlap
        // the splash.
        checkServerStatus();
    }

    /**
     * Single-method hook that defers checkServiceTerm until the splash timer fires; only one
     * listener is held.
     */
    interface SplashFinishListener{
        void onSplashFinish();
    }

    private void initFragment() {
        BaseFragment baseFragment = BaseFragment.newInstance();
        FragmentHelper.addFragment(FragmentType.BASE, baseFragment);
        FragmentHelper.createBaseFragment(baseFragment);
    }


    /**
     * 서버 상태 체크 후 다음 로직 체크
     */
    private void checkServerStatus() {
        // Server status decides whether start-up continues; a failed request shows a general error
        // whose OK finishes the activity.
        JumpServerHelper.getInstance().getServerStatus(activity, new JumpServerHelper.OnServerStatusListener() {
            @Override
            public void onFail() {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun((v) -> {
                            FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "checkServerStatus");
                            activity.finish();
                        })
                        .build()
                        .show();
            }

            @Override
            public void onSuccess(ServerStatus.DataSet dataSet) {
                // Handling moves to the UI thread because it shows popups and starts the login
                // chain.
                activity.runOnUiThread(() -> {
                    String message, buttonText;
                    // The KO locale shows the message field, every other locale message_en.
                    if (LocaleUtils.getLocale(activity).equals("KO"))
                        message = dataSet.message;
                    else
                        message = dataSet.message_en;

                    buttonText = GlobalTextHelper.getInstance().getText("common_ok");

                    // OK and skip codes both go on to firebaseLogin; any other status shows the
                    // server message in a popup whose OK finishes the activity, so start-up stops
                    // there.
                    if (dataSet.status.equals(SERVER_STATUS_OK))
                        firebaseLogin();
                    else if (dataSet.status.equals(SERVER_STATUS_SKIP)) {
                        firebaseLogin();

                        PopupFragment popupFragment = new PopupFragment.Builder()
                                .setContentText(message)
                                .setOkText(buttonText)
                                .build();

                        popupFragment.show();
                        // Dismissed after 2000 ms only if still visible, so a popup the user
                        // already closed is left alone.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (popupFragment.isVisible())
                                popupFragment.dismiss();
                        }, 2000);
                    }
                    else
                        new PopupFragment.Builder()
                                .setContentText(message)
                                .setOkText(buttonText)
                                .setOkFun((v) -> {
                                    FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "checkServerStatus");
                                    activity.finish();
                                })
                                .build()
                                .show();
                });
            }
        });
    }

    /* Phase 2. ****/
    /**
     * Firebase 로그인
     */
    final void firebaseLogin() {
        // LoginManager is initialised before the Firebase login; success continues to
        // checkAppVersion and failure shows a popup that finishes the activity.
        LoginManager.getInstance().init();
        LoginManager.getInstance().firebaseLogin(new CommonCallback() {
            @Override
            public void onFail() {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun((v) -> {
                            FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "firebaseLogin");
                            activity.finish();
                        })
                        .build()
                        .show();
            }

            @Override
            public void onSuccess() {
                checkAppVersion();
            }
        });

        // Topic subscription is requested right after the login starts, without waiting for its
        // result.
        initFirebasePush();
    }

    /**
     * fcm Topic 에 구독
     */
    private void initFirebasePush() {
        FirebaseMessagingHelper.getInstance().subscribeToAllTopic();
    }

    /**
     * 앱의 버전을 체크한다.
     */
    private void checkAppVersion() {
        // App info feeds several stores before the update decision: AppInfoHelper, the V coloring
        // preference as the inverse of its block flag, the global text version for the current
        // locale, and the current region.
        JumpServerHelper.getInstance().getAppInfo(activity, new JumpServerHelper.OnAppInfoListener() {
            @Override
            public void onFail() {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun((v) -> {
                            FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "checkAppVersion_fail");
                            activity.finish();
                        })
                        .build()
                        .show();
            }

            @Override
            public void onSuccess(AppInfo.DataSet dataset) {
                activity.runOnUiThread(() -> {
                    AppInfoHelper.getInstance().init(dataset, activity);
                    PreferenceManager.setVColorRing(!AppInfoHelper.getInstance().isVColoringBlock());
                    GlobalTextHelper.getInstance().parseVersion(dataset, LocaleUtils.getLocale(activity));

                    // The region change is flagged only when the stored region is KR and differs
                    // from the server's; stored KR with server US sets it, stored US with server
                    // KR does not.
                    if ("KR".equals(PreferenceManager.getCurrentRegion()) && !PreferenceManager.getCurrentRegion().equals(dataset.appInfo.region)) {
                        regionChangeFlag = true;
                    }

                    // The region is stored after the comparison so the check above still sees the
                    // previous value.
                    PreferenceManager.setCurrentRegion(dataset.appInfo.region);
                    String updateType = "";

                    // An empty update type stays "" so the equals checks below never see null.
                    if (!TextUtils.isEmpty(dataset.appUpdateInfo.updateType))
                        updateType = dataset.appUpdateInfo.updateType;

                    String updateMessage;
                    // The server message wins; otherwise the force or select default text is
                    // chosen by whether the type is F.
                    if (!TextUtils.isEmpty(dataset.appUpdateInfo.updateMessage))
                        updateMessage = dataset.appUpdateInfo.updateMessage;
                    else if (updateType.equals("F"))
                        updateMessage = GlobalTextHelper.getInstance().getText("popup_app_download_force");
                    else
                        updateMessage = GlobalTextHelper.getInstance().getText("popup_app_download_select");

                    String updateButtonOKText;
                    // Button labels fall back to fixed Korean text when the server leaves them
                    // empty.
                    if (!TextUtils.isEmpty(dataset.appUpdateInfo.updateButtonOK))
                        updateButtonOKText = dataset.appUpdateInfo.updateButtonOK;
                    else
                        updateButtonOKText = "스토어로 이동";

                    String updateButtonCancelText;
                    if (!TextUtils.isEmpty(dataset.appUpdateInfo.updateButtonCancel))
                        updateButtonCancelText = dataset.appUpdateInfo.updateButtonCancel;
                    else
                        updateButtonCancelText = "실행";

                    // 업데이트 타입(F: 강제, S: 선택)에 따라 팝업 표시

                    if (!TextUtils.isEmpty(updateType)) {
                        // F shows a one-button popup that opens the store and finishes, so
                        // start-up cannot continue; S lets cancel continue to downloadGlobalText;
                        // any other or empty type continues with no popup.
                        if (updateType.equals("F")) {
                            new PopupFragment.Builder()
                                    .setContentText(updateMessage)
                                    .setOkText(updateButtonOKText)
                                    .setOkFun((v) -> {
                                        FirebaseLogHelper.getInstance().logEvent("APP_FORCE_UPDATE", "", "");
                                        FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "checkAppVersion_f");
                                        IntentHelper.openStore();
                                        activity.finish();
                                    })
                                    .build()
                                    .show();
                        }
                        else if (updateType.equals("S")) {
                            new PopupFragment.Builder()
                                    .setContentText(updateMessage)
                                    .setCancelText(updateButtonCancelText)
                                    .setOkText(updateButtonOKText)
                                    .setOkFun((v) -> {
                                        FirebaseLogHelper.getInstance().logEvent("APP_SELECTIVE_UPDATE", "updated", 1);
                                        FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "checkAppVersion_s");
                                        IntentHelper.openStore();
                                        activity.finish();
                                    })
                                    .setCancelFun(() -> {
                                        // Cancel logs value 2, against 1 for choosing the update,
                                        // before moving on.
                                        FirebaseLogHelper.getInstance().logEvent("APP_SELECTIVE_UPDATE", "updated", 2);
                                        downloadGlobalText();
                                    })
                                    .build()
                                    .show();
                        }
                        else {
                            downloadGlobalText();
                        }
                    }
                    else {
                        downloadGlobalText();
                    }
                });
            }
        });
    }

    /* Phase 3. ****/
    /**
     * 글로벌 텍스트를 설정한다.
     */
    private void loadDefaultGlobalText() {
        // Initialises global text from the activity before the network check so early popups have
        // strings; downloadGlobalText may later replace it with a stored or downloaded file.
        GlobalTextHelper.getInstance().init(activity);
    }

    /**
     * 서버 상의 현재 언어별 로케일 버전
     */
    private void downloadGlobalText() {
        // The server version is what GlobalTextHelper holds after checkAppVersion passed it the
        // app info.
        String currentLocaleVersion = GlobalTextHelper.getInstance().getServerVersion();
        String localeVersion = LocaleUtils.getLocaleVersion(activity, LocaleUtils.getLocale(activity));
        boolean isExistFile = GlobalTextHelper.getInstance().getLocalGlobalTextFile(LocaleUtils.getLocale(activity)).exists();
        // A download is needed when either version is empty, the local file is missing, or the
        // versions differ; server 3 with stored 2 downloads, while server 3 with stored 3 and an
        // existing file loads locally.
        boolean downloadFlag = TextUtils.isEmpty(currentLocaleVersion) || TextUtils.isEmpty(localeVersion) || !isExistFile;

        if (currentLocaleVersion != null && !currentLocaleVersion.equals(localeVersion))
            downloadFlag = true;

        if (downloadFlag) {
            JumpServerHelper.getInstance().downloadGlobalText(activity, new JumpServerHelper.OnGlobalTextDownloadListener() {
                @Override
                public void onFail() {
                    // A failed download is not fatal; start-up goes on with the text already
                    // loaded.
                    checkServiceTerm();
                }

                @Override
                public void onSuccess(File file) {
                    // The stored locale version changes only after a successful download, so a
                    // failed one is retried on the next start.
                    LocaleUtils.setLocalingVersion(activity, LocaleUtils.getLocale(activity), currentLocaleVersion);
                    GlobalTextHelper.getInstance().init(file);
                    checkServiceTerm();
                }
            });
        }
        else {
            File file = GlobalTextHelper.getInstance().getLocalGlobalTextFile(LocaleUtils.getLocale(activity));
            // A missing file returns without calling checkServiceTerm, so the chain does not
            // advance from here.
            if(!file.exists()) {
                return;
            }

            GlobalTextHelper.getInstance().init(file);
            checkServiceTerm();
        }
    }

    /**
     * 이용약관 확인 화면으로 넘어간다.
     */
    private void checkServiceTerm() {
        // The agreement page URL is read now and captured, so a deferred call uses this value.
        String pageUrl = AppInfoHelper.getInstance().getAgreementPage();

        // Before the splash timer fires the step is parked in splashFinishListener and run by the
        // timer.
        if (isSplashFinished) {
            checkServiceTerm(pageUrl);
        }
        else {
            splashFinishListener = () -> checkServiceTerm(pageUrl);
        }
    }

    private void checkServiceTerm(String pageUrl) {
        // No agreement page means no terms to show, so permissions come next; otherwise the page
        // opens with "N" and its result returns through processActivityResult.
        if (TextUtils.isEmpty(pageUrl)) {
            checkPermission();
        }
        else {
            IntentHelper.openAgreementWebBrowserActivity(pageUrl, "N");
        }
    }

    /* Phase 4. ****/
    /**
     * 필요한 권한들을 확인한다.
     */
    private void checkPermission() {
        // When every required permission is already granted, the request and its listener are
        // skipped.
        if (PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).checkAllRequirePermission()) {
            checkAutoLogin();
        }
        else {
            // The listener is set before requestAllPermission so the result for request code 1 is
            // caught.
            AppLifeCycle.getInstance().setOnPermissionResultListener((requestCode, permissions, grantResults) -> {
                if (1 == requestCode) {
                    // Yields PERMISSION_DENIED, which is -1, if any grant was denied, else 0;
                    // results {0, -1} give -1.
                    int resultCode = Arrays.stream(grantResults).filter(value -> value == PackageManager.PERMISSION_DENIED).findAny().orElse(0);
                    Log.d(TAG, ">> result code : " + resultCode);

                    if (resultCode == 0) {
                        checkAutoLogin();
                    }
                    else {
                        String content = "";
                        boolean hasFlag = false;

                        // Only denied camera or write-storage permissions lead to a popup; the
                        // text of the last such one in the array is shown, and other denied
                        // permissions are skipped by continue.
                        for (int i = 0; i < permissions.length; i++) {
                            if (grantResults[i] == -1) {
                                switch (permissions[i]) {
                                    case Manifest.permission.CAMERA:
                                        content = GlobalTextHelper.getInstance().getText("popup_permission_camera");
                                        break;
                                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                        content = GlobalTextHelper.getInstance().getText("popup_permission_write");
                                        break;
                                    default:
                                        continue;
                                }
                                hasFlag = true;
                            }
                        }

                        // Both choices finish the activity; OK first opens the permission settings
                        // page.
                        if (hasFlag) {
                            new PopupFragment.Builder()
                                    .setContentText(content)
                                    .setOkText(GlobalTextHelper.getInstance().getText("common_setting"))
                                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                                    .setOkFun((v) -> {
                                        IntentHelper.openPermissionPage();
                                        FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "check_permission_ok");
                                        MessagingUnityPlayerActivity.getInstance().finish();
                                    })
                                    .setCancelFun(() -> {
                                        FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "check_permission_cancel");
                                        MessagingUnityPlayerActivity.getInstance().finish();
                                    })
                                    .build()
                                    .show();
                        }
                        else {
                            // Only permissions outside the two known ones were denied, so start-up
                            // goes on.
                            checkAutoLogin();
                        }
                    }
                }
            });

            // Request code 1 matches the check in the listener above.
            PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).requestAllPermission(1);
        }
    }

    /* Phase 5. ****/
    /**
     * 자동로그인을 확인한다.
     */
    private void checkAutoLogin() {
        //DefaultARCamearSpawn 실행
        UnityBridge.getInstance().DefaultARCameraSpawn();

        // Providers are registered before the stored platform and its login record are checked.
        initSocialLogin();
        PlatformType platform = PreferenceManager.getLoginPlatformType();
        Log.d(TAG, "### loginPlatform: " + platform.toString());
        Log.d(TAG, "### checkLoginRecord: " + SocialLoginManager.getInstance().checkLoginRecord(platform));

        // Auto login runs only for a stored platform other than NONE with a login record, and only
        // while the block-all-login flag is not "Y"; otherwise the guest pre-login path runs.
        if (platform != PlatformType.NONE && SocialLoginManager.getInstance().checkLoginRecord(platform)  && !"Y".equals(AppInfoHelper.getInstance().getBlockLoginAll())) {
            // The callback is set before autoLogin below can deliver a result.
            SocialLoginManager.getInstance().setResponseCallback((item) -> {
                // A social login error clears the stored platform and login state, then re-enters
                // checkAutoLogin with the platform cleared.
                if (!TextUtils.isEmpty(item.error)) {
                    PreferenceManager.setLoginPlatform(null);
                    LoginManager.getInstance().setIsLoggedIn(false);
                    checkAutoLogin();
                    return;
                }

                Log.d(TAG, "### auto login success: " + platform.toString());
                // Member login with the social token; the two-argument failure goes to the retry
                // popup, the three-argument failure may carry a response with terms to agree to.
                LoginManager.getInstance().memberLogin(item.accessToken, LoginManager.getInstance().getLoginType(item.platformType), new CommonCallback() {
                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Log.d(TAG, "errorCode: " + errorCode);
                        Log.d(TAG, "errorMessage: " + errorMsg);

                        FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", item.platformType.toString());
                        autoLoginRetry();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg, Object obj) {
                        activity.hideProgress();
                        Log.d(TAG, "errorCode: " + errorCode);
                        Log.d(TAG, "errorMessage: " + errorMsg);

                        FirebaseLogHelper.getInstance().logEvent("PLATFORM_LOGIN_FAIL", "login_platform", item.platformType.toString());
                        // The response is cast to LoginApiResponseDataSet; null, a missing terms
                        // list or a missing terms URL each fall back to the retry popup.
                        LoginApiResponseDataSet result = (LoginApiResponseDataSet) obj;
                        if (result == null) {
                            autoLoginRetry();
                            return;
                        }

                        if (result.termsList == null) {
                            autoLoginRetry();
                            return;
                        }

                        // Opens the terms page with "Y" and stores page type, callback, token and
                        // platform so processActivityResult can finish the login through
                        // memberLoginWithTerms once the user agrees.
                        if (result.termsWebUrl != null) {
                            IntentHelper.openAgreementWebBrowserActivity(result.termsWebUrl, "Y");
                            setAgreementPageType("LOGIN");
                            setLoginCallBack(new CommonCallback() {
                                @Override
                                public void onFail() {
                                    autoLoginRetry();
                                }

                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "### terms agree success: " + platform.toString());

                                    LoginManager.getInstance().setIsLoggedIn(true);
                                    initApp();
                                }
                            });

                            setAccessToken(item.accessToken);
                            setPlatformType(item.platformType);
                        } else {
                            autoLoginRetry();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_SUCCESS", "login_platform", item.platformType.toString());
                        String msg = "### member.do success: " + platform.toString();
                        Log.d(TAG, msg);
                        LoginManager.getInstance().setIsLoggedIn(true);
                        initApp();
                    }
                });
            });

            SocialLoginManager.getInstance().autoLogin(platform);
        }
        else {
            // The guest path clears any stored platform and pre-logins; success marks the user as
            // not logged in and continues to initApp, failure offers a retry.
            PreferenceManager.setLoginPlatform(null);
            LoginManager.getInstance().preMemberLogin(new CommonCallback() {
                @Override
                public void onFail() {
                    autoLoginRetry();
                }

                @Override
                public void onSuccess() {
                    LoginManager.getInstance().setIsLoggedIn(false);
                    initApp();
                }
            });
        }
    }

    /* Phase 6. ****/
    /**
     * 앱 초기화
     */
    private void initApp() {
        // Video quality is set through UnityBridge before menu data loads.
        UnityBridge.getInstance().NativeChangeVideoQuality();
        initNodeTree();
    }

    /**
     * node_tree 초기화 작업을 쌓는다.
     */
    private void initNodeTree() {
        // The server menu tree version decides between server and local data; failure shows a
        // retry popup that re-runs this method.
        MenuTreeManager.getInstance().getMenuTreeVersion(activity, new MenuTreeManager.OnGetMenuTreeVersionCallback() {
            @Override
            public void onFail() {
                showRetryPopup(view -> initNodeTree());
            }

            @Override
            public void onSuccess(int version) {
                // A non-empty last language forces a server fetch, as do a version unlike the
                // stored one or a region change; stored 5 and server 5 with no flag loads the
                // local tree.
                if (!TextUtils.isEmpty(PreferenceManager.getLastLanguage())) {
                    getServerNodeTree();
                }
                else if (PreferenceManager.getNodeTreeVersion() != version || regionChangeFlag) {
                    getServerNodeTree();
                }
                else {
                    getLocalNodeTree();
                }
            }
        });
    }

    final void getServerNodeTree() {
        MenuTreeManager.getInstance().getMenuTree(activity, new MenuTreeManager.OnGetMenuTreeCallback() {
            @Override
            public void onFail() {
                showRetryPopup(view -> getServerNodeTree());
            }

            @Override
            public void onSuccess() {
                getServerTraTable();
                // Last language is cleared once the server tree loads, so the next start compares
                // versions again.
                PreferenceManager.setLastLanguage("");
            }
        });
    }

    private void getLocalNodeTree() {
        MenuTreeManager.getInstance().getLocalMenuTree(new MenuTreeManager.OnGetMenuTreeCallback() {
            @Override
            public void onFail() {
                // A failed local load retries from the server rather than locally.
                showRetryPopup(view -> getServerNodeTree());
            }

            @Override
            public void onSuccess() {
                getLocalTraTable();
            }
        });
    }

    private void getLocalTraTable() {
        MenuTreeManager.getInstance().getLocalMenuTreeTraList(getTraTableLoadCallback());
    }

    private void getServerTraTable() {
        MenuTreeManager.getInstance().getMenuTreeTraList(activity, getTraTableLoadCallback());
    }

    /**
     * One callback shape serves both local and server translation tables; any failure retries from
     * the server node tree.
     */
    private MenuTreeManager.OnGetMenuTreeTraListCallback getTraTableLoadCallback() {
        return new MenuTreeManager.OnGetMenuTreeTraListCallback() {
            @Override
            public void onFail() {
                showRetryPopup(view -> getServerNodeTree());
            }

            @Override
            public void onSuccess() {
                // The splash is removed only when this flag and the Unity base-stream flag are
                // both set; otherwise this callback does nothing further.
                UnityBridge.getInstance().isLoadTraTableComplete = true;
                if (UnityBridge.getInstance().isBaseStreamComplete) {
                    // initDepthUI is posted to the UI thread while removeSplash runs on the
                    // calling thread.
                    activity.runOnUiThread(() -> FragmentHelper.getBaseFragment().initDepthUI());
                    removeSplash();
                }
            }
        };
    }

    /**
     * 초기 레이터 자동로그인 실패 시 팝업
     */
    private void autoLoginRetry() {
        // OK re-runs checkAutoLogin from the start; cancel finishes the activity.
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(view -> checkAutoLogin())
                .setCancelFun(activity::finish)
                .build()
                .show();
    }

    /**
     * Completes a login after a terms agreement: closes the agreement page, returns focus to the
     * screen below, then sends the member login with the stored token and platform.
     */
    private void memberLoginWithTerms() {
        // 약관 페이지 닫기
        Fragment fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // An OpenBaseFragment on top is destroyed before the back stack is popped.
        if (fragment instanceof OpenBaseFragment) {
            ((OpenBaseFragment) fragment).destroyFragment();
        }
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();

        Fragment topFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // With no fragment left on top, the login is not sent and loginCallBack stays set.
        if (topFragment == null) {
            return;
        }

        topFragment.requireView().requestFocus();

        // Only while entries remain on the back stack is the revealed fragment resumed or given
        // its back button handling.
        if (FragmentHelper.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (topFragment instanceof SettingMenuFragment) {
                ((SettingMenuFragment) topFragment).resumeFragment();
            }
            else if (topFragment instanceof OpenBaseFragment) {
                ((OpenBaseFragment) topFragment).initBackButtonEvent();
            }
        }

        // Uses accessToken and platformType from the setters; loginCallBack is used in every
        // outcome, and processActivityResult only routes here when it is non-null.
        LoginManager.getInstance().memberLogin(accessToken, LoginManager.getInstance().getLoginType(platformType), null, new CommonCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                Log.d(TAG, "errorCode: " + errorCode);
                Log.d(TAG, "errorMessage: " + errorMsg);
                FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", platformType.toString());
                SocialLoginManager.getInstance().logout(platformType);
                // Hiding the progress indicator is posted 100 ms later on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(() -> MessagingUnityPlayerActivity.getInstance().hideProgress(), 100);
                new PopupFragment.Builder()
                        .setTitle("fail")
                        .setContentText("fail")
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun(v -> loginCallBack.onFail())
                        .build()
                        .show();
            }

            @Override
            public void onFail(String errorCode, String errorMsg, Object obj) {
                Log.d(TAG, "errorCode: " + errorCode);
                Log.d(TAG, "errorMessage: " + errorMsg);
                FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", platformType.toString());
                SocialLoginManager.getInstance().logout(platformType);
                new Handler(Looper.getMainLooper()).postDelayed(() -> MessagingUnityPlayerActivity.getInstance().hideProgress(), 100);
                new PopupFragment.Builder()
                        .setTitle("fail")
                        .setContentText("fail")
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun(v -> loginCallBack.onFail())
                        .build()
                        .show();
            }

            @Override
            public void onSuccess() {
                FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_SUCCESS", "login_platform", platformType.toString());
                LoginManager.getInstance().setIsLoggedIn(true);
                LoginManager.getInstance().postLogin();
                new Handler(Looper.getMainLooper()).postDelayed(() -> MessagingUnityPlayerActivity.getInstance().hideProgress(), 100);

                // The callback is cleared after success so a later AGREE_MEMBER result goes to
                // initApp.
                loginCallBack.onSuccess();
                loginCallBack = null;
            }
        });
    }

    /**
     * These setters are filled by the auto-login terms path before the agreement page reports
     * back.
     */
    public void setPlatformType(PlatformType type) {
        platformType = type;
    }

    public void setAgreementPageType(String type) {
        agreementPageType = type;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public void setLoginCallBack(CommonCallback callBack) {
        loginCallBack = callBack;
    }

    /**
     * splashFragment must already exist from showSplash; afterwards the base fragment takes over
     * back button handling.
     */
    public void removeSplash() {
        FragmentHelper.getSupportFragmentManager().beginTransaction()
                .remove(splashFragment)
                .commitAllowingStateLoss();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
    }

    /* util. ****/
    private void initSocialLogin() {
        // Later calls return early once providers have been registered.
        if(socialLoginInitFlag) return;

        SocialLoginManager.getInstance().useFacebook(new FacebookConfig());

        GoogleConfig googleConfig = new GoogleConfig.Builder()
                .setClientTokenId("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .setRequireEmail(true)
                .build();
        SocialLoginManager.getInstance().useGoogle(googleConfig);
        TidConfig tidConfig = new TidConfig();
        tidConfig.clientId = "YOUR_TID_CLIENT_ID";
        tidConfig.clientName = "Jump AR";
        // Firebase id and token are read at this point, which comes after the Firebase login of
        // phase 2.
        tidConfig.firebaseId = LoginManager.getInstance().getFirebaseId();
        tidConfig.firebaseToken = LoginManager.getInstance().getFirebaseToken();
        SocialLoginManager.getInstance().useTid(tidConfig);
        AppleConfig appleConfig = new AppleConfig();
        // Apple login uses the API client's base URL with a fixed login path.
        appleConfig.domain = ServerApiClient.getInstance(activity).getBaseUrl();
        appleConfig.query = "/massivear/member/apple/login.do";
        SocialLoginManager.getInstance().useApple(appleConfig);

        // initialize runs after every provider is configured, and the flag is set only once it
        // returns.
        SocialLoginManager.getInstance().initialize(activity);
        socialLoginInitFlag = true;
    }

    /**
     * Generic retry popup: OK runs the given listener, cancel logs an event and finishes the
     * activity.
     */
    final void showRetryPopup(View.OnClickListener listener) {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(listener)
                .setCancelFun(() -> {
                    FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "app_initialize_helper", "show_retry_popup");
                    MessagingUnityPlayerActivity.getInstance().finish();
                })
                .build()
                .show();
    }
}
