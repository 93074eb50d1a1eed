/*
 * Click listener holding the settings fragment. Every click forwards the clicked view to the
 * fragment's openPrivacyAgreement and adds no logic here.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class WebLinkClick8Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public WebLinkClick8Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.openPrivacyAgreement(view);
   }
}
