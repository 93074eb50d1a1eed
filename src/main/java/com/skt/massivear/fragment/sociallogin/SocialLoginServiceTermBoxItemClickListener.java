/*
 * Routes clicks on a view to the term box item's onRowClick, keeping a final reference to the item
 * given at construction.
 */
package com.skt.massivear.fragment.sociallogin;

import android.view.View;

/**
 *
 * Lambda 변환체
 * SocialLoginServiceTermBoxItem init 의 람다를 호출합니다.
 *
 */
public final class SocialLoginServiceTermBoxItemClickListener implements View.OnClickListener {
    public final SocialLoginServiceTermBoxItem item;

    public SocialLoginServiceTermBoxItemClickListener(SocialLoginServiceTermBoxItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        item.onRowClick(v);
    }
}
