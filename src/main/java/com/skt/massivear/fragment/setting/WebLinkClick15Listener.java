/*
 * Shared click listener with no state. Each click passes the clicked view to the static
 * openPlayStore, so no fragment instance is held.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class WebLinkClick15Listener implements View.OnClickListener {
   public static final WebLinkClick15Listener INSTANCE = new WebLinkClick15Listener();

   private WebLinkClick15Listener() {
   }

   @Override
   public final void onClick(View view) {
      SettingMenuFragment.openPlayStore(view);
   }
}
