/*
 * Shared RxJava Action with no state. Its run only calls the static onFailComplete1 on the fail
 * subscriber class.
 */
package com.skt.massivear.fragment.setting;

import io.reactivex.functions.Action;

public final class FailCompleteAction implements Action {
   public static final FailCompleteAction INSTANCE = new FailCompleteAction();

   private FailCompleteAction() {
   }

   @Override
   public final void run() throws Exception {
      SettingMenuFragmentSubscriberFail.onFailComplete1();
   }
}
