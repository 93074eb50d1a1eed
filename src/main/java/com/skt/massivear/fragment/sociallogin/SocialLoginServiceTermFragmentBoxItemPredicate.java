/*
 * Stateless predicate over term box items that delegates to the fragment's static
 * isRequiredAndChecked, so it needs no fragment instance and is shared through INSTANCE.
 */
package com.skt.massivear.fragment.sociallogin;

import java.util.function.Predicate;

/**
 *
 * Lambda 변환체
 * initButton 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentBoxItemPredicate
        implements Predicate<SocialLoginServiceTermBoxItem> {
    public static final SocialLoginServiceTermFragmentBoxItemPredicate INSTANCE
            = new SocialLoginServiceTermFragmentBoxItemPredicate();

    private SocialLoginServiceTermFragmentBoxItemPredicate() {};

    @Override
    public final boolean test(SocialLoginServiceTermBoxItem t) {
        return SocialLoginServiceTermFragment.isRequiredAndChecked(t);
    }
}
