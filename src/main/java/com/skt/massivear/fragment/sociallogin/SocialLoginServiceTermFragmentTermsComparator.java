/*
 * Orders Terms entries by delegating to the static
 * SocialLoginServiceTermFragment.compareBySortOrder; the class holds no state, so the single
 * INSTANCE can be shared by any sort.
 */
package com.skt.massivear.fragment.sociallogin;

import com.skt.massivear.api.bean.LoginApiResponseDataSet;

import java.util.Comparator;

/**
 *
 * Lambda 변환체
 * initToggleBox 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermFragmentTermsComparator implements Comparator<LoginApiResponseDataSet.Terms> {
    public static final SocialLoginServiceTermFragmentTermsComparator INSTANCE
            = new SocialLoginServiceTermFragmentTermsComparator();

    private SocialLoginServiceTermFragmentTermsComparator() {};

    @Override
    public final int compare(LoginApiResponseDataSet.Terms t1, LoginApiResponseDataSet.Terms t2) {
        // The sign follows compareBySortOrder: negative puts t1 first, positive puts t2 first,
        // zero leaves them tied.
        return SocialLoginServiceTermFragment.compareBySortOrder(t1, t2);
    }
}
