/*
 * Receives screen notch info from the notch library callback and forwards it to applyNotchMargin
 * on the login fragment held in a final field.
 */
package com.skt.massivear.fragment.sociallogin;

import com.smarx.notchlib.INotchScreen;

/**
 *
 * Lambda 변환체
 * initNotch 의 람다를 호출합니다.
 *
 */
public final class SocialLoginFragmentNotchCallback implements INotchScreen.NotchScreenCallback {
    public final SocialLoginFragment fragment;

    public SocialLoginFragmentNotchCallback(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        // The info object is passed on as received, without a null check.
        fragment.applyNotchMargin(notchScreenInfo);
    }
}
