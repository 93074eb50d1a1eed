/*
 * Forwards clicks to onAllAgreeToggleClick on the terms fragment captured at construction, passing
 * the clicked view along unchanged.
 */
package com.skt.massivear.fragment.sociallogin;

import android.view.View;

/**
 *
 * Lambda 변환체
 * initToggleBox 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentToggleBoxClickListener implements View.OnClickListener {
    public final SocialLoginServiceTermFragment fragment;

    public SocialLoginServiceTermFragmentToggleBoxClickListener(SocialLoginServiceTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onAllAgreeToggleClick(v);
    }
}
