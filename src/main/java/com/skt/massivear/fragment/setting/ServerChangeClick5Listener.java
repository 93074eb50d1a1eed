/*
 * Click listener capturing the fragment and a popup view. Each click calls the fragment's
 * onInfoTitleClick with the popup view first and the clicked view second.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class ServerChangeClick5Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;
   public final View popupView;

   public ServerChangeClick5Listener(SettingMenuFragment fragment, View popupView) {
      this.fragment = fragment;
      this.popupView = popupView;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onInfoTitleClick(this.popupView, view);
   }
}
