package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Stateless shared click listener. All the work happens in the static onCloseClick.
 */
public final class BasicClick1Listener implements View.OnClickListener {
   public static final BasicClick1Listener INSTANCE = new BasicClick1Listener();

   private BasicClick1Listener() {
   }

   @Override
   public final void onClick(View view) {
      SettingMenuFragment.onCloseClick(view);
   }
}
