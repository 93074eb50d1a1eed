/*
 * Adapts a view key listener to the login fragment's onBackKey, passing the view, key code and
 * event through and returning its answer unchanged.
 */
package com.skt.massivear.fragment.sociallogin;

import android.view.KeyEvent;
import android.view.View;

/**
 *
 * Lambda 변환체
 * _initBackButtonEvent 의 람다를 호출합니다.
 *
 */
public final class SocialLoginFragmentBackKeyListener implements View.OnKeyListener {
    public final SocialLoginFragment fragment;

    public SocialLoginFragmentBackKeyListener(SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true from onKey marks the key event consumed, so the fragment's result decides
        // whether other handlers see it.
        return fragment.onBackKey(v, keyCode, event);
    }
}
