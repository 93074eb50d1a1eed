/*
 * Click listener bound to one subscriber at construction. Each click calls that subscriber's
 * onErrorClick2 with the clicked view and adds no logic of its own.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class ErrorClickListener implements View.OnClickListener {
   public final SettingMenuFragmentSubscriber subscriber;

   public ErrorClickListener(SettingMenuFragmentSubscriber subscriber) {
      this.subscriber = subscriber;
   }

   @Override
   public final void onClick(View view) {
      this.subscriber.onErrorClick2(view);
   }
}
