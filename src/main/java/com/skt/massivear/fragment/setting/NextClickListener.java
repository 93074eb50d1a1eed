/*
 * Click listener holding one subscriber. Each click calls that subscriber's onNextClick0 with the
 * clicked view and does nothing else.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {
   public final SettingMenuFragmentSubscriber subscriber;

   public NextClickListener(SettingMenuFragmentSubscriber subscriber) {
      this.subscriber = subscriber;
   }

   @Override
   public final void onClick(View view) {
      this.subscriber.onNextClick0(view);
   }
}
