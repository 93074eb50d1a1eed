/*
 * Click listener holding the settings fragment. Each click calls the fragment's
 * openLocationAgreement with the clicked view and does nothing else.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class WebLinkClick10Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public WebLinkClick10Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.openLocationAgreement(view);
   }
}
