/*
 * Click listener that captures a scroll view, an edit text and a popup view at construction. On
 * each click it passes those three to the static onCloseServerPopup.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

public final class ServerChangeClick2Listener implements View.OnClickListener {
   public final ScrollView scrollView;
   public final EditText editText;
   public final View popupView;

   public ServerChangeClick2Listener(ScrollView scrollView, EditText editText, View popupView) {
      this.scrollView = scrollView;
      this.editText = editText;
      this.popupView = popupView;
   }

   @Override
   public final void onClick(View view) {
      // The clicked view itself is not passed on, only the three captured widgets.
      SettingMenuFragment.onCloseServerPopup(this.scrollView, this.editText, this.popupView);
   }
}
