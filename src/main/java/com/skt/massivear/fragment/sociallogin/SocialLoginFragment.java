/*
 * Shows a login screen with one button per social platform, starts that platform's login through
 * SocialLoginManager, then trades the platform access token for a member login through
 * LoginManager and reports the outcome to an optional CommonCallback. init runs from onViewCreated
 * and registers a result listener built around this fragment, and onResult handles the platform's
 * answer. On member-login success the fragment marks the user logged in, leaves the screen and
 * calls onSuccess. A terms-required error instead opens the agreement page and hands the token,
 * platform and callback to the host activity. Game content sound is turned off in init and turned
 * back on in destroyFragment.
 */
package com.skt.massivear.fragment.sociallogin;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.dalnevio.sociallogin.library.SocialLoginManager;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.skt.massivear.R;
import com.skt.massivear.api.bean.LoginApiResponseDataSet;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.LoginManager;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

public class SocialLoginFragment extends OpenBaseFragment implements View.OnClickListener {

    private View view;
    private CommonCallback callback;
    private RelativeLayout parentLayout;

    /**
     * Any non-empty error ends the flow here and hides progress. The caller's onFail runs only
     * when the result is not a user cancel and a callback is set.
     */
    void onResult(LoginResultItem result) {
        if (!TextUtils.isEmpty(result.error)) {

            if (!result.isUserCancel && callback != null) {
                FirebaseLogHelper.getInstance().logEvent(
                        "LOGIN_FAIL"
                        , "reason"
                        , "user_cancel"
                );
                callback.onFail();
            }

            hideProgress();
            return;
        }

        // Only LOGIN responses continue to the member login; other response types are not handled
        // here.
        if (result.responseType == ResponseType.LOGIN) {

            FirebaseLogHelper.getInstance().logEvent(
                    "PLATFORM_LOGIN_SUCCESS"
                    , "login_platform"
                    , result.platformType.toString()
            );

            // Sends the platform access token together with the login type that LoginManager maps
            // from the platform.
            LoginManager.getInstance().memberLogin(result.accessToken, LoginManager.getInstance().getLoginType(result.platformType), new CommonCallback() {

                // On this failure the platform session is logged out and the logged-in flag is
                // cleared before the caller hears onFail.
                @Override
                public void onFail(String errorCode, String errorMessage) {
                    FirebaseLogHelper.getInstance().logEvent(
                            "MEMBER_LOGIN_FAIL"
                            , "login_platform"
                            , result.platformType.toString()
                    );

                    SocialLoginManager.getInstance().logout(result.platformType);
                    LoginManager.getInstance().setIsLoggedIn(false);

                    if (callback != null) callback.onFail();
                    hideProgress();
                }

                @Override
                public void onSuccess() {
                    FirebaseLogHelper.getInstance().logEvent(
                            "MEMBER_LOGIN_SUCCESS"
                            , "login_platform"
                            , result.platformType.toString()
                    );

                    // The logged-in flag is set before postLogin runs. Progress is hidden and the
                    // screen is left via backPressActionNoResume before the caller's onSuccess is
                    // called.
                    LoginManager.getInstance().setIsLoggedIn(true);
                    LoginManager.getInstance().postLogin();

                    hideProgress();
                    backPressActionNoResume();

                    if (callback != null) callback.onSuccess();
                }

                // This overload also receives the response payload, which the terms-agreement
                // branch below reads.
                @Override
                public void onFail(String errorCode, String errorMessage, Object responseData) {
                    FirebaseLogHelper.getInstance().logEvent(
                            "PLATFORM_LOGIN_FAIL"
                            , "login_platform"
                            , result.platformType.toString()
                    );

                    LoginManager.getInstance().setIsLoggedIn(false);

                    // Terms agreement is required before the member login can complete
                    if (errorCode.equals("IFH_8020")) {
                        // Progress is hidden first because every path in this branch ends the
                        // wait, including the one that opens the agreement page.
                        hideProgress();
                        // For this error code the payload is cast to LoginApiResponseDataSet. A
                        // null payload or a missing termsList both end in onFail.
                        LoginApiResponseDataSet response = (LoginApiResponseDataSet) responseData;
                        if (response == null) {
                            if (callback != null) callback.onFail();
                            return;
                        }

                        if (response.termsList == null) {
                            if (callback != null) callback.onFail();
                            return;
                        }

                        // When there are terms but no URL, the caller gets onFail.
                        if (response.termsWebUrl != null) {
                            IntentHelper.openAgreementWebBrowserActivity(response.termsWebUrl, "Y");

                            // On this path the caller's callback is not invoked. It is handed to
                            // the activity together with page type LOGIN, the access token and the
                            // platform.
                            MessagingUnityPlayerActivity.getInstance().setAgreementPageType("LOGIN");
                            MessagingUnityPlayerActivity.getInstance().setLoginCallBack(callback);
                            MessagingUnityPlayerActivity.getInstance().setAccessToken(result.accessToken);
                            MessagingUnityPlayerActivity.getInstance().setPlatformType(result.platformType);
                        } else if (callback != null) {
                            callback.onFail();
                        }
                    } else {
                        if (callback != null) callback.onFail();
                        hideProgress();
                    }
                }
            });
        }
    }

    /**
     * initNotch runs first and reads the view field, which onViewCreated has already set.
     */
    private void init() {
        initNotch();

        _initBackButtonEvent(view);

        Button closeButton = view.findViewById(R.id.social_login_close_btn);
        RelativeLayout tidLay = view.findViewById(R.id.login_tid);
        RelativeLayout appleLay = view.findViewById(R.id.login_apple);
        RelativeLayout facebookLay = view.findViewById(R.id.login_facebook);
        RelativeLayout googleLay = view.findViewById(R.id.login_google);

        GlobalTextHelper helper = GlobalTextHelper.getInstance();
        TextView title = view.findViewById(R.id.social_login_title);
        TextView tidText = view.findViewById(R.id.login_tid_text);
        TextView appleText = view.findViewById(R.id.login_apple_text);
        TextView facebookText = view.findViewById(R.id.login_facebook_text);
        TextView googleText = view.findViewById(R.id.login_google_text);

        title.setText(helper.getText("social_login_title"));
        tidText.setText(helper.getText("social_login_tid"));
        appleText.setText(helper.getText("social_login_apple"));
        facebookText.setText(helper.getText("social_login_facebook"));
        googleText.setText(helper.getText("social_login_google"));

        closeButton.setOnClickListener(this);
        // A blocked platform's button is hidden and never gets a click listener, so onClick never
        // sees its id.
        setLoginBtnBlock(tidLay, AppInfoHelper.getInstance().isTidLoginBlock());
        setLoginBtnBlock(appleLay, AppInfoHelper.getInstance().isAppleLoginBlock());
        setLoginBtnBlock(facebookLay, AppInfoHelper.getInstance().isFacebookLoginBlock());
        setLoginBtnBlock(googleLay, AppInfoHelper.getInstance().isGoogleLoginBlock());

        // The login result reaches onResult through this listener.
        SocialLoginManager.getInstance().setResponseCallback(new SocialLoginFragmentLoginResultListener(this));

        // Matched by ContentSoundOn in destroyFragment, which only runs when the last fragment is
        // the base one.
        MessagingUnityPlayerActivity.getInstance().ContentSoundOff();
    }

    private void initNotch() {
        parentLayout = view.findViewById(R.id.social_login_parent);

        // Lets the layout extend into the notch area, so applyNotchMargin must push the content
        // down below it.
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new SocialLoginFragmentNotchCallback(this));
    }

    /**
     * Sets the parent layout's top margin from the notch info. Only the bottom of the last notch
     * rect is kept, because each loop pass overwrites the previous value.
     */
    void applyNotchMargin(INotchScreen.NotchScreenInfo notchInfo) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
        int notchTopMargin = 0;

        if (notchInfo.hasNotch) {
            for (Rect rect : notchInfo.notchRects) {
                notchTopMargin = rect.bottom;
            }
        }

        // The margin is never below 24dp. For example, at a density of 3, 24dp is 72px: a notch
        // bottom of 90 gives 90, while a notch bottom of 50 or no notch gives 72.
        params.topMargin = Math.max(DimenUtil.dpToPx(requireContext(), 24), notchTopMargin);
        parentLayout.setLayoutParams(params);
        parentLayout.invalidate();
    }

    /**
     * Blocked buttons become GONE, so they take no space; unblocked ones route their taps to
     * onClick.
     */
    private void setLoginBtnBlock(RelativeLayout layout, boolean isLoginBtnBlock) {
        if (isLoginBtnBlock) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setOnClickListener(this);
        }
    }

    /**
     * A view receives key events only while it has focus, so it is made focusable in touch mode
     * and given focus before the key listener is attached.
     */
    private void _initBackButtonEvent(View view) {
        this.view = view;

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new SocialLoginFragmentBackKeyListener(this));
    }

    /**
     * Only the release of the back key is consumed: the fragment backs out first, then the caller
     * gets onCancel. The back key press and all other keys return false and pass on.
     */
    boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backPressAction();
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }

        return false;
    }

    private void showNetworkErrorPopup() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_network_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build()
                .show();
    }

    @Override
    public void resumeFragment() {

    }

    @Override
    public void pauseFragment() {

    }

    @Override
    public void destroyFragment() {
        // Content sound comes back only when the remaining fragment is the base one. The agreement
        // page type is cleared every time.
        if (FragmentHelper.isLastFragmentBase()) {
            MessagingUnityPlayerActivity.getInstance().ContentSoundOn();
        }

        MessagingUnityPlayerActivity.getInstance().setAgreementPageType("");
    }

    @Override
    public void onClick(View v) {
        // Stays NONE for any id not listed below, so such a click triggers no login.
        PlatformType platformType = PlatformType.NONE;
        switch(v.getId()) {
            case R.id.social_login_close_btn:
                FirebaseLogHelper.getInstance().logEvent(
                        "CLOSE_LOGIN_PAGE"
                        , ""
                        , ""
                );

                // Closing notifies the caller before leaving and returns before the network check,
                // so closing works offline.
                if (callback != null) callback.onCancel();
                backPressActionNoResume();
                return;

            case R.id.login_tid:
                FirebaseLogHelper.getInstance().logEvent(
                        "LOGIN_CLICK"
                        , "login_method"
                        , "t-id"
                );

                platformType = PlatformType.TID;
                break;

            case R.id.login_facebook:
                FirebaseLogHelper.getInstance().logEvent(
                        "LOGIN_CLICK"
                        , "login_method"
                        , "facebook-id"
                );

                platformType = PlatformType.FACEBOOK;
                break;

            case R.id.login_google:
                FirebaseLogHelper.getInstance().logEvent(
                        "LOGIN_CLICK"
                        , "login_method"
                        , "google-id"
                );

                platformType = PlatformType.GOOGLE;
                break;

            case R.id.login_apple:
                FirebaseLogHelper.getInstance().logEvent(
                        "LOGIN_CLICK"
                        , "login_method"
                        , "apple-id"
                );

                platformType = PlatformType.APPLE;
                break;
        }

        // The check comes after the switch, so a tap while offline is still logged as LOGIN_CLICK
        // but only shows the retry popup.
        if (!checkInternet()) {
            showNetworkErrorPopup();
            return;
        }

        if (platformType != PlatformType.NONE) {
            showProgress();

            // Any recorded session for this platform is logged out before a new login is
            // requested.
            if (SocialLoginManager.getInstance().checkLoginRecord(platformType)) {
                SocialLoginManager.getInstance().logout(platformType);
            }

            SocialLoginManager.getInstance().login(platformType);
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network. A connection that is
     * still being set up also counts as connected.
     */
    private boolean checkInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) MessagingUnityPlayerActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        return info != null && info.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_social_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The field must be set before init, because init and its helpers look up views through
        // it.
        this.view = view;
        init();
    }

    /**
     * Takes no arguments; the callback has to be supplied separately through setCallback.
     */
    public static SocialLoginFragment newInstance() {
        SocialLoginFragment fragment = new SocialLoginFragment();
        return fragment;
    }

    public void setCallback(CommonCallback callback) {
        this.callback = callback;
    }

    /**
     * The progress indicator belongs to the host activity, so it stays up after this fragment
     * leaves unless hideProgress is called.
     */
    private void showProgress() {
        MessagingUnityPlayerActivity.getInstance().showProgress();
    }

    private void hideProgress() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
    }

}
