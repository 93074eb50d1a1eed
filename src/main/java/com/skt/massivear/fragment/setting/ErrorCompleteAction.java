/*
 * Shared RxJava Action with no state. Each run calls the static onErrorComplete3, and any
 * exception it throws passes out through run's throws clause.
 */
package com.skt.massivear.fragment.setting;

import io.reactivex.functions.Action;

public final class ErrorCompleteAction implements Action {
   public static final ErrorCompleteAction INSTANCE = new ErrorCompleteAction();

   private ErrorCompleteAction() {
   }

   @Override
   public final void run() throws Exception {
      SettingMenuFragmentSubscriber.onErrorComplete3();
   }
}
