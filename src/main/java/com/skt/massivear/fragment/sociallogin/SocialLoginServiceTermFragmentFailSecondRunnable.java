/*
 * Fieldless singleton runnable whose run calls the static MemberLoginCallback.hideProgressOnFail,
 * taking no input, so INSTANCE can be reused.
 */
package com.skt.massivear.fragment.sociallogin;

/**
 *
 * Lambda 변환체
 * onFail 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentFailSecondRunnable implements Runnable {
    public static final SocialLoginServiceTermFragmentFailSecondRunnable INSTANCE
            = new SocialLoginServiceTermFragmentFailSecondRunnable();

    private SocialLoginServiceTermFragmentFailSecondRunnable() {};

    @Override
    public final void run() {
        MemberLoginCallback.hideProgressOnFail();
    }
}
