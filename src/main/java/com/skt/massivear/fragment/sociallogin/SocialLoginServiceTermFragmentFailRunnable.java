package com.skt.massivear.fragment.sociallogin;

/**
 *
 * Lambda 변환체
 * onFail 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentFailRunnable implements Runnable {
    /**
     * Reused singleton with no fields; run takes no input and forwards to
     * MemberLoginCallback.hideProgressOnFailRetry.
     */
    public static final SocialLoginServiceTermFragmentFailRunnable INSTANCE
            = new SocialLoginServiceTermFragmentFailRunnable();

    private SocialLoginServiceTermFragmentFailRunnable() {};

    @Override
    public final void run() {
        MemberLoginCallback.hideProgressOnFailRetry();
    }
}
