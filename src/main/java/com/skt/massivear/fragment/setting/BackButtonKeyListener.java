/*
 * Shared key listener with no state. Every key event goes unchanged to the static handleBackKey,
 * and its boolean result tells Android whether the event was consumed.
 */
package com.skt.massivear.fragment.setting;

import android.view.KeyEvent;
import android.view.View;

public final class BackButtonKeyListener implements View.OnKeyListener {
   public static final BackButtonKeyListener INSTANCE = new BackButtonKeyListener();

   private BackButtonKeyListener() {
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      return SettingMenuFragment.handleBackKey(view, keyCode, event);
   }
}
