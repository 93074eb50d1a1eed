/*
 * Sends clicks from the view it is attached to on to onCloseClick of the terms fragment captured
 * at construction.
 */
package com.skt.massivear.fragment.sociallogin;

import android.view.View;

/**
 *
 * Lambda 변환체
 * initButton 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentButtonClickListener implements View.OnClickListener {
    public final SocialLoginServiceTermFragment fragment;

    public SocialLoginServiceTermFragmentButtonClickListener(SocialLoginServiceTermFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is handed over unchanged.
        fragment.onCloseClick(v);
    }
}
