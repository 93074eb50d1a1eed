/*
 * Implements Kakao login on SocialLoginBase by turning Kakao SDK session events into
 * LoginResultItem results. init, autoLogin, login, logout, release and onActivityResult each call
 * checkSession first, which initializes the SDK with KakaoSdkAdapter if reaching the current
 * session throws. login and autoLogin register the shared SessionCallback before opening. An
 * opened session then leads to requestMe, which fetches the profile and reports it through
 * onResultCallback, while a failed session or profile request is reported as a LoginResultItem
 * built from the platform and a message.
 */
package com.dalnevio.sociallogin.library.kakao;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.OptionalBoolean;
import com.kakao.util.exception.KakaoException;
import com.dalnevio.sociallogin.library.SocialLoginBase;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

import java.util.ArrayList;
import java.util.List;

public class KakaoLogin extends SocialLoginBase {
    private KakaoConfig config;
    /**
     * One instance is reused; login and autoLogin clear the session's callbacks before adding it,
     * so repeated calls don't register it twice.
     */
    private SessionCallback sessionCallback = new SessionCallback();

    public KakaoLogin(AppCompatActivity activity, SocialConfig config) {
        super(activity, config);
        // The cast requires a KakaoConfig; any other SocialConfig throws ClassCastException here.
        this.config = (KakaoConfig)config;
    }

    /**
     * An opened session triggers the profile request, and a failed open is reported as a result
     * carrying the exception's message.
     */
    private class SessionCallback implements ISessionCallback {
        @Override
        public void onSessionOpened() {
            requestMe();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            onResultCallback(new LoginResultItem(
                    PlatformType.KAKAO,
                    exception.getMessage()));
        }
    }

    // 세션 확인에 실패하면 SDK를 초기화한다
    private void checkSession() {
        try {
            Session session = Session.getCurrentSession();
            session.checkAndImplicitOpen();
        } catch (Exception err) {
            // Only the application context is handed to the SDK. Callers fetch
            // Session.getCurrentSession again after this, rather than reusing anything from the
            // try block.
            KakaoSDK.init(new KakaoSdkAdapter(activity.getApplicationContext()));
        }
    }

    private void requestMe() {
        // The three profile properties are always requested, and each kakao_account key is added
        // only when its flag is set; with only requireEmail set, for example, the list holds four
        // keys.
        List<String> keys = new ArrayList<String>();
        keys.add("properties.nickname");
        keys.add("properties.profile_image");
        keys.add("properties.thumbnail_image");
        if (config.requireEmail) {
            keys.add("kakao_account.email");
        }
        if (config.requireAgeRange) {
            keys.add("kakao_account.age_range");
        }
        if (config.requireBirthday) {
            keys.add("kakao_account.birthday");
        }
        if (config.requireGender) {
            keys.add("kakao_account.gender");
        }

        UserManagement.getInstance().me(keys, new MeV2ResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                onResultCallback(new LoginResultItem(
                        PlatformType.KAKAO,
                        errorResult.getErrorMessage()));
            }
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                onResultCallback(new LoginResultItem(
                        PlatformType.KAKAO,
                        errorResult.getErrorMessage()));
            }
            @Override
            public void onSuccess(MeV2Response result) {
                // The numeric id is stored as its decimal string.
                String id = String.valueOf(result.getId());

                UserAccount userAccount = result.getKakaoAccount();
                // Each field starts empty, so a missing account, a missing profile or an item not
                // yet agreed leaves an empty string.
                String email = "";
                String nickname = "";
                String profilePictureUrl = "";
                String thumbnailPictureUrl = "";
                String ageRange = "";
                String birthday = "";
                String gender = "";
                boolean emailVerified = false;

                if(userAccount != null) {
                    Profile profile = userAccount.getProfile();

                    if (profile != null) {
                        nickname = profile.getNickname();
                        profilePictureUrl = profile.getProfileImageUrl();
                        thumbnailPictureUrl = profile.getThumbnailImageUrl();
                    }

                    // A field is read only when its NeedsAgreement value is exactly FALSE; TRUE or
                    // any other value keeps the empty default. emailVerified becomes true only
                    // when isEmailVerified is exactly TRUE.
                    if (userAccount.emailNeedsAgreement() == OptionalBoolean.FALSE) {
                        email = userAccount.getEmail();
                        if (userAccount.isEmailVerified() == OptionalBoolean.TRUE) {
                            emailVerified = true;
                        }
                    }

                    if (userAccount.genderNeedsAgreement() == OptionalBoolean.FALSE) {
                        gender = userAccount.getGender().getValue();
                    }

                    if (userAccount.ageRangeNeedsAgreement() == OptionalBoolean.FALSE) {
                        ageRange = userAccount.getAgeRange().getValue();
                    }

                    if (userAccount.birthdayNeedsAgreement() == OptionalBoolean.FALSE) {
                        birthday = userAccount.getBirthday();
                    }
                }

                // Marks a successful LOGIN response; fields such as name and accessToken are not
                // set on this path.
                LoginResultItem loginResultItem = new LoginResultItem();
                loginResultItem.id = id;
                loginResultItem.nickname = nickname;
                loginResultItem.profilePicture = profilePictureUrl;
                loginResultItem.thumbnailPicture = thumbnailPictureUrl;
                loginResultItem.email = email;
                loginResultItem.gender = gender;
                loginResultItem.ageRange = ageRange;
                loginResultItem.birthday = birthday;
                loginResultItem.emailVerified = emailVerified;
                loginResultItem.platformType = PlatformType.KAKAO;
                loginResultItem.responseType = ResponseType.LOGIN;
                loginResultItem.result = true;

                onResultCallback(loginResultItem);
            }
        });
    }

    @Override
    protected void init() {
        // Only runs checkSession; sessionCallback is not registered here.
        checkSession();
    }

    @Override
    protected void autoLogin() {
        // Runs first so that Session.getCurrentSession below can be reached even on the first
        // call.
        checkSession();
        try {
            // sessionCallback is registered so that an implicit open reports its result here.
            // With no stored token nothing opens, so that is reported as a failed result, as are
            // exceptions, which are also printed.
            Session session = Session.getCurrentSession();
            session.clearCallbacks();
            session.addCallback(sessionCallback);
            if (!session.checkAndImplicitOpen()) {
                onResultCallback(new LoginResultItem(
                        PlatformType.KAKAO,
                        "auto login fail"));
            }
        } catch (Exception err) {
            err.printStackTrace();
            onResultCallback(new LoginResultItem(
                    PlatformType.KAKAO,
                    err.getMessage()));
        }
    }

    @Override
    protected void login() {
        checkSession();
        Session session = Session.getCurrentSession();
        session.clearCallbacks();
        session.addCallback(sessionCallback);
        // If a stored session opens without UI, sessionCallback fires and no screen is shown.
        // Otherwise open starts the Kakao login with config.authType, and its result returns
        // through onActivityResult.
        if (!session.checkAndImplicitOpen()) {
            session.open(config.authType, activity);
        }
    }

    @Override
    protected void logout() {
        checkSession();
        Session session = Session.getCurrentSession();

        //카카오SDK용 로그아웃
        if (session.checkAndImplicitOpen()) {
            // Only a session that could be opened is closed; the server logout request below is
            // sent either way, and its completion does nothing.
            session.close();
        }
        UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
            @Override
            public void onCompleteLogout() {
            }
        });
    }

    @Override
    protected boolean checkLoginRecord() {
        // Kakao reports no stored login record through this check.
        return false;
    }

    @Override
    protected boolean isCancelMembershipPossible() {
        // Reports membership cancellation as unavailable for Kakao.
        return false;
    }

    @Override
    protected void cancelMembership() {
        /**
         * 연결 끊기 요청 콜백
         */
        UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                String message = "연결 끊기 실패: " + errorResult;
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
                String message = "세션이 닫혀 있음: " + errorResult;
            }

            @Override
            public void onSuccess(Long userId) {
                String message = "연결 끊기 성공. id: "  + userId;
            }
        });
    }

    @Override
    protected void release() {
        checkSession();
        Session session = Session.getCurrentSession();
        // Removing the callbacks stops further session results from reaching this instance after
        // release.
        session.clearCallbacks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        checkSession();
        // Passes the login screen's result to the Kakao session, which finishes an open started by
        // login and then notifies the registered callbacks.
        Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }
}
