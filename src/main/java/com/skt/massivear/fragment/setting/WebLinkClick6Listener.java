package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Keeps the fragment reachable while the listener lives, and clicks go to openServiceTerm.
 */
public final class WebLinkClick6Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public WebLinkClick6Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.openServiceTerm(view);
   }
}
