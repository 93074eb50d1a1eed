package com.skt.massivear.fragment.sociallogin;

import com.dalnevio.sociallogin.library.internal.impl.OnResponseListener;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;

/**
 *
 * Lambda 변환체
 * 로그인 결과를 SocialLoginFragment 의 람다로 전달합니다.
 *
 */
public final class SocialLoginFragmentLoginResultListener implements OnResponseListener {
    public final SocialLoginFragment fragment;

    public SocialLoginFragmentLoginResultListener(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(LoginResultItem resultItem) {
        // Hands the result to the fragment unchanged; it is not null-checked here.
        fragment.onResult(resultItem);
    }
}
