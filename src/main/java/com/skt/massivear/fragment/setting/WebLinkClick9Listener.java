package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Captures the fragment so the click reaches its instance method openLocationTerm directly.
 */
public final class WebLinkClick9Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public WebLinkClick9Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.openLocationTerm(view);
   }
}
