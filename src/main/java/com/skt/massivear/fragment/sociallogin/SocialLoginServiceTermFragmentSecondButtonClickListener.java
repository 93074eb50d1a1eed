/*
 * Sends clicks to onDisagreeClick on the terms fragment given at construction, passing the clicked
 * view along unchanged.
 */
package com.skt.massivear.fragment.sociallogin;

import android.view.View;

/**
 *
 * Lambda 변환체
 * initButton 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentSecondButtonClickListener implements View.OnClickListener {
    public final SocialLoginServiceTermFragment fragment;

    public SocialLoginServiceTermFragmentSecondButtonClickListener(SocialLoginServiceTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onDisagreeClick(v);
    }
}
