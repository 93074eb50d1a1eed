// Stand-in for the Kakao SDK v1 (not served): user requests on the current session, answered for
// the fixed stand-in account (id 1000001) without network. Answers come asynchronously on the main
// looper; with no open session a request reports onSessionClosed.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.AgeRange;
import com.kakao.usermgmt.response.model.Gender;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;

import java.util.List;

public class UserManagement {
    private static final long USER_ID = 1000001L;
    private static final String NICKNAME = "Kakao Stand-in";
    private static final String EMAIL = "kakao.user@example.com";

    private static UserManagement instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserManagement() {
    }

    public static synchronized UserManagement getInstance() {
        if (instance == null) {
            instance = new UserManagement();
        }
        return instance;
    }

    private static Session openSession() {
        try {
            Session session = Session.getCurrentSession();
            return session.isOpened() ? session : null;
        } catch (IllegalStateException notInitialized) {
            return null;
        }
    }

    /** The profile with only the requested keys ("properties.*", "kakao_account.*") filled. */
    public void me(List<String> propertyKeys, MeV2ResponseCallback callback) {
        if (openSession() == null) {
            mainHandler.post(() -> callback.onSessionClosed(new ErrorResult("session is closed")));
            return;
        }
        boolean email = propertyKeys.contains("kakao_account.email");
        Profile profile = new Profile(
                propertyKeys.contains("properties.nickname") ? NICKNAME : null, null, null);
        UserAccount account = new UserAccount(
                profile,
                email ? EMAIL : null,
                email,
                propertyKeys.contains("kakao_account.gender") ? Gender.FEMALE : null,
                propertyKeys.contains("kakao_account.age_range") ? AgeRange.AGE_20_29 : null,
                propertyKeys.contains("kakao_account.birthday") ? "0101" : null);
        MeV2Response response = new MeV2Response(USER_ID, account);
        mainHandler.post(() -> callback.onSuccess(response));
    }

    /** Closes the session (if any) and always completes. */
    public void requestLogout(LogoutResponseCallback callback) {
        Session session = openSession();
        if (session != null) {
            session.close();
        }
        mainHandler.post(callback::onCompleteLogout);
    }

    /** Unlinks the signed-in user: the session is closed and the user id reported. */
    public void requestUnlink(UnLinkResponseCallback callback) {
        Session session = openSession();
        if (session == null) {
            mainHandler.post(() -> callback.onSessionClosed(new ErrorResult("session is closed")));
            return;
        }
        session.close();
        mainHandler.post(() -> callback.onSuccess(USER_ID));
    }
}
