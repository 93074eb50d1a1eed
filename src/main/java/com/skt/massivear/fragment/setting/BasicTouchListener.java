/*
 * Shared touch listener with no state. Each touch goes to the static consumeTouch, and its boolean
 * result tells Android whether the touch was consumed.
 */
package com.skt.massivear.fragment.setting;

import android.view.MotionEvent;
import android.view.View;

public final class BasicTouchListener implements View.OnTouchListener {
   public static final BasicTouchListener INSTANCE = new BasicTouchListener();

   private BasicTouchListener() {
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return SettingMenuFragment.consumeTouch(view, event);
   }
}
