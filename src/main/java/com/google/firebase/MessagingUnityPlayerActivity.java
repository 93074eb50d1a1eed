/*
 * Hosts the Unity player, drives app startup and then bridges the native screens with Unity
 * content. onCreate starts a chain of asynchronous steps, each begun from the previous step's
 * callback: network check, server status, Firebase login, app version, text download, service
 * terms and permissions, then auto or guest login. After that, initFragment and initNodeTree build
 * the native UI. Requests go to Unity through UnitySendMessage, and Unity answers through the
 * overridden On methods. Those methods pass results to listeners kept in fields or in per-key
 * maps. The static instance lets the callback classes reach the live activity.
 */
package com.google.firebase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.company.product.OverrideUnityActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.firebase.messaging.FirebaseMessagingHelper;
import com.google.gson.Gson;
import com.dalnevio.billing.library.BillingManager;
import com.dalnevio.billing.library.callback.InitializeCallback;
import com.dalnevio.billing.library.data.StoreType;
import com.dalnevio.sociallogin.library.SocialLoginManager;
import com.dalnevio.sociallogin.library.apple.AppleConfig;
import com.dalnevio.sociallogin.library.facebook.FacebookConfig;
import com.dalnevio.sociallogin.library.google.GoogleConfig;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.tid.TidConfig;
import com.skt.massivear.api.JumpServerHelper;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.AppInfo;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.ServerStatus;
import com.skt.massivear.dialog.MainProgress;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.fragment.cheertext.EditTextFragment;
import com.skt.massivear.fragment.decoration.DecorationFragment;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.serviceterm.ServiceTermFragment;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.unity.OnCameraDirectionChangedListener;
import com.skt.massivear.unity.OnContentBackButtonCompleteListener;
import com.skt.massivear.unity.OnContentLocalTRASizeListener;
import com.skt.massivear.unity.OnContentTRADeleteListener;
import com.skt.massivear.unity.OnEndPhotoCaptureListener;
import com.skt.massivear.unity.OnNodeEventResultListener;
import com.skt.massivear.unity.OnNodeEventSelectListener;
import com.skt.massivear.unity.OnNodeTraSizeCheckResultListener;
import com.skt.massivear.unity.OnRecordingListener;
import com.skt.massivear.unity.OnToggleNodeCancelListener;
import com.skt.massivear.unity.OnTraDownloadFailListener;
import com.skt.massivear.unity.OnTraDownloadProgressListener;
import com.skt.massivear.unity.OnTraDownloadSuccessListener;
import com.skt.massivear.unity.OnTraPreviewDownloadSuccessListener;
import com.skt.massivear.unity.UnityNodeInfo;
import com.skt.massivear.unity.UnityTraCheckResult;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.LogManager;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.OnApplicationDestroyListener;
import com.skt.massivear.util.OnApplicationPauseListener;
import com.skt.massivear.util.OnApplicationResumeListener;
import com.skt.massivear.util.OnPermissionResultListener;
import com.skt.massivear.util.PermissionManager;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthThreeViewController;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.ItemSelectViewController;
import com.skt.massivear.view.TopLeftTextController;
import com.skt.massivear.view.TopRightMenuController;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MessagingUnityPlayerActivity extends OverrideUnityActivity {
    /**
     * Set in onCreate only once the task-root check passes, and cleared in onDestroy by that same
     * activity. Between those points, the callback classes and the static helpers reach the
     * activity through getInstance.
     */
    private static MessagingUnityPlayerActivity instance;

    /**
     * These are single-slot listeners. Each setter replaces the previous listener, and the
     * matching Unity callback invokes it without clearing it, so it keeps receiving later results
     * until it is replaced.
     */
    OnCameraDirectionChangedListener onCameraDirectionChangedListener;
    OnRecordingListener onRecordingListener;
    OnEndPhotoCaptureListener onEndPhotoCaptureListener;
    private OnApplicationPauseListener onApplicationPauseListener;
    private OnApplicationResumeListener onApplicationResumeListener;
    private OnApplicationDestroyListener onApplicationDestroyListener;
    OnContentTRADeleteListener onContentTRADeleteListener;
    OnContentLocalTRASizeListener onContentLocalTRASizeListener;
    OnContentBackButtonCompleteListener onContentBackButtonCompleteListener;
    OnToggleNodeCancelListener onToggleNodeCancelListener;
    private OnPermissionResultListener onPermissionResultListener;
    /**
     * Created lazily by showProgressDialog and reused after that.
     */
    private MainProgress progress;
    private ServiceTermFragment serviceTermFragment;

    //  노드 아이디별로 등록되는 1회용 콜백 리스너들.
    HashMap<String, OnTraDownloadSuccessListener> onTraDownloadSuccessObserver = new HashMap<>();
    /**
     * Preview success listeners are fired by OnTRADownloadSuccess together with the full-download
     * ones, because both requests send the same Unity message.
     */
    HashMap<String, OnTraPreviewDownloadSuccessListener> onTraPreviewDownloadSuccessObserver = new HashMap<>();
    HashMap<String, OnTraDownloadFailListener> onTraDownloadFailObserver = new HashMap<>();
    /**
     * Progress listeners are not one-shot. OnTRADownloadProgress leaves them in place, and only
     * OnTRADownloadSuccess removes them, together with the success listener for the same id.
     */
    HashMap<String, OnTraDownloadProgressListener> onTraDownloadProgressObserver = new HashMap<>();
    /**
     * Keyed by the int the caller passes to ContentTRASizeCheck, not by node. Each size result
     * goes to every entry, and the entries are then removed.
     */
    HashMap<Integer, OnNodeTraSizeCheckResultListener> onNodeTraSizeCheckResultObserver = new HashMap<>();
    HashMap<String, OnNodeEventSelectListener> onNodeEventSelectObserver = new HashMap<>();
    /**
     * Answered by both OnNodeEventSuccess and OnNodeEventFail. Each entry therefore receives only
     * the first of the two results for its id and is then removed.
     */
    HashMap<String, OnNodeEventResultListener> onNodeEventSuccessObserver = new HashMap<>();

    /**
     * Set to false only by hideAllNativeUi, and set to true by the other three SetNativeUIStatus
     * handlers.
     */
    public boolean isViewPagerControl = true;

    /**
     * Guards initSocialLogin so that repeated checkAutoLogin calls register the platform configs
     * and initialize the login SDK only once per activity.
     */
    private boolean socialLoginInitFlag = false;

    static {
        // Runs when the class is loaded, before any instance exists. System.loadLibrary throws
        // UnsatisfiedLinkError if the native library cannot be found, and then the class fails to
        // load.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Returns the static field as it is, which is null outside the span between onCreate and
     * onDestroy of the task-root activity.
     */
    public static MessagingUnityPlayerActivity getInstance() {
        return instance;
    }

    /**
     * The order of steps matters here. The task-root check comes first, so a duplicate copy
     * returns before touching shared state. instance is set before PreferenceManager, Firebase
     * analytics and the global texts are initialized with it. The locale is settled and the
     * default texts are loaded before the network check, whose popup reads GlobalTextHelper. When
     * offline, onCreate returns early, so handleIntent never sees the launch intent's push extras
     * or deep link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass receives null instead of savedInstanceState, so it restores nothing from
        // a previous instance.
        super.onCreate(null);
        checkTaskRoot();
        if (isFinishing()) {
            return;
        }
        setActivityToUnityPlayer();
        setKeepScreenOn();

        instance = this;

        PreferenceManager.getInstance().init(instance);
        ServerClientManager.getInstance().init(getApplicationContext());

        // File logging follows the stored logging preference, which is read once per creation.
        if (PreferenceManager.getLoggingState()) {
            LogManager.startFileLogging();
        }

        initFirebaseAnalytics();
        initBillingManager();
        checkSystemLanguage();

        loadDefaultGlobalText();

        if (!checkInternetConnection()) {
            return;
        }

        // Starts the asynchronous chain. Every later startup step, including social login and
        // building the UI, descends from this call's callbacks.
        checkServerStatus();
        handleIntent(getIntent());
    }

    // 네트워크 연결 상태를 검사한다. 연결상태가 비정상일 경우 팝업 후 종료처리한다.
    private boolean checkInternetConnection() {
        // The device counts as online when there is an active network that is connected or
        // connecting. With no active network, getActiveNetworkInfo returns null and the check
        // fails. The popup's OK finishes the activity, and the false return stops onCreate.
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());

        if (!isConnected) {
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_network"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setOkFun(this::finishOnNoNetwork)
                    .build()
                    .show();
        }

        return isConnected;
    }

    /**
     * OK handler of the offline popup. By the time it runs, onCreate has already returned without
     * starting the chain.
     */
    public void finishOnNoNetwork(View view) {
        finish();
    }

    // 소셜 로그인 SDK 초기화를 진행한다.
    private void initSocialLogin() {
        // Later calls return at once. The flag is set only after initialize, so an exception
        // thrown before that point leaves the flag false and the next call tries again.
        if (socialLoginInitFlag) {
            return;
        }

        SocialLoginManager.getInstance().useFacebook(new FacebookConfig());

        // Four platforms are registered before initialize: Facebook, Google with email required,
        // TID and Apple. The TID config carries the Firebase id and token from LoginManager as
        // they are at the moment this runs.
        GoogleConfig googleConfig = new GoogleConfig.Builder()
                .setClientTokenId("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .setRequireEmail(true)
                .build();
        SocialLoginManager.getInstance().useGoogle(googleConfig);

        TidConfig tidConfig = new TidConfig();
        tidConfig.clientId = "YOUR_TID_CLIENT_ID";
        tidConfig.clientName = "Jump AR";
        tidConfig.firebaseId = LoginManager.getInstance().getFirebaseId();
        tidConfig.firebaseToken = LoginManager.getInstance().getFirebaseToken();
        SocialLoginManager.getInstance().useTid(tidConfig);

        AppleConfig appleConfig = new AppleConfig();
        // The Apple login endpoint is the API client's base URL followed by the fixed query path
        // below.
        appleConfig.domain = ServerApiClient.getInstance(this).getBaseUrl();
        appleConfig.query = "/massivear/member/apple/login.do";
        SocialLoginManager.getInstance().useApple(appleConfig);

        SocialLoginManager.getInstance().initialize(this);

        socialLoginInitFlag = true;
    }

    // 메뉴 트리를 읽어들이고, 결과값에 따라 적합한 처리를 해준다.
    final void initNodeTree() {
        // Each call fetches the menu tree anew with a fresh MenuTreeCallback. Success chains to
        // the TRA list and ends in initDepthUI and hideProgress. Failure offers a popup that calls
        // this method again.
        MenuTreeManager.getInstance().getMenuTree(instance, new MenuTreeCallback(this));
    }

    private void checkServerStatus() {
        // The failure popup's OK finishes the activity. A success hands the status to the UI
        // thread before any popup is built.
        JumpServerHelper.getInstance().getServerStatus(instance, new JumpServerHelper.OnServerStatusListener() {
            @Override
            public void onFail() {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun(this::finishOnServerFail)
                        .build()
                        .show();
            }

            @Override
            public void onSuccess(ServerStatus.DataSet serverStatus) {
                runOnUiThread(() -> handleServerStatus(serverStatus));
            }

            private void handleServerStatus(ServerStatus.DataSet dataSet) {
                // Status "0000" goes straight to firebaseLogin. Status "9000" shows the server
                // message and continues to firebaseLogin on OK. Any other status shows the message
                // and finishes on OK. The popup uses the message field when the stored locale is
                // "KO" and message_en otherwise.
                if (dataSet.status.equals("0000")) {
                    firebaseLoginConfirm(null);

                } else if (dataSet.status.equals("9000")) {
                    String popupContent = "";
                    if (LocaleUtils.getLocale(instance).equals("KO")) {
                        popupContent = dataSet.message;
                    } else {
                        popupContent = dataSet.message_en;
                    }
                    new PopupFragment.Builder()
                            .setContentText(popupContent)
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .setOkFun(this::firebaseLoginConfirm)
                            .build()
                            .show();
                } else {
                    String popupContent = "";
                    if (LocaleUtils.getLocale(instance).equals("KO")) {
                        popupContent = dataSet.message;
                    } else {
                        popupContent = dataSet.message_en;
                    }
                    new PopupFragment.Builder()
                            .setContentText(popupContent)
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .setOkFun(this::finishOnServerSuccess)
                            .build()
                            .show();
                }
            }

            // Continues the chain both from the "9000" popup and from the "0000" branch, which
            // calls it with null.
            public void firebaseLoginConfirm(View view) {
                firebaseLogin();
            }

            public void finishOnServerFail(View view) {
                finish();
            }

            public void finishOnServerSuccess(View view) {
                finish();
            }
        });
    }


    // 이전 로그인기록을 조회해서 자동로그인 처리를 해놓는다.
    private void checkAutoLogin() {    //  자동로그인 처리를 한다.
        // Called from checkPermission, onPermissionResultAction, retryAutoLogin and
        // onAutoLoginResult. Social login is set up first because checkLoginRecord below queries
        // the SDK.
        initSocialLogin();

        //  가장 최근에 어느 쪽에서 로그인였는지 로드함.
        PlatformType loginPlatform = PreferenceManager.getLoginPlatformType();

        String loginPlatformTest = "### loginPlatform: " + loginPlatform.toString();

        String checkLoginRecordTest = "### checkLoginRecord: " + SocialLoginManager.getInstance().checkLoginRecord(loginPlatform);

        //  해당 platform type으로 이전에 로그인된 기록이 있고 전체 로그인 차단이 아닌지 체크함.
        if (loginPlatform != PlatformType.NONE &&
                SocialLoginManager.getInstance().checkLoginRecord(loginPlatform) && !"Y".equals(AppInfoHelper.getInstance().getBlockLoginAll()))
            //  이전 로그인기록이 존재함.
            {

            // Auto login is tried only when three conditions hold: a platform other than NONE is
            // stored, the SDK holds a login record for it, and the app info does not block all
            // logins with "Y". The response callback is set before autoLogin starts, so it is in
            // place when the result comes back.
            SocialLoginManager.getInstance().setResponseCallback(result -> onAutoLoginResult(loginPlatform, result));

            //  로그인시킴.
            SocialLoginManager.getInstance().autoLogin(loginPlatform);
        } else {
            //  기존 로그인 정보를 삭제함.
            PreferenceManager.setLoginPlatform(null);

            // This is the guest path, and the stored platform was cleared just above. A successful
            // pre-login marks the user as logged out before building the UI and loading the menu
            // tree. A failure shows the retry popup.
            LoginManager.getInstance().preMemberLogin(new CommonCallback() {
                @Override
                public void onFail() {
                    autoLoginRetry();
                }

                @Override
                public void onSuccess() {
                    LoginManager.getInstance().setIsLoggedIn(false);
                    closeServiceTermPage();
                    initFragment();
                    initNodeTree();
                }
            });
        }
    }

    /**
     * Any non-empty error, such as a failure or a cancel, clears the stored platform, marks the
     * user logged out and reruns checkAutoLogin from the top. A null or empty error counts as
     * success. The SDK access token is then sent to member login, with the login type mapped from
     * the platform the result reports. A LoginItemCallback holds that result and the platform that
     * was tried.
     */
    public void onAutoLoginResult(PlatformType platformType, LoginResultItem result) {
        if (!TextUtils.isEmpty(result.error))  //  이슈(로그인 실패, 취소 등) 있음. 재시도 처리함.
        {
            //  기존 로그인 정보 없도록 삭제함.
            PreferenceManager.setLoginPlatform(null);

            LoginManager.getInstance().setIsLoggedIn(false);

            checkAutoLogin();

            return;
        }
        String onAutoLoginResultTest = "### auto login success: " + platformType.toString();

        //  결과값으로 로그인요청함.
        LoginManager.getInstance().memberLogin(result.accessToken, LoginManager.getInstance().getLoginType(result.platformType), new LoginItemCallback(this, result, platformType));
    }

    /**
     * Retry reruns checkAutoLogin. That call sets up social login again, which does nothing after
     * the first time, and rereads the stored platform. Cancel finishes the activity.
     */
    final void autoLoginRetry() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(this::retryAutoLogin)
                .setCancelFun(() -> finishFrom(this))
                .build()
                .show();
    }

    public void retryAutoLogin(View view) {
        checkAutoLogin();
    }

    /**
     * Sends the stored recording quality to Unity first. It then creates a new BaseFragment on
     * every call, registers it under FragmentType.BASE and passes it to createBaseFragment.
     */
    final void initFragment() {
        //  화질값을 보내줌.
        NativeChangeVideoQuality();

        BaseFragment baseFragment = BaseFragment.newInstance();

        FragmentHelper.addFragment(FragmentType.BASE, baseFragment);

        FragmentHelper.createBaseFragment(baseFragment);
    }

    private void checkTaskRoot() {
        // finish() only schedules the close, so onCreate returns right after this.
        if (!isTaskRoot()) {
            finish();
        }
    }

    /**
     * Shared by onCreate and onNewIntent. A null intent is ignored, and extras of any kind go to
     * the push handler before the data string is examined.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getExtras() != null) {
            FirebaseMessagingHelper.getInstance().handlePushMessage(intent.getExtras());
        }

        String deepLink = intent.getDataString();

        if (!TextUtils.isEmpty(deepLink)) {
            // 딥링크 로그 먼저 쌓고, 큐에 쌓는다
            DeepLinkHelper.sendLog(deepLink);
            DeepLinkHelper.queueDeepLink(deepLink);
        }
    }

    // 저장된 언어가 없으면 시스템 언어에 맞춰 설정한다.
    private void checkSystemLanguage() {
        // Runs only when no locale is stored, so an existing stored locale is never overwritten
        // here. A Korean device language gives "KO" and a Chinese one gives "ZH". Every other
        // language, for example "ja", falls back to "EN".
        if (TextUtils.isEmpty(LocaleUtils.getLocale(getApplicationContext()))) {
            String mobileLanguage = Locale.getDefault().getLanguage();
            switch (mobileLanguage) {
                case "ko":
                    LocaleUtils.setLocaling(getApplicationContext(), Locale.KOREA.getLanguage().toUpperCase());
                    break;

                case "zh":
                    LocaleUtils.setLocaling(getApplicationContext(), Locale.CHINA.getLanguage().toUpperCase());
                    break;

                default:
                    LocaleUtils.setLocaling(getApplicationContext(), Locale.ENGLISH.getLanguage().toUpperCase());
                    break;
            }
        }
    }

    // 파이어베이스 로그 관련 셋팅 초기화
    private void initFirebaseAnalytics() {
        // Logs APP_START once for each onCreate that passes the task-root check, before any other
        // analytics event.
        FirebaseLogHelper.getInstance().init(instance);
        FirebaseLogHelper.getInstance().logEvent("APP_START", "app_start", 1);
    }

    private void initFirebasePush() {
        // Called from firebaseLogin right after the login request is sent, without waiting for its
        // result.
        FirebaseMessagingHelper.getInstance().subscribeToAllTopic();
    }

    private void initBillingManager() {
        // Receipts for in-app and subscription items are queried only after a successful
        // initialize. Each failure calls initBillingManager again straight away, so attempts
        // repeat until one succeeds.
        BillingManager.getInstance().initialize(this, StoreType.PLAY_STORE, new InitializeCallback() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                String failLog = "BillingManager Init Fail: " + errorCode + " / " + errorMessage;

                //  초기화 실패 시 재시도함.
                initBillingManager();
            }

            @Override
            public void onSuccess() {
                BillingManager.getInstance().queryInAppItemReceipt();
                BillingManager.getInstance().querySubscriptionItemReceipt();
            }
        });
    }

    // 유니티에 기본 스트림 시작을 요청한다.
    public void UnityBaseStreamStart(String qualityMode) {
        // UnitySendMessage targets a named GameObject and method with one string argument. Every
        // Unity-bound call in this class uses the same receiver object.
        UnityPlayer.UnitySendMessage("JumpARManager", "UnityBaseStreamStart", qualityMode);
    }

    private void setActivityToUnityPlayer() {
        try {
            // Writes this activity into the Unity player's private currentActivity field by
            // reflection. The fullscreen window flag is set inside the same try. If the field
            // lookup or the write fails, the flag is skipped as well and only the stack trace is
            // printed.
            Field field = UnityPlayer.class.getDeclaredField("currentActivity");
            field.setAccessible(true);
            field.set(mUnityPlayer, this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setKeepScreenOn() {
        // Keeps the display awake while the Unity view is shown. Skipped when mUnityPlayer has not
        // been created.
        if (mUnityPlayer != null) {
            mUnityPlayer.getView().setKeepScreenOn(true);
        }
    }

    @Override
    protected String OnGetGlobalText(String key) {
        // Lets Unity read localized text through the same key table that the native popups use.
        return GlobalTextHelper.getInstance().getText(key);
    }

    @Override
    protected String OnGetSystemLanguage() {
        String language;
        // Maps the stored locale to the code returned to Unity. "KO" becomes "kr", and any other
        // value is lower-cased, so "EN" gives "en" and "ZH" gives "zh".
        if (LocaleUtils.getLocale(instance).equals("KO")) {
            language = "kr";
        } else {
            language = LocaleUtils.getLocale(instance).toLowerCase();
        }

        return language;
    }

    @Override
    protected String OnGetUserFirebaseId() {
        return LoginManager.getInstance().getFirebaseId();
    }

    @Override
    protected void OnShowNativePopup(String message) {
        // The popup text comes from two fixed keys rather than from the message argument. Its OK
        // sends NativePopupConfirm back to Unity.
        String messageTitle = GlobalTextHelper.getInstance().getText("wrong_approach");
        String messageText = GlobalTextHelper.getInstance().getText("wrong_approach_try_again");

        new PopupFragment.Builder()
                .setTitle(messageTitle)
                .setContentText(messageText)
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setOkFun(MessagingUnityPlayerActivity::sendNativePopupConfirm)
                .build()
                .show();
    }

    /**
     * Starts the base stream with the stored current-server value as its string argument.
     */
    @Override
    protected void OnUnityIsReady() {
        //  현재 서버 정보로 기본 스트림을 시작함.
        UnityBaseStreamStart(PreferenceManager.getCurrentServer());
    }

    static void sendNativePopupConfirm(View view) {
        UnityPlayer.UnitySendMessage("JumpARManager", "NativePopupConfirm", "");
    }

    //  기본 스트림 로드가 완료된 상태.
    @Override
    protected void OnBaseStreamComplete(String isFullStart) {
        // The AR camera spawns only if camera permission is already held. An isFullStart of "n"
        // then finishes the activity, even after the spawn message has been sent.
        if (PermissionManager.getInstance(this).checkForPermission(Manifest.permission.CAMERA, false)) {
            DefaultARCameraSpawn();
        }

        if (isFullStart.equals("n")) {
            finish();
        }
    }

    @Override
    public void onUnityPlayerUnloaded() {
    }

    @Override
    protected void OnAllStreamComplete() {
    }

    @Override
    protected void OnEndResolutionChange() {
    }

    @Override
    protected String OnCheckNodeRelation(String parentNodeId, String checkNodeId) {
        // Answers "Y" when checkNodeId is in the list that getAllChildNodeList returns for the
        // parent, and "N" otherwise, including when that list is empty.
        List<MenuTree.Node> childNodeList = MenuTreeManager.getInstance().getAllChildNodeList(MenuTreeManager.getInstance().getNode(parentNodeId));

        for (int i = 0; i < childNodeList.size(); i++) {
            String childNodeId = childNodeList.get(i).id;

            if (childNodeId.equals(checkNodeId)) {
                return "Y";
            }
        }

        return "N";
    }

    //  카메라 방향이 변경됨
    @Override
    protected void OnCameraDirectionChanged(boolean isFront) {
        if (onCameraDirectionChangedListener != null) {
            onCameraDirectionChangedListener.onCameraDirectionChanged(isFront);
        }
    }

    //  등록된 노드 선택 리스너에 결과를 전달하고 1회용으로 삭제한다.
    @Override
    protected void OnContentEnterStreamComplete(String nodeId) {
        // Ids to remove are collected and deleted after the loop, because removing from a HashMap
        // while iterating its keySet makes the iterator throw ConcurrentModificationException. The
        // same two-pass pattern appears in each one-shot dispatcher below.
        List<String> removeNodeEventSuccessId = new ArrayList<>();

        for (String id : onNodeEventSelectObserver.keySet()) {
            OnNodeEventSelectListener observer = onNodeEventSelectObserver.get(id);

            if (observer != null && id.equals(nodeId)) {
                removeNodeEventSuccessId.add(id);

                observer.onNodeEventSelect(nodeId);
            }
        }

        for (String removeId : removeNodeEventSuccessId) {
            onNodeEventSelectObserver.remove(removeId);
        }
    }

    @Override
    protected void OnContentEnterRequire(String nodeId) {
        // The selection is passed to DepthUIController on the UI thread.
        runOnUiThread(() -> DepthUIController.getInstance().selectCustomNode(nodeId));
    }

    @Override
    protected void OnNodeTRASizeCheckResult(String nodeInfo) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string. That skips the node update, but the
        // listeners below are still fired with the raw string.
        UnityTraCheckResult nodeInfoList = gson.fromJson(nodeInfo, UnityTraCheckResult.class);

        //  체크 결과로 노드 정보를 갱신한다.
        if (nodeInfoList != null)
            MenuTreeManager.getInstance().updateCheckedNode(nodeInfoList.nodeInfoList);

        List<Integer> removeTraSizeCheckResultKey = new ArrayList<>();

        // Every registered listener gets the same raw JSON whatever its key, and each one is then
        // removed. An entry whose value is null is left in place.
        for (Integer key : onNodeTraSizeCheckResultObserver.keySet()) {
            OnNodeTraSizeCheckResultListener observer = onNodeTraSizeCheckResultObserver.get(key);

            if (observer != null) {
                removeTraSizeCheckResultKey.add(key);   //  일회성 처리를 위해 추가. listener 참조를 삭제함.

                observer.onNodeTRASizeCheckResult(nodeInfo);    //  콜백전송
            }
        }

        for (Integer key : removeTraSizeCheckResultKey) {
            onNodeTraSizeCheckResultObserver.remove(key);
        }
    }


    @Override
    protected void OnContentTRADeleteResult(String result) {
        if (onContentTRADeleteListener != null) {
            onContentTRADeleteListener.OnContentTRADeleteResult(result);
        }
    }

    @Override
    protected void OnTRADownloadProgress(String nodeId, int progressType, double totalSize, double downloadedSize, double currentSize, float ratio) {
        // Reports progress to the listener for nodeId without removing it. Example: totalSize 100,
        // downloadedSize 40, currentSize 20 and ratio 0.5 give (40 + 0.5 × 20) / 100 = 0.5. A
        // totalSize of 0 does not throw, because double division yields Infinity or NaN and the
        // float cast keeps that value.
        for (String id : onTraDownloadProgressObserver.keySet()) {
            OnTraDownloadProgressListener observer = onTraDownloadProgressObserver.get(id);

            //  노드ID가 다운로드 중인 노드와 같다면 해당 진행율을 받도록 한다.
            if (observer != null && id.equals(nodeId)) {
                //  완료된 크기와 현재 진행분을 전체 크기로 나눈 진행률을 적용
                float overallRatio = (float) ((downloadedSize + ratio * currentSize) / totalSize);

                // The listener receives Unity's raw sizes together with the combined ratio, not
                // Unity's per-part ratio.
                observer.onTraDownloadProgress(id, progressType, totalSize, downloadedSize, currentSize, overallRatio);
            }
        }
    }

    @Override
    protected void OnTRADownloadFail(String nodeId) {
        // Removes only the fail listener. The success and progress listeners for the same id stay
        // registered, so a later success for that node still reaches them.
        List<String> removeTraDownloadFailId = new ArrayList<>();

        for (String id : onTraDownloadFailObserver.keySet()) {
            OnTraDownloadFailListener observer = onTraDownloadFailObserver.get(id);

            if (observer != null && id.equals(nodeId)) {
                removeTraDownloadFailId.add(id);

                observer.onTraDownloadFail(nodeId);
            }
        }

        //  일회성 처리를 위해 콜백리스너 삭제.
        for (String removeId : removeTraDownloadFailId) {
            onTraDownloadFailObserver.remove(removeId);
        }
    }

    @Override
    protected void OnTRADownloadSuccess(String nodeId) {
        List<String> removeTraDownloadSuccessId = new ArrayList<>();
        List<String> removePreviewTraDownloadSuccessId = new ArrayList<>();

        // One success message serves both the full request and the preview request for a node, so
        // both maps are checked for nodeId.
        for (String id : onTraDownloadSuccessObserver.keySet()) {
            OnTraDownloadSuccessListener observer = onTraDownloadSuccessObserver.get(id);

            if (observer != null && id.equals(nodeId)) {
                removeTraDownloadSuccessId.add(id);

                observer.onTraDownloadSuccess(nodeId);
            }
        }

        for (String id : onTraPreviewDownloadSuccessObserver.keySet()) {
            OnTraPreviewDownloadSuccessListener observer = onTraPreviewDownloadSuccessObserver.get(id);

            if (observer != null && id.equals(nodeId)) {
                removePreviewTraDownloadSuccessId.add(id);

                observer.onTraPreviewDownloadSuccess(nodeId);
            }
        }

        //  일회성 처리를 위해 콜백리스너 삭제.
        for (String removeId : removeTraDownloadSuccessId) {
            onTraDownloadSuccessObserver.remove(removeId);
            // The progress listener is retired together with the success listener. A preview-only
            // success leaves the progress map untouched.
            onTraDownloadProgressObserver.remove(removeId);
        }

        for (String removeId : removePreviewTraDownloadSuccessId) {
            onTraPreviewDownloadSuccessObserver.remove(removeId);
        }
    }

    @Override
    protected void OnNodeEventSuccess(String nodeId) {
        List<String> removeNodeEventSuccessId = new ArrayList<>();

        for (String id : onNodeEventSuccessObserver.keySet()) {
            OnNodeEventResultListener observer = onNodeEventSuccessObserver.get(id);

            if (observer != null && id.equals(nodeId)) {
                removeNodeEventSuccessId.add(id);

                observer.onNodeEventSuccess(nodeId);
            }
        }

        for (String removeId : removeNodeEventSuccessId) {
            onNodeEventSuccessObserver.remove(removeId);
        }
    }

    @Override
    protected void OnNodeEventFail(String nodeId) {
        List<String> removeNodeEventSuccessId = new ArrayList<>();

        for (String id : onNodeEventSuccessObserver.keySet()) {
            OnNodeEventResultListener observer = onNodeEventSuccessObserver.get(id);

            if (observer != null && id.equals(nodeId)) {
                removeNodeEventSuccessId.add(id);

                observer.onNodeEventFail(nodeId);
            }
        }

        for (String removeId : removeNodeEventSuccessId) {
            onNodeEventSuccessObserver.remove(removeId);
        }
    }

    @Override
    protected void OnSuccessStopRecording(String saveLocalPath) {
        if (onRecordingListener != null) {
            onRecordingListener.onSuccess(saveLocalPath);
        }
    }

    @Override
    protected void OnFailStopRecording() {
        //  녹화 실패
        if (onRecordingListener != null) {
            onRecordingListener.onFail();
        }
    }

    @Override
    protected void OnEndStartRecording() {
        // 녹화 시작 완료.
        if (onRecordingListener != null) {
            onRecordingListener.onStart();
        }
    }

    @Override
    protected void OnEndPhotoCapture(String saveLocalPath) {
        if (onEndPhotoCaptureListener != null) {
            onEndPhotoCaptureListener.onEndPhotoCapture(saveLocalPath);
        }
    }

    @Override
    protected void OnToggleNodeCancel(String nodeId) {
        if (onToggleNodeCancelListener != null) {
            onToggleNodeCancelListener.onToggleNodeCancel(nodeId);
        }
    }


    @Override
    protected void OnContentBackButtonComplete(boolean isComplete) {
        if (onContentBackButtonCompleteListener != null) {
            onContentBackButtonCompleteListener.onComplete(isComplete);
        }
    }

    @Override
    protected void OnEditTextInput(String text) {
        // Opens a new EditTextFragment filled with Unity's text. CancelEditTextInput or
        // SetEditTextInput later pops the back stack and reports back to Unity.
        EditTextFragment editTextFragment = EditTextFragment.newInstance();
        editTextFragment.SetEditTextDefault(text);
        FragmentHelper.createFragment(editTextFragment, "EditText");
    }

    @Override
    protected void OnContentLocalTRASizeResult(String sizeInfo) {
        if (onContentLocalTRASizeListener != null) {
            onContentLocalTRASizeListener.onContentLocalTRASizeResult(sizeInfo);
        }
    }

    @Override
    protected void OnAddNativeUIEventCallBack() {

    }

    //  카메라 재생 시작한다.
    public void DefaultARCameraSpawn() {
        UnityPlayer.UnitySendMessage("JumpARManager", "DefaultARCameraSpawn", "");
    }

    /**
     * 서버 기본 미디어 리소스 다운로드 및 , 노드의 AR Content 로드
     *
     * @param node - 로드할 노드 정보
     */
    public void ContentTRADownload(MenuTree.Node node) {
        // Sends the node serialized by its own toJson. The overloads below register their
        // listeners and then fall through to this one.
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentTRADownload", node.toJson());
    }

    /**
     * 서버 기본 미디어 리소스 다운로드 및 , 노드의 AR Content 로드
     *
     * @param node                          - 로드할 노드 정보
     * @param onTraDownloadSuccessListener  - 다운로드 성공 리스너
     * @param onTraDownloadFailListener     - 다운로드 실패 리스너
     * @param onTraDownloadProgressListener - 다운로드 진행률 리스너
     */
    public void ContentTRADownload(MenuTree.Node node, OnTraDownloadSuccessListener onTraDownloadSuccessListener, OnTraDownloadFailListener onTraDownloadFailListener, OnTraDownloadProgressListener onTraDownloadProgressListener) {
        // Each non-null listener replaces any earlier one for node.id through HashMap.put. A null
        // argument leaves an older listener for that id in place. Listeners are registered before
        // the message is sent, so they are present when Unity answers.
        if (onTraDownloadSuccessListener != null) {
            //  성공 리스너 등록
            addOnTraDownloadSuccessListener(node.id, onTraDownloadSuccessListener);
        }

        if (onTraDownloadFailListener != null) {
            //  실패 리스너 등록
            addOnTraDownloadFailListener(node.id, onTraDownloadFailListener);
        }

        if (onTraDownloadProgressListener != null) {
            //  진행률 리스너 등록
            addOnTraDownloadProgressListener(node.id, onTraDownloadProgressListener);
        }

        ContentTRADownload(node);
    }


    /**
     * 미리보기 다운로드 성공 리스너를 등록하고 서버 기본 미디어 리소스를 다운로드한다.
     *
     * @param node                            - 로드할 노드 정보
     * @param onTraPreviewDownloadSuccessListener - 다운로드 성공 리스너
     */
    public void ContentPreviewTRADownload(MenuTree.Node node, OnTraPreviewDownloadSuccessListener onTraPreviewDownloadSuccessListener) {
        // Differs from ContentTRADownload only in which map receives the listener. No fail or
        // progress listener is registered for a preview.
        if (onTraPreviewDownloadSuccessListener != null) {
            //  성공 리스너 등록
            addOnTraPreviewDownloadSuccessListener(node.id, onTraPreviewDownloadSuccessListener);
        }

        ContentTRADownload(node);
    }

    /**
     * 로컬 미디어 리소스 삭제
     *
     * @param nodeId - 삭제할 노드 아이디
     */
    public void ContentTRADelete(String nodeId, OnContentTRADeleteListener onContentTRADeleteListener) {
        // A null listener keeps the previously set delete listener, and that listener then
        // receives this request's result.
        if (onContentTRADeleteListener != null) {
            //  삭제 콜백 리스너 등록
            setOnContentTRADeleteListener(onContentTRADeleteListener);
        }

        UnityPlayer.UnitySendMessage("JumpARManager", "ContentTRADelete", nodeId);
    }

    //  AR Content 의 사용 리소스 저장 용량 반환
    public void GetARContentLocalTRASize(String nodeId, OnContentLocalTRASizeListener onContentLocalTRASizeListener) {
        // Follows the same single-slot rule as ContentTRADelete.
        if (onContentLocalTRASizeListener != null) {
            //  용량 콜백 리스너 등록
            setOnContentLocalTRASizeListener(onContentLocalTRASizeListener);
        }

        UnityPlayer.UnitySendMessage("JumpARManager", "GetARContentLocalTRASize", nodeId);
    }

    /**
     * 서버 기본 미디어 리소스 사이즈 계산
     *
     * @param nodeList                    - 선택한 노드 리스트
     * @param nodeId                      - 계산 성공 리스너 구분 키
     * @param onNodeTraSizeCheckResultListener - 미디어 리소스 다운로드 사이즈 리스너
     */
    public void ContentTRASizeCheck(List<MenuTree.Node> nodeList, int nodeId, OnNodeTraSizeCheckResultListener onNodeTraSizeCheckResultListener) {
        // nodeId here is only a listener key. It is not sent to Unity, which receives only the
        // JSON built from nodeList.
        if (onNodeTraSizeCheckResultListener != null) {
            //  결과 리스너를 등록.
            addOnNodeTraSizeCheckResultListener(nodeId, onNodeTraSizeCheckResultListener);
        }

        ContentTRASizeCheck(nodeList);
    }

    /**
     * 서버 기본 미디어 리소스 사이즈 계산
     *
     * @param nodeList - 선택한 노드 리스트
     */
    public void ContentTRASizeCheck(List<MenuTree.Node> nodeList) {
        // Unlike the plain node sends, this one transmits the expanded list from ContentJsonCreate
        // rather than only the given nodes.
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentTRASizeCheck", ContentJsonCreate(nodeList));
    }

    public String ContentJsonCreate(List<MenuTree.Node> nodeList) {
        // The copy starts with the given nodes. For each parent, its child-download nodes are
        // appended when getIsChildDownload is true, followed by its default load node. Example:
        // parents [A, B], with A having download children [A1, A2] and defaults dA and dB, give
        // [A, B, A1, A2, dA, dB]. The list is wrapped as UnityNodeInfo.NodeDataset and serialized
        // with Gson.
        List<MenuTree.Node> nodeTraSizeCheckList = new ArrayList<>(nodeList);
        //  하위 다운로드 노드와 기본 로드 노드를 함께 추가한다.
        for (MenuTree.Node parentNode : nodeList) {
            if (parentNode.getIsChildDownload()) {
                for (MenuTree.Node childNode : MenuTreeManager.getInstance().getChildDownloadNodeList(parentNode)) {
                    nodeTraSizeCheckList.add(childNode);
                }
            }

            nodeTraSizeCheckList.add(MenuTreeManager.getInstance().getDefaultLoadNode(parentNode));
        }

        Gson gson = new Gson();
        UnityNodeInfo nodeInfo = new UnityNodeInfo();
        nodeInfo.NodeDataset = nodeTraSizeCheckList;

        return gson.toJson(nodeInfo);
    }

    /**
     * AR Content 의 오브젝트 생성 요청
     *
     * @param node - 선택한 부모 노드
     */
    public void ContentNodeEventSelect(MenuTree.Node node) {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentNodeEventSelect", node.toJson());
    }

    /**
     * AR Content 의 오브젝트 생성 요청
     *
     * @param node                - 선택한 부모 노드
     * @param OnNodeEventNotifier - 오브젝트 생성 성공시 이벤트 반환 리스너
     */
    public void ContentNodeEventSelect(MenuTree.Node node, OnNodeEventResultListener OnNodeEventNotifier) {
        // The listener goes into the event-result map, which OnNodeEventSuccess or OnNodeEventFail
        // answers.
        if (OnNodeEventNotifier != null) {
            //  오브젝트 생성 요청 결과 리스너를 등록. 콜백 리스너에서 적용 결과를 알려준다.
            addOnNodeEventSuccessObserver(node.id, OnNodeEventNotifier);
        }

        ContentNodeEventSelect(node);
    }

    /**
     * AR Content 의 오브젝트 생성 요청
     *
     * @param node - 선택한 부모 노드
     */
    public void ContentNodeSelect(MenuTree.Node node, OnNodeEventSelectListener onNodeEventSelect) {
        // This listener goes into the select map instead, which OnContentEnterStreamComplete
        // answers.
        if (onNodeEventSelect != null) {
            //  오브젝트 생성 요청 성공 리스너를 등록. 콜백 리스너에서 적용 결과를 알려준다.
            addOnNodeEventSelectListener(node.id, onNodeEventSelect);
        }

        ContentNodeSelect(node);
    }

    /**
     * AR Content 의 오브젝트 생성 요청
     *
     * @param node - 선택한 부모 노드
     */
    public void ContentNodeSelect(MenuTree.Node node) {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentNodeSelect", node.toJson());
    }

    /**
     * 잠시 Drawing을 중지한다.
     */
    public void ContentARCameraPause() {
        // Pause and start are sent as separate messages, and this class keeps no record of which
        // one was sent last.
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentARCameraPause", "");
    }

    /**
     * Drawing을 다시 시작한다.
     */
    public void ContentARCameraStart() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentARCameraStart", "");
    }

    /**
     * 컨텐츠 뒤로가기 요청
     */
    public void ContentBackButton(OnContentBackButtonCompleteListener onContentBackButtonCompleteListener) {
        if (onContentBackButtonCompleteListener != null) {
            //  완료 콜백 리스너 등록
            setOnContentBackButtonCompleteListener(onContentBackButtonCompleteListener);
        }

        UnityPlayer.UnitySendMessage("JumpARManager", "ContentBackButton", "");
    }

    /**
     * AR Content 의 오브젝트 모두 삭제
     */
    public void ContentObjectDestroy() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentARObjectDestroy", "");
    }

    /**
     * AR Drawing 모두 중지 및 AR content 파일들 unload
     */
    public void ContentUnload() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentUnload", "");
    }

    /**
     * 소리 끄기
     */
    public void ContentSoundOff() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSoundOff", "");
    }

    /**
     * 소리 켜기
     */
    public void ContentSoundOn() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSoundOn", "");
    }

    /**
     * 카메라 전/후면 변경
     */
    public void ContentSetARCameraDirectionToggle() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSetARCameraDirectionToggle", "");
    }

    /**
     * 바닥 인식 시작
     */
    public void ContentSetPlaneMode() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSetPlaneMode", "");
    }

    /**
     * 바닥 인식 비활성화
     */
    public void ContentSetNoPlaneMode() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSetNoPlaneMode", "");
    }

    //  키보드 입력 취소를 유니티로 알린다.
    public void CancelEditTextInput() {
        // The back stack is popped immediately rather than scheduled, so initBackButtonEvent and
        // the Unity message both run after the pop has completed.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();

        UnityPlayer.UnitySendMessage("JumpARManager", "CancelEditTextInput", "");
    }

    //  키보드 입력 완료 이벤트로 받은 텍스트를 다시 유니티로 준다.
    public void SetEditTextInput(String checkText) {
        // Follows the same order as CancelEditTextInput, and passes the confirmed text to Unity
        // unchanged.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();

        UnityPlayer.UnitySendMessage("JumpARManager", "SetEditTextInput", checkText);
    }

    //  정사각형 화면으로 설정
    public void SetSquareScreen() {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetSquareScreen", "");
    }

    //  전체 화면으로 설정
    public void SetFullScreen() {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetFullScreen", "");
    }

    //  녹화 화질 모드를 보내줌.(string)
    public void NativeChangeVideoQuality() {
        // Sent from initFragment before the base fragment is created.
        UnityPlayer.UnitySendMessage("JumpARManager", "ChangeVideoQuality", PreferenceManager.getRecordQualityMode());
    }

    //  하단 UI 영역 정보를 유니티에 전달.(string)
    public void SetNativeBottomUIArea(String areaInfo) {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetNativeBottomUIArea", areaInfo);
    }

    //  화면 안전 영역 정보를 유니티에 전달.(string)
    public void SetScreenSafeArea(String resolution) {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetScreenSafeArea", resolution);
    }

    //  토글 버튼 이벤트를 유니티에 전달.
    public void NativeToggleBtn(String direction) {
        UnityPlayer.UnitySendMessage("JumpARManager", "NativeToggleBtn", direction);
    }

    //  일반 버튼 이벤트를 유니티에 전달.(string)
    public void NativeNormalBtn(String btn) {
        UnityPlayer.UnitySendMessage("JumpARManager", "NativeNormalBtn", btn);
    }

    //  카메라로 현재 비춰지고 있는 화면을 사진으로 저장.
    public void PhotoCapture(OnEndPhotoCaptureListener onEndPhotoCaptureListener) {
        if (onEndPhotoCaptureListener != null) {
            setOnEndPhotoCaptureListener(onEndPhotoCaptureListener);    // 촬영 완료 콜백 리스너 등록
        }

        UnityPlayer.UnitySendMessage("JumpARManager", "PhotoCapture", "");
    }

    //  저장된 미디어 파일들 제거한다
    public void DeleteAllMediaFiles() {
        UnityPlayer.UnitySendMessage("JumpARManager", "DeleteAllMediaFiles", "");
    }

    //  녹화 시작을 요청한다.
    public void StartRecording(OnRecordingListener onRecordingListener, int recordTimer) {
        if (onRecordingListener != null) {
            setOnRecordingListener(onRecordingListener);    //  녹화 완료 콜백 리스너 등록
        }

        // The timer is sent as its decimal string, so 15 becomes "15".
        UnityPlayer.UnitySendMessage("JumpARManager", "StartRecording", String.valueOf(recordTimer));
    }

    public void StopRecording() {
        // Progress is shown before asking Unity to stop, and this method does not hide it.
        showProgress();

        UnityPlayer.UnitySendMessage("JumpARManager", "StopRecording", "");
    }

    //  유니티에서 전달된 상태값에 따라 네이티브 UI 표시를 분기한다.
    @Override
    public void SetNativeUIStatus(String noti) {
        // Every status, including unknown ones, is queued to the camera UI controller first. Only
        // the four known codes change visibility, and those changes run on the UI thread.
        DepthUIController.getInstance().getCameraUIController().queueUIStatus(noti);

        switch (noti) {
            case "HA":  //  네이티브 UI 모두 숨김
                runOnUiThread(this::hideAllNativeUi);
                break;

            case "SA":  //  네이티브 UI 모두 표시
                runOnUiThread(this::showAllNativeUi);
                break;

            case "SB":  //  뎁스 UI만 표시
                runOnUiThread(this::showDepthOnlyUi);
                break;

            case "ST":  //  상단 UI만 표시
                runOnUiThread(this::showTopUiOnly);
                break;

            default:
                break;
        }
    }

    /**
     * Hides all five native UI parts and turns off view-pager control.
     */
    public void hideAllNativeUi() {
        FragmentHelper.getBaseFragment().setVisibility(false);
        DepthUIController.getInstance().setVisibility(false);
        TopRightMenuController.getInstance().setVisibility(false);
        TopLeftTextController.getInstance().setVisibility(false);
        DepthThreeViewController.getInstance().setVisibility(false);

        isViewPagerControl = false;
    }

    public void showAllNativeUi() {
        // While recording, no part is shown and only the flag is set. Otherwise the top bars
        // always return. The base fragment and depth UI return only when the item-select page is
        // closed, and the depth-three view returns only if its last visibility state was visible.
        boolean isRecording = DepthUIController.getInstance().getCameraUIController().isRecording();

        if (ItemSelectViewController.getInstance().isPageOpened() == false && isRecording == false) {
            FragmentHelper.getBaseFragment().setVisibility(true);
            DepthUIController.getInstance().setVisibility(true);
        }

        if (isRecording == false) {
            TopRightMenuController.getInstance().setVisibility(true);
            TopLeftTextController.getInstance().setVisibility(true);
        }

        if (DepthThreeViewController.getInstance().getLastVisibilityState() == true && isRecording == false) {
            DepthThreeViewController.getInstance().setVisibility(true);
        }

        isViewPagerControl = true;
    }

    public void showTopUiOnly() {
        // The base fragment and depth UI are hidden unconditionally. The top bars, and the
        // depth-three view if it was last visible, return only when not recording.
        boolean isRecording = DepthUIController.getInstance().getCameraUIController().isRecording();

        FragmentHelper.getBaseFragment().setVisibility(false);
        DepthUIController.getInstance().setVisibility(false);

        if (isRecording == false) {
            TopRightMenuController.getInstance().setVisibility(true);
            TopLeftTextController.getInstance().setVisibility(true);
        }

        if (DepthThreeViewController.getInstance().getLastVisibilityState() == true && isRecording == false) {
            DepthThreeViewController.getInstance().setVisibility(true);
        }

        isViewPagerControl = true;
    }

    public void showDepthOnlyUi() {
        // The depth UI appears only when the item-select page is closed and nothing is recording.
        // The top bars are hidden, and the depth-three view is left as it is.
        boolean isRecording = DepthUIController.getInstance().getCameraUIController().isRecording();

        FragmentHelper.getBaseFragment().setVisibility(false);

        if (ItemSelectViewController.getInstance().isPageOpened() == false && isRecording == false) {
            DepthUIController.getInstance().setVisibility(true);
        }

        TopRightMenuController.getInstance().setVisibility(false);
        TopLeftTextController.getInstance().setVisibility(false);

        isViewPagerControl = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent is handled first and then stored with setIntent, so later getIntent calls
        // return it instead of the launch intent.
        handleIntent(intent);

        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 1001 and a non-null result extra reaches the switch.
        // Every result, handled or not, is still forwarded to SocialLoginManager after the switch,
        // even when a branch has called finish.
        if (resultCode == RESULT_OK && requestCode == 1001 && data.getStringExtra("result") != null) {
            switch (data.getStringExtra("result")) {
                // Both marketing outcomes save the choice, clear the service-term flag and
                // continue startup at checkPermission. They differ only in the stored flag and in
                // the logged value, 1 or 0.
                case "AGREE_WITH_MKT": //  마케팅 동의 "Y" 처리
                    FirebaseLogHelper.getInstance().logEvent("AGREE_AND_START", "marketing_option_selected", 1);

                    PreferenceManager.setMarketingAgreeFlagForLoginUser(true);
                    showProgress();
                    PreferenceManager.setServiceTermFlag(false);

                    checkPermission();

                    break;

                case "AGREE_WITH_NO_MKT":    //  마케팅 동의 "N" 처리
                    FirebaseLogHelper.getInstance().logEvent("AGREE_AND_START", "marketing_option_selected", 0);

                    PreferenceManager.setMarketingAgreeFlagForLoginUser(false);
                    showProgress();
                    PreferenceManager.setServiceTermFlag(false);

                    checkPermission();

                    break;

                case "AGREE_MEMBER":    //  통합약관 동의 처리
                    // When LoginItemCallback has left a pending loginCallBack, the interrupted
                    // login resumes through memberLoginWithTerms. Without one, the UI is built
                    // directly, as after a completed login.
                    LoginManager.getInstance().setIsLoggedIn(true);

                    if (loginCallBack != null)   //  로그인 진행 중 약관에 동의한 경우
                        memberLoginWithTerms();
                    else {
                        closeServiceTermPage();
                        initFragment();
                        initNodeTree();
                    }
                    break;

                case "DENY":
                    // A DENY from the login terms page leaves the activity open. A DENY from any
                    // other page, or when agreementPageType was never set, finishes the activity.
                    if (!"LOGIN".equals(agreementPageType)) //  로그인 약관 페이지가 아니면 종료
                    {
                        finish();
                    }
                    break;

                case "DISAGREE_MEMBER":    //  통합약관 미동의 처리
                    // The popup has no OK action attached, so the flow does not advance from here.
                    new PopupFragment.Builder()
                            .setTitle(GlobalTextHelper.getInstance().getText("social_login_service_term_popup_title"))
                            .setContentText(GlobalTextHelper.getInstance().getText("social_login_service_term_popup_description"))
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .build()
                            .show();
                    break;

                // Any other result string finishes the activity.
                default:
                    finish();
                    break;
            }
        }

        //  소셜 로그인 결과를 전달함.
        SocialLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    final void closeServiceTermPage() {
        // Called on every path that builds the main UI, and does nothing while serviceTermFragment
        // is null. commitAllowingStateLoss lets the removal go ahead after the activity state has
        // been saved, where commit would throw IllegalStateException.
        if (serviceTermFragment != null) {
            FragmentHelper.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(serviceTermFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (onApplicationPauseListener != null) {
            onApplicationPauseListener.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (onApplicationResumeListener != null) {
            onApplicationResumeListener.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        // Listeners run after super.onDestroy. instance is cleared last, so they can still call
        // getInstance(). A copy that checkTaskRoot finished never became the instance, so it
        // leaves the live activity's instance and login modules alone.
        super.onDestroy();
        if (instance != this) {
            return;
        }

        if (onApplicationDestroyListener != null) {
            onApplicationDestroyListener.onDestroy();
        }

        SocialLoginManager.getInstance().release();

        instance = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // With no listener set, the permission result is ignored here.
        if (onPermissionResultListener != null) {
            onPermissionResultListener.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 노드 아이디에 매칭되는 리스너를 등록한다.
     *
     * @param downloadNodeId               - 다운로드할 node ID
     * @param onTraDownloadSuccessListener - Tra다운로드 성공 listener
     */
    public void addOnTraDownloadSuccessListener(String downloadNodeId, OnTraDownloadSuccessListener onTraDownloadSuccessListener) {
        // put replaces any listener already registered for the same id. The same holds for each
        // add method below.
        onTraDownloadSuccessObserver.put(downloadNodeId, onTraDownloadSuccessListener);
    }

    /**
     * 노드 아이디에 매칭되는 리스너를 등록한다.
     *
     * @param downloadNodeId                      - 다운로드할 node ID
     * @param onTraPreviewDownloadSuccessListener - Tra preview다운로드 성공 listener
     */
    public void addOnTraPreviewDownloadSuccessListener(String downloadNodeId, OnTraPreviewDownloadSuccessListener onTraPreviewDownloadSuccessListener) {
        onTraPreviewDownloadSuccessObserver.put(downloadNodeId, onTraPreviewDownloadSuccessListener);
    }

    /**
     * 노드 아이디에 매칭되는 리스너를 등록한다.
     *
     * @param downloadNodeId               - 다운로드할 node ID
     * @param onTraDownloadProgressListener - Tra 진행 listener
     */
    public void addOnTraDownloadProgressListener(String downloadNodeId, OnTraDownloadProgressListener onTraDownloadProgressListener) {
        onTraDownloadProgressObserver.put(downloadNodeId, onTraDownloadProgressListener);
    }

    /**
     * 노드 아이디에 매칭되는 리스너를 등록한다.
     *
     * @param downloadNodeId           - 다운로드할 node ID
     * @param onTraDownloadFailListener - Tra 다운로드 실패 listener
     */
    public void addOnTraDownloadFailListener(String downloadNodeId, OnTraDownloadFailListener onTraDownloadFailListener) {
        onTraDownloadFailObserver.put(downloadNodeId, onTraDownloadFailListener);
    }

    /**
     * 구분 키에 매칭되는 리스너를 등록한다.
     *
     * @param nodeId                          - 리스너 구분 키
     * @param onNodeTraSizeCheckResultListener - Tra 사이즈 체크 결과 listener
     */
    public void addOnNodeTraSizeCheckResultListener(int nodeId, OnNodeTraSizeCheckResultListener onNodeTraSizeCheckResultListener) {
        onNodeTraSizeCheckResultObserver.put(nodeId, onNodeTraSizeCheckResultListener);
    }

    /**
     * 노드 아이디에 매칭되는 리스너를 등록한다.
     *
     * @param nodeId                   - 선택할 node ID
     * @param onNodeEventSelectListener - 노드 셀렉트 성공 listener
     */
    public void addOnNodeEventSelectListener(String nodeId, OnNodeEventSelectListener onNodeEventSelectListener) {
        onNodeEventSelectObserver.put(nodeId, onNodeEventSelectListener);
    }

    /**
     * 노드 아이디에 매칭되는 리스너를 등록한다.
     *
     * @param nodeId                       - 선택할 node ID
     * @param onNodeEventResultListener - 노드 이벤트 결과 listener
     */
    public void addOnNodeEventSuccessObserver(String nodeId, OnNodeEventResultListener onNodeEventResultListener) {
        onNodeEventSuccessObserver.put(nodeId, onNodeEventResultListener);
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    public void dismissProgress() {
        // Dismisses only when the dialog is visible. dismissAllowingStateLoss avoids the exception
        // that a plain dismiss raises after the state has been saved.
        if (progress != null && progress.isVisible()) {
            progress.dismissAllowingStateLoss();
        }
    }

    public void showProgress() {
        // runOnUiThread runs the step at once when already on the UI thread and posts it
        // otherwise, so any thread may call this method.
        runOnUiThread(this::showProgressDialog);
    }

    public void hideProgress() {
        runOnUiThread(this::dismissProgress);
    }

    public void showProgressDialog() {
        // One MainProgress is reused, and isAdded prevents a second show while it is up or its
        // dismissal is still pending (adding it twice throws). An exception from show is only printed.
        if (progress == null) {
            progress = new MainProgress();
        }

        try {
            if (!progress.isAdded()) {
                progress.show(FragmentHelper.getSupportFragmentManager(), "progress");   //  show에서 exception이 발생할 수 있음.
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnEndPhotoCaptureListener(OnEndPhotoCaptureListener onEndPhotoCaptureListener) {
        this.onEndPhotoCaptureListener = onEndPhotoCaptureListener;
    }

    public void setOnCameraDirectionChangedListener(OnCameraDirectionChangedListener onCameraDirectionChangedListener) {
        this.onCameraDirectionChangedListener = onCameraDirectionChangedListener;
    }

    public void setOnRecordingListener(OnRecordingListener onRecordingListener) {
        this.onRecordingListener = onRecordingListener;
    }

    public void setOnApplicationPauseListener(OnApplicationPauseListener onApplicationPauseListener) {
        this.onApplicationPauseListener = onApplicationPauseListener;
    }

    public void setOnApplicationResumeListener(OnApplicationResumeListener onApplicationResumeListener) {
        this.onApplicationResumeListener = onApplicationResumeListener;
    }

    public void setOnApplicationDestroyListener(OnApplicationDestroyListener onApplicationDestroyListener) {
        this.onApplicationDestroyListener = onApplicationDestroyListener;
    }

    public void setOnContentTRADeleteListener(OnContentTRADeleteListener onContentTRADeleteListener) {
        this.onContentTRADeleteListener = onContentTRADeleteListener;
    }

    public void setOnContentLocalTRASizeListener(OnContentLocalTRASizeListener onContentLocalTRASizeListener) {
        this.onContentLocalTRASizeListener = onContentLocalTRASizeListener;
    }

    public void setOnContentBackButtonCompleteListener(OnContentBackButtonCompleteListener onContentBackButtonCompleteListener) {
        this.onContentBackButtonCompleteListener = onContentBackButtonCompleteListener;
    }

    public void setOnToggleNodeCancelListener(OnToggleNodeCancelListener onToggleNodeCancelListener) {
        this.onToggleNodeCancelListener = onToggleNodeCancelListener;
    }

    public void setOnPermissionResultListener(OnPermissionResultListener onPermissionResultListener) {
        this.onPermissionResultListener = onPermissionResultListener;
    }

    /**
     * These three fields and loginCallBack hold a login that the terms page interrupted.
     * LoginItemCallback fills them before opening the agreement page, and onActivityResult and
     * memberLoginWithTerms read them when the page returns.
     */
    private String accessToken;
    /**
     * Also read by AccessTokenLoginCallback for its analytics event and its social logout.
     */
    PlatformType platformType;
    private String agreementPageType;

    public void setAgreementPageType(String value) {
        agreementPageType = value;
    }

    public void setPlatformType(PlatformType value) {
        platformType = value;
    }

    public void setAccessToken(String value) {
        accessToken = value;
    }

    public void setLoginCallBack(CommonCallback callBack) {
        loginCallBack = callBack;
    }

    /**
     * Non-null while a login interrupted by the terms page is pending. AccessTokenLoginCallback
     * clears it on success, and a failure leaves it set.
     */
    CommonCallback loginCallBack;

    private void memberLoginWithTerms() {
        // Tears down the agreement screen if it is the top OpenBaseFragment, then pops one
        // back-stack entry at once. The new top screen is given focus and resumed according to its
        // type. Only then are the stored token and platform sent to member login with an
        // AccessTokenLoginCallback.
        Fragment topFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (topFragment instanceof OpenBaseFragment) {
            ((OpenBaseFragment) topFragment).destroyFragment();
        }

        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();

        topFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // None during an auto login at the start (TermsAgreeCallback): no screen is up yet.
        if (topFragment != null) topFragment.getView().requestFocus();

        // Screens are resumed only while the back stack still holds entries after the pop.
        if (FragmentHelper.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (topFragment instanceof DecorationFragment) {
                ((DecorationFragment) topFragment).resumeFragment();
            } else if (topFragment instanceof SettingMenuFragment) {
                ((SettingMenuFragment) topFragment).resumeFragment();
            } else if (topFragment instanceof OpenBaseFragment) {
                ((OpenBaseFragment) topFragment).initBackButtonEvent();
            }
        }

        // Passes null as the third argument and reports the outcome to AccessTokenLoginCallback.
        LoginManager.getInstance().memberLogin(accessToken, LoginManager.getInstance().getLoginType(platformType), null, new AccessTokenLoginCallback(this));
    }

    private void preMemberRegister(boolean isAgreeMkt) {
        LoginManager.getInstance().preMemberRegister(isAgreeMkt, new CommonCallback() {
            @Override
            public void onFail() {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .build()
                        .show();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void checkAppVersion() {
        //  앱 버전 체크함.
        JumpServerHelper.getInstance().getAppInfo(instance, new JumpServerHelper.OnAppInfoListener() {
            @Override
            public void onFail() {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun(MessagingUnityPlayerActivity.this::finishOnFail)
                        .build()
                        .show();
            }

            @Override
            public void onSuccess(AppInfo.DataSet appInfoDataSet) {
                runOnUiThread(() -> {
                    String popupMsg;
                    String updateType = "";

                    // Stores the app info and the text version before choosing a popup, because
                    // later steps read AppInfoHelper: checkAutoLogin reads the block-all flag, and
                    // checkServiceTerm reads the agreement page.
                    AppInfoHelper.getInstance().init(appInfoDataSet, MessagingUnityPlayerActivity.this);

                    //  V컬러링 차단 여부를 저장한다.
                    PreferenceManager.setVColorRing(!AppInfoHelper.getInstance().isVColoringBlock());

                    //  다국어 버전 정보를 파싱한다.
                    GlobalTextHelper.getInstance().parseVersion(appInfoDataSet, LocaleUtils.getLocale(instance));

                    // updateType stays "" when the server sends none, which makes the checks below
                    // fall through to downloadGlobalText.
                    if (!TextUtils.isEmpty(appInfoDataSet.appUpdateInfo.updateType)) {
                        updateType = appInfoDataSet.appUpdateInfo.updateType;
                    }

                    // The popup text is the server's updateMessage when present. Otherwise it is a
                    // built-in key chosen by type: "F" gets the forced text, and any other type,
                    // including empty, gets the selective one. The button labels likewise fall
                    // back to built-in strings when the server sends none.
                    if (!TextUtils.isEmpty(appInfoDataSet.appUpdateInfo.updateMessage)) {
                        popupMsg = appInfoDataSet.appUpdateInfo.updateMessage;
                    } else {
                        if (updateType.equals("F")) {
                            popupMsg = GlobalTextHelper.getInstance().getText("popup_app_download_force");
                        } else {
                            popupMsg = GlobalTextHelper.getInstance().getText("popup_app_download_select");
                        }
                    }

                    String updateButtonOk = "스토어로 이동";
                    if (!TextUtils.isEmpty(appInfoDataSet.appUpdateInfo.updateButtonOK)) {
                        updateButtonOk = appInfoDataSet.appUpdateInfo.updateButtonOK;
                    }

                    String updateButtonCancel = "실행";
                    if (!TextUtils.isEmpty(appInfoDataSet.appUpdateInfo.updateButtonCancel)) {
                        updateButtonCancel = appInfoDataSet.appUpdateInfo.updateButtonCancel;
                    }

                    // Only "F" and "S" show a popup. "F" has a single OK that opens the store and
                    // finishes, with no path onward to downloadGlobalText. "S" lets the user
                    // either open the store and finish, or continue to downloadGlobalText. Any
                    // other type, or an empty one, continues directly.
                    if (!TextUtils.isEmpty(updateType)) {
                        if (updateType.equals("F")) {
                            new PopupFragment.Builder()
                                    .setContentText(popupMsg)
                                    .setOkText(updateButtonOk)
                                    .setOkFun(this::forceUpdateConfirm)
                                    .build()
                                    .show();
                        } else if (updateType.equals("S")) {
                            new PopupFragment.Builder()
                                    .setContentText(popupMsg)
                                    .setCancelText(updateButtonCancel)
                                    .setOkText(updateButtonOk)
                                    .setOkFun(this::selectiveUpdateConfirm)
                                    .setCancelFun(this::selectiveUpdateLater)
                                    .build()
                                    .show();
                        } else {
                            downloadGlobalText();
                        }
                    } else {
                        downloadGlobalText();
                    }
                });
            }

            public void forceUpdateConfirm(View view) {
                FirebaseLogHelper.getInstance().logEvent("APP_FORCE_UPDATE", "", "");

                IntentHelper.openStore();
                MessagingUnityPlayerActivity.this.finish();
            }

            public void selectiveUpdateConfirm(View view) {
                FirebaseLogHelper.getInstance().logEvent("APP_SELECTIVE_UPDATE", "updated", 1);

                IntentHelper.openStore();
                MessagingUnityPlayerActivity.this.finish();
            }

            public void selectiveUpdateLater() {
                // Logs 2 for "later", where selectiveUpdateConfirm logs 1, and then resumes the
                // startup chain.
                FirebaseLogHelper.getInstance().logEvent("APP_SELECTIVE_UPDATE", "updated", 2);

                downloadGlobalText();
            }
        });
    }

    public void finishOnFail(View view) {
        finish();
    }

    private void checkServiceTerm() {
        // With no agreement page URL, the chain goes straight to checkPermission. Otherwise the
        // page opens with "N", and the chain resumes from the AGREE_WITH_MKT or AGREE_WITH_NO_MKT
        // branch of onActivityResult.
        final String agreementPageUrl = AppInfoHelper.getInstance().getAgreementPage();

        if (agreementPageUrl == null) {
        /*
        서비스 약관 동의가 따로 없는 버전
        */
            //  권한 체크시작 시작
            checkPermission();
        } else {
            IntentHelper.openAgreementWebBrowserActivity(agreementPageUrl, "N");
        }
    }

    private void checkPermission() {
        // When permissions are missing, a listener bound to request code 1 is installed before
        // requestAllPermission(1), so the result reaches onPermissionResultAction with matching
        // codes.
        if (PermissionManager.getInstance(getInstance()).checkAllRequirePermission()) {
            checkAutoLogin();
        } else {
            //  권한요청콜을 보낸다.
            getInstance().setOnPermissionResultListener((requestCode, permissions, grantResults) -> onPermissionResultAction(1, requestCode, permissions, grantResults));

            PermissionManager.getInstance(getInstance()).requestAllPermission(1);
        }
    }

    private void downloadGlobalText() {
        // A download is needed when any of four conditions holds: the server version is null or
        // empty, the stored local version for the locale is empty, the local text file is missing,
        // or the server version differs from the local one. Example: server "5" with local "4"
        // downloads, while server "5" with local "5" and the file present reuses the file.
        String serverVersion = GlobalTextHelper.getInstance().getServerVersion();
        String localVersion = LocaleUtils.getLocaleVersion(getApplicationContext(), LocaleUtils.getLocale(getApplicationContext()));

        File globalTextFile = GlobalTextHelper.getInstance().getLocalGlobalTextFile(LocaleUtils.getLocale(getApplicationContext()));

        boolean isNeedToDownload =
                TextUtils.isEmpty(serverVersion)
                        || TextUtils.isEmpty(localVersion)
                        || !globalTextFile.exists();

        if (serverVersion != null && !serverVersion.equals(localVersion))   //  서버 버전 수신 성공 && 버전이 서로 다른 경우
        {
            isNeedToDownload = true;
        }

        if (isNeedToDownload) {
            //  다운로드 요청
            JumpServerHelper.getInstance().downloadGlobalText(instance, new JumpServerHelper.OnGlobalTextDownloadListener() {
                @Override
                public void onFail() {
                    // A failed download keeps whatever texts are already loaded and still
                    // continues startup.
                    checkServiceTerm();
                }

                @Override
                public void onSuccess(File downloadResult) {
                    // The version is recorded for the current locale before the file is parsed,
                    // using the serverVersion captured above.
                    LocaleUtils.setLocalingVersion(getApplicationContext(), LocaleUtils.getLocale(getApplicationContext()), serverVersion);

                    GlobalTextHelper.getInstance().init(downloadResult);

                    checkServiceTerm();
                }
            });
        } else {
            //  기존에 다운로드 받아 놓은 리스트 활용함
            File textFile = GlobalTextHelper.getInstance().getLocalGlobalTextFile(LocaleUtils.getLocale(getApplicationContext()));

            // The file was present at the check above. If it has vanished since, the method
            // returns and the startup chain goes no further.
            if (!textFile.exists()) {
                return;
            }

            GlobalTextHelper.getInstance().init(textFile);

            checkServiceTerm();
        }
    }

    public void onPermissionResultAction(int requestCode, int oldRequestCode, String[] permissionString, int[] grantResults) {
        // The first argument is the code this listener was bound to, and the second is the code
        // Android reported. When they differ, nothing happens.
        if (requestCode == oldRequestCode) {
            // The stream looks for any denied result. An empty grantResults array, which Android
            // delivers when the request is interrupted, counts as all granted and continues to
            // checkAutoLogin.
            if (Arrays.stream(grantResults).filter(MessagingUnityPlayerActivity::isPermissionDenied).findAny().orElse(PackageManager.PERMISSION_GRANTED) != PackageManager.PERMISSION_GRANTED) {
                String message = "";

                boolean isDenied = false;
                int length = permissionString.length;
                // permissions and grantResults are parallel arrays of equal length. Only camera,
                // microphone and write-storage denials raise the popup. When several are denied,
                // the last one in array order sets the message, so camera then microphone denied
                // shows the microphone text. Denials of any other permission fall through to
                // checkAutoLogin.
                for (int i = 0; i < length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        switch (permissionString[i]) {
                            case Manifest.permission.CAMERA:
                                message = GlobalTextHelper.getInstance().getText("popup_permission_camera");
                                isDenied = true;
                                break;
                            case Manifest.permission.RECORD_AUDIO:
                                message = GlobalTextHelper.getInstance().getText("popup_permission_mic");
                                isDenied = true;
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                message = GlobalTextHelper.getInstance().getText("popup_permission_write");
                                isDenied = true;
                                break;
                        }
                    }
                }
                if (isDenied) {
                    // OK opens the system permission page and finishes, and cancel only finishes.
                    // Neither choice continues startup.
                    new PopupFragment.Builder()
                            .setContentText(message)
                            .setOkText(GlobalTextHelper.getInstance().getText("common_setting"))
                            .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                            .setOkFun(MessagingUnityPlayerActivity::openPermissionPageAndFinish)
                            .setCancelFun(MessagingUnityPlayerActivity::finishActivityOnPermissionCancel)
                            .build()
                            .show();
                } else {
                    checkAutoLogin();
                }
            } else {
                checkAutoLogin();
            }
        }
    }

    static boolean isPermissionDenied(int i) {
        return i == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Reached through getInstance, so it acts on the live activity rather than on a captured
     * reference.
     */
    static void openPermissionPageAndFinish(View view) {
        IntentHelper.openPermissionPage();
        getInstance().finish();
    }

    static void finishActivityOnPermissionCancel() {
        getInstance().finish();
    }

    /**
     * Static, so that a cancel lambda taking no arguments can finish a given activity.
     */
    public static void finishFrom(MessagingUnityPlayerActivity activity) {
        activity.finish();
    }

    private void firebaseLogin() {
        // Shows progress before the login request. Success continues to checkAppVersion, while
        // failure offers only a popup that finishes the activity. The push topic subscription
        // starts right away, alongside the login.
        showProgress();

        // firebase login
        LoginManager.getInstance().init();
        LoginManager.getInstance().firebaseLogin(new CommonCallback() {
            @Override
            public void onFail() {
                new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .setOkFun(this::finishOnLoginFail)
                        .build()
                        .show();
            }

            @Override
            public void onSuccess() {
                checkAppVersion();
            }

            public void finishOnLoginFail(View view) {
                finish();
            }
        });
        // firebase push.
        initFirebasePush();
    }

    private void loadDefaultGlobalText() {
        // Loads the texts from the activity context so that popups raised before
        // downloadGlobalText, such as the network and server-status ones, have strings.
        // downloadGlobalText later calls init again with a file.
        GlobalTextHelper.getInstance().init(instance);
    }
}
