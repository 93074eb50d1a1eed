/*
 * A response listener for the social-login library that holds a LoginManager and a CommonCallback.
 * Each LoginResultItem it receives is passed unchanged, together with the callback, to the
 * manager's onLogoutResult.
 */
package com.skt.massivear.util;

import com.dalnevio.sociallogin.library.internal.impl.OnResponseListener;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;

public final class LoginManagerLogoutListener implements OnResponseListener {
    public final LoginManager manager;
    public final CommonCallback callback;

    public LoginManagerLogoutListener(LoginManager manager, CommonCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(LoginResultItem result) {
        manager.onLogoutResult(callback, result);
    }
}
