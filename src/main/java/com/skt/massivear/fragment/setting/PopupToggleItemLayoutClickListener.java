/*
 * Click listener bound to one PopupToggleItemLayout. Every click calls that layout's
 * onPopupToggleClick0 with the clicked view and adds no logic of its own.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class PopupToggleItemLayoutClickListener implements View.OnClickListener {
   public final PopupToggleItemLayout layout;

   public PopupToggleItemLayoutClickListener(PopupToggleItemLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void onClick(View view) {
      this.layout.onPopupToggleClick0(view);
   }
}
