/*
 * Click listener holding one SettingMenuFragmentSingleClick. Each click forwards the clicked view
 * to its onSingleClick0 with no checks or logic of its own.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class SettingMenuSingleClickListener implements View.OnClickListener {
   public final SettingMenuFragmentSingleClick singleClick;

   public SettingMenuSingleClickListener(SettingMenuFragmentSingleClick singleClick) {
      this.singleClick = singleClick;
   }

   @Override
   public final void onClick(View view) {
      this.singleClick.onSingleClick0(view);
   }
}
