/*
 * Adapts the social login library's response callback. Each LoginResultItem it receives goes
 * unchanged to the captured fragment's onSocialLoginResult, so the fragment stays reachable while
 * the library holds this listener.
 */
package com.skt.massivear.fragment.setting;

import com.dalnevio.sociallogin.library.internal.impl.OnResponseListener;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;

public final class MemberDeleteResultListener implements OnResponseListener {
   public final SettingMenuFragment fragment;

   public MemberDeleteResultListener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResult(LoginResultItem item) {
      this.fragment.onSocialLoginResult(item);
   }
}
