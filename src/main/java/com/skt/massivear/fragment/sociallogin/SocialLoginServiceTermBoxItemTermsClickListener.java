/*
 * Click listener bound to one Terms entry; each click calls the static openTermsLink on
 * SocialLoginServiceTermBoxItem with that entry and the clicked view.
 */
package com.skt.massivear.fragment.sociallogin;

import android.view.View;

import com.skt.massivear.api.bean.LoginApiResponseDataSet;

/**
 *
 * Lambda 변환체
 * SocialLoginServiceTermBoxItem init 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermBoxItemTermsClickListener implements View.OnClickListener {
    /**
     * Set once at construction, so a given listener always opens the same terms.
     */
    public final LoginApiResponseDataSet.Terms terms;

    public SocialLoginServiceTermBoxItemTermsClickListener(LoginApiResponseDataSet.Terms terms) {
        this.terms = terms;
    }

    @Override
    public final void onClick(View v) {
        SocialLoginServiceTermBoxItem.openTermsLink(terms, v);
    }
}
