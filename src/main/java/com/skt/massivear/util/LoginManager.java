/*
 * Keeps the app's login state in one shared instance across three layers. Firebase anonymous
 * sign-in supplies an instance token and a user id, server calls exchange them for a session key
 * stored through PreferenceManager, and a social login fragment handles named accounts. init must
 * run first because it sets auth and activity. firebaseLogin must succeed before memberLogin,
 * preMemberLogin or preMemberRegister, since each of those sends preMemberId and token. Logout
 * runs as a chain: social logout, then server logout, then a fresh pre-member login, with each
 * outcome reported through CommonCallback.
 */
package com.skt.massivear.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalnevio.sociallogin.library.SocialLoginManager;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.GetFileListApiResponse;
import com.skt.massivear.api.response.LoginApiResponse;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.sociallogin.SocialLoginFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

import tid.sktelecom.ssolib.SSOInterface;

public class LoginManager {
    /**
     * Created on the first getInstance call and then returned to every later caller, so all fields
     * below are shared state.
     */
    private static LoginManager instance = null;

    /**
     * Null until init runs; firebase sign-in and getUid both depend on it.
     */
    private FirebaseAuth auth;

    /**
     * Changed only through setIsLoggedIn; none of the login or logout flows in this class set it.
     */
    private boolean loggedIn = false;
    /**
     * Set in init and used as the context for ServerApiClient and LocaleUtils in most server
     * calls.
     */
    private Activity activity;

    /**
     * Uid of the anonymous Firebase user, set in onFirebaseLoginSecond; it stays null until
     * firebaseLogin has fully succeeded, yet every server login call sends it.
     */
    private String preMemberId;
    /**
     * Instance id token, set in onFirebaseLoginFirst and sent with it.
     */
    private String token;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private LoginManager() {}

    /**
     * Turns a login body into one of four callback outcomes. "IFH_0000" stores the session and
     * profile, then reports success. "IFH_8020" fails with the dataSet as a third argument so the
     * caller can act on it. Any other code fails with the server's code and message. A null body
     * fails with the local code "0000".
     */
    private void onLoginSuccess(LoginApiResponse response, String type, CommonCallback callback) {

        if (response != null) {
            if (response.result.code.equals("IFH_0000")) {
                PreferenceManager.setSessionKey(response.dataSet.sessionKey);
                PreferenceManager.setUserName(response.dataSet.userName);
                PreferenceManager.setUserEmail(response.dataSet.userEmail);
                // Stores type exactly as given; a caller passing getLoginType(GOOGLE) stores "G".
                PreferenceManager.setLoginPlatform(type);
                // Only the exact string "Y" counts as agreement; "N", "y" or any other value
                // stores false.
                PreferenceManager.setMarketingAgreeFlagForLoginUser(response.dataSet.mktAgr.equals("Y"));

                if (callback != null) {
                    callback.onSuccess();
                }

            } else if (response.result.code.equals("IFH_8020")) {
                if (callback != null) {
                    callback.onFail(response.result.code, response.result.message, response.dataSet);
                }
            } else {
                if (callback != null) {
                    callback.onFail(response.result.code, response.result.message);
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("0000", "login fail");
            }
        }
    }

    /**
     * Starts a two-step async chain: fetching the instance id, then signing in anonymously. The
     * listener object is built with this manager and the callback, the same pair
     * onFirebaseLoginFirst takes.
     */
    public void firebaseLogin(CommonCallback callback) {
        FirebaseInstanceId.getInstance()
            .getInstanceId()
            .addOnCompleteListener(new LoginManagerFirebaseLoginFirstListener(this, callback));
    }

    /**
     * Any failure returns early through the no-argument onFail, leaving token unchanged and
     * skipping the sign-in step.
     */
    void onFirebaseLoginFirst(CommonCallback callback, Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        if (task.getResult() == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // Token is saved before sign-in begins, so it stays set even if the anonymous sign-in then
        // fails.
        token = task.getResult().getToken();
        // Requires init to have run, otherwise auth is null here.
        auth.signInAnonymously().addOnCompleteListener(new LoginManagerFirebaseLoginSecondListener(this, callback));
    }

    /**
     * Finishes the chain by recording the uid; success is reported only after preMemberId is set,
     * so callers can use getFirebaseId at once.
     */
    void onFirebaseLoginSecond(CommonCallback callback, Task<AuthResult> task1) {
        if (!task1.isSuccessful()) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        preMemberId = auth.getUid();

        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getFirebaseId() {
        return preMemberId;
    }

    public String getFirebaseToken() {
        return token;
    }

    /**
     * Maps a platform to the one-letter code the server expects. FACEBOOK, GOOGLE and APPLE have
     * their own letters and every other value falls to "T". A null type throws from the switch.
     */
    public String getLoginType(PlatformType type) {
        switch(type) {
            case FACEBOOK:
                return "F";
            case GOOGLE:
                return "G";
            case APPLE:
                return "A";
            default:
                return "T";
        }
    }

    /**
     * Must be called before any network or firebase method, since both fields it sets are read
     * there.
     */
    public void init() {
        auth = FirebaseAuth.getInstance();
        activity = MessagingUnityPlayerActivity.getInstance();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Sends memberId and loginType together with the firebase id, token and locale. The request
     * runs on the io scheduler and the result comes back on the main thread. A transport error
     * becomes code "0001" with the throwable's message; every delivered response, including an
     * HTTP error whose body is null, goes through onLoginSuccess.
     */
    public void memberLogin(String memberId, String loginType, CommonCallback callback) {
        ServerApiClient.getInstance(activity)
                .getApiInterface()
                .memberLogin(memberId, loginType, preMemberId, token, LocaleUtils.getLocale(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<LoginApiResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail("0001",e.getMessage());
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Response<LoginApiResponse> loginApiResponse) {
                        onLoginSuccess(loginApiResponse.body(), loginType, callback);
                    }
                });
    }

    /**
     * Same flow as the other overload, but passes spaceKeyArr to the server as well.
     */
    public void memberLogin(String memberId, String loginType, List<String> spaceKeyArr, CommonCallback callback) {
        ServerApiClient.getInstance(activity)
                .getApiInterface()
                .memberLogin(memberId, loginType, preMemberId, token, spaceKeyArr, LocaleUtils.getLocale(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<LoginApiResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Response<LoginApiResponse> loginApiResponse) {
                        onLoginSuccess(loginApiResponse.body(), loginType, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail("0001",e.getMessage());
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes its context from SSOInterface rather than the stored activity and sends the session
     * key saved in preferences. On success it clears the name, email and platform but leaves the
     * session key; in the logout chain, preMemberLogin then replaces that key.
     */
    public void memberLogout(CommonCallback callback) {
        ServerApiClient.getInstance(SSOInterface.getContext())
                .getApiInterface()
                .memberLogout(PreferenceManager.getSessionKey())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<GetFileListApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetFileListApiResponse resp) {
                        // 로그아웃 처리 완료
                        if (resp != null) {
                            if (resp.result.code.equals("IFH_0000")) {
                                PreferenceManager.setUserName(null);
                                PreferenceManager.setUserEmail(null);
                                PreferenceManager.setLoginPlatform(null);

                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(resp.result.code, resp.result.message);
                                }
                            }
                        } else {
                            if (callback != null) {
                                // A null response reuses the "0000" failure code that
                                // onLoginSuccess also uses.
                                callback.onFail("0000", "login fail");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail("0001",e.getMessage());
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Refreshes the total menu's server data only when the base fragment exists and its pager is
     * not on the first page (index 0).
     */
    public void postLogin() {
        //Totalmenu 새로고침
        if ( FragmentHelper.getBaseFragment() != null && FragmentHelper.getBaseFragment().getViewPager().getCurrentItem() != 0) {
            TotalMenuFragment totalMenuFragment = FragmentHelper.getTotalMenuFragment();
            if (totalMenuFragment != null) {
                totalMenuFragment.totalMenuServerDataRefresh();
            }
        }
    }

    /**
     * Logs in the anonymous member using only the firebase id and token. Here the body is
     * delivered directly rather than wrapped in a Retrofit Response. Every failure, server-side or
     * transport, goes through the no-argument onFail, so no code reaches the caller.
     */
    public void preMemberLogin(CommonCallback callback) {
        ServerApiClient.getInstance(activity)
                .getApiInterface()
                .preMemberLogin(preMemberId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<LoginApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginApiResponse apiResponse) {

                        if (apiResponse.result.code.equals("IFH_0000")) {
                            PreferenceManager.setMarketingAgreeFlagForLoginUser(apiResponse.dataSet.mktAgr.equals("Y"));
                            PreferenceManager.setSessionKey(apiResponse.dataSet.sessionKey);
                            // Runs before the success callback, so the menu refresh is requested
                            // before the caller continues.
                            postLogin();

                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the marketing choice as "Y" for true or "N" for false. The local flag is written only
     * after the server answers "IFH_0000", so a rejected or failed request leaves the stored
     * preference as it was.
     */
    public void preMemberRegister(boolean flag, CommonCallback callback) {
        ServerApiClient.getInstance(activity)
                .getApiInterface()
                .setPreMemberMarketingAgree(preMemberId, token, (flag ? "Y" : "N"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResultResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResultResponse> response) {
                        // The null check covers responses whose body Retrofit could not supply,
                        // such as non-2xx answers; those count as failure.
                        if (response.body() != null &&  response.body().result.code.equals("IFH_0000")) {
                            PreferenceManager.setMarketingAgreeFlagForLoginUser(flag);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void setIsLoggedIn(boolean value) {
        loggedIn = value;
    }

    /**
     * Pauses the current content fragment only if it is an OpenBaseFragment. It then opens the
     * social login screen with the caller's callback attached, sliding in right to left, and logs
     * an analytics event that the page was opened.
     */
    public void setLogin(CommonCallback callback) {
        Fragment bg = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (bg != null && bg instanceof OpenBaseFragment) {
            ((OpenBaseFragment)bg).pauseFragment();
        }

        SocialLoginFragment fragment = SocialLoginFragment.newInstance();
        fragment.setCallback(callback);

        FragmentHelper.createFragment(
                fragment,
                FragmentType.SOCIAL_LOGIN.toString(),
                FragmentAnimationType.RIGHT_TO_LEFT);
        FirebaseLogHelper.getInstance().logEvent("OPEN_LOGIN_PAGE", "", "");
    }

    /**
     * The response callback is registered before logout is called so the result has a handler when
     * it arrives; the platform comes from what setLoginPlatform stored at login.
     */
    public void setLogout(CommonCallback callback) {
        // 소셜 로그아웃
        SocialLoginManager.getInstance().setResponseCallback(new LoginManagerLogoutListener(this, callback));

        SocialLoginManager.getInstance().logout(PreferenceManager.getLoginPlatformType());
    }

    /**
     * Acts only on a LOGOUT response type; for any other type nothing runs and the caller's
     * callback is never called. After a social logout it logs out on the server, then at once
     * starts a new pre-member login, so the app ends up with an anonymous session rather than
     * none. Server logout failures pass on their code and message, while a failed pre-member login
     * uses the no-argument onFail.
     */
    void onLogoutResult(CommonCallback callback, LoginResultItem item) {
        if (item.responseType == ResponseType.LOGOUT) {
            memberLogout(new CommonCallback() {
                @Override
                public void onFail(String code, String message) {
                    if (callback != null) {
                        callback.onFail(code, message);
                    }
                }

                @Override
                public void onSuccess() {
                    preMemberLogin(new CommonCallback() {
                        @Override
                        public void onFail() {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            });
        }
    }
}
