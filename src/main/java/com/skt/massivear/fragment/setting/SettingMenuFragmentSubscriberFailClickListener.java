/*
 * Click listener bound to one SettingMenuFragmentSubscriberFail at construction. Each click
 * forwards the clicked view to its onFailClick0 and adds no checks or logic of its own.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

public final class SettingMenuFragmentSubscriberFailClickListener implements View.OnClickListener {
   public final SettingMenuFragmentSubscriberFail subscriberFail;

   public SettingMenuFragmentSubscriberFailClickListener(SettingMenuFragmentSubscriberFail subscriberFail) {
      this.subscriberFail = subscriberFail;
   }

   @Override
   public final void onClick(View view) {
      this.subscriberFail.onFailClick0(view);
   }
}
