package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Same shape as the 17 variant, but routes to the fragment's onLogoutClick.
 */
public final class ChangeLogoutClick18Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public ChangeLogoutClick18Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onLogoutClick(view);
   }
}
