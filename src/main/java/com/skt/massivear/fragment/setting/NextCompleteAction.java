/*
 * Shared RxJava Action with no state. Its run calls the static onNextComplete1 on the subscriber
 * class.
 */
package com.skt.massivear.fragment.setting;

import io.reactivex.functions.Action;

public final class NextCompleteAction implements Action {
   public static final NextCompleteAction INSTANCE = new NextCompleteAction();

   private NextCompleteAction() {
   }

   @Override
   public final void run() throws Exception {
      SettingMenuFragmentSubscriber.onNextComplete1();
   }
}
