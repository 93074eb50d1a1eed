package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Each click calls onLogoutConfirm on the captured fragment, passing the clicked view.
 */
public final class ChangeLogoutClick17Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public ChangeLogoutClick17Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onLogoutConfirm(view);
   }
}
