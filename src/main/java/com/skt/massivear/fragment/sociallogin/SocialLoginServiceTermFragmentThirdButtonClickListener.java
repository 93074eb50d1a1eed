package com.skt.massivear.fragment.sociallogin;

import android.view.View;

/**
 *
 * Lambda 변환체
 * initButton 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentThirdButtonClickListener implements View.OnClickListener {
    public final SocialLoginServiceTermFragment fragment;

    public SocialLoginServiceTermFragmentThirdButtonClickListener(SocialLoginServiceTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Forwards clicks to onAgreeClick on the fragment
        // given at construction, which is never reassigned.
        fragment.onAgreeClick(v);
    }
}
