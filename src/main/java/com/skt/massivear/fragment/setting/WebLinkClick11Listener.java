package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Each click calls onWebLinkClick11 on the same fragment given at construction.
 */
public final class WebLinkClick11Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public WebLinkClick11Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onWebLinkClick11(view);
   }
}
