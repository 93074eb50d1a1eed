/*
 * Fieldless singleton runnable whose run calls the static
 * MemberLoginCallback.hideProgressOnSuccess, taking no input, so INSTANCE can be reused.
 */
package com.skt.massivear.fragment.sociallogin;

/**
 *
 * Lambda 변환체
 * onSuccess 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentSuccessRunnable implements Runnable {
    public static final SocialLoginServiceTermFragmentSuccessRunnable INSTANCE
            = new SocialLoginServiceTermFragmentSuccessRunnable();

    private SocialLoginServiceTermFragmentSuccessRunnable() {};

    @Override
    public final void run() {
        MemberLoginCallback.hideProgressOnSuccess();
    }
}
