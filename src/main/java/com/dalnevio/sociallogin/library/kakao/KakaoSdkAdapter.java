/*
 * Supplies the configuration the Kakao SDK reads when checkSession calls KakaoSDK.init: the
 * application context and fixed session settings. The session config allows only the
 * KAKAO_LOGIN_ALL auth type, turns off the webview timer and secure mode, uses individual approval
 * and saves form data.
 */
package com.dalnevio.sociallogin.library.kakao;

import android.content.Context;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

public class KakaoSdkAdapter extends KakaoAdapter {
    private Context context;
    public KakaoSdkAdapter(Context context) {
        // The context is kept for the adapter's lifetime, and checkSession passes the application
        // context rather than an activity.
        this.context = context;
    }
    @Override
    public IApplicationConfig getApplicationConfig() {
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return context;
            }
        };
    }
    @Override
    public ISessionConfig getSessionConfig() {
        return new ISessionConfig() {
            @Override
            public AuthType[] getAuthTypes() {
                return new AuthType[] {
                        AuthType.KAKAO_LOGIN_ALL
                };
            }
            @Override
            public boolean isUsingWebviewTimer() {
                return false;
            }
            @Override
            public boolean isSecureMode() {
                return false;
            }
            @Override
            public ApprovalType getApprovalType() {
                return ApprovalType.INDIVIDUAL;
            }
            @Override
            public boolean isSaveFormData() {
                return true;
            }
        };
    }
}
