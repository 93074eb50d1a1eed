package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Each click calls openFaqPage on the same fragment given at construction.
 */
public final class WebLinkClick11Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public WebLinkClick11Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.openFaqPage(view);
   }
}
