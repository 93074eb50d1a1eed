/*
 * Stateless predicate that tells whether a term box item is required by calling its isRequired, so
 * one shared instance serves every caller.
 */
package com.skt.massivear.fragment.sociallogin;

import java.util.function.Predicate;

/**
 *
 * Lambda 변환체
 * SocialLoginServiceTermBoxItem::isRequired 메서드 참조입니다.
 *
 */
public final class SocialLoginServiceTermBoxItemRequiredPredicate
        implements Predicate<SocialLoginServiceTermBoxItem> {
    public static final SocialLoginServiceTermBoxItemRequiredPredicate INSTANCE
            = new SocialLoginServiceTermBoxItemRequiredPredicate();

    /**
     * The private constructor keeps INSTANCE the only object of this class.
     */
    private SocialLoginServiceTermBoxItemRequiredPredicate() {};

    @Override
    public final boolean test(SocialLoginServiceTermBoxItem t) {
        return t.isRequired();
    }
}
