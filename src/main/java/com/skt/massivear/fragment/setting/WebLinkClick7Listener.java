/*
 * Click listener holding the settings fragment. Each click calls the fragment's openPrivacyTerm
 * with the clicked view and does nothing else.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class WebLinkClick7Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public WebLinkClick7Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.openPrivacyTerm(view);
   }
}
