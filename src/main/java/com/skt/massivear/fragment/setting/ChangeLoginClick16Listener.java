package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Forwards clicks to the fragment's onLoginClick, passing the clicked view straight
 * through.
 */
public final class ChangeLoginClick16Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public ChangeLoginClick16Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onLoginClick(view);
   }
}
