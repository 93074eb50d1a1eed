/*
 * Shared RxJava Action with no state. Running it calls the static finishApp on the settings
 * fragment, with nothing to pass in or return.
 */
package com.skt.massivear.fragment.setting;

import io.reactivex.functions.Action;

public final class MemberDeleteCompleteAction implements Action {
   public static final MemberDeleteCompleteAction INSTANCE = new MemberDeleteCompleteAction();

   private MemberDeleteCompleteAction() {
   }

   @Override
   public final void run() throws Exception {
      SettingMenuFragment.finishApp();
   }
}
