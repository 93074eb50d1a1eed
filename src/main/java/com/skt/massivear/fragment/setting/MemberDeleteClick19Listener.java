package com.skt.massivear.fragment.setting;

import android.view.View;

/**
 * Forwards clicks to the fragment's onMemberDeleteRetry; no checks or work happen here.
 */
public final class MemberDeleteClick19Listener implements View.OnClickListener {
   public final SettingMenuFragment fragment;

   public MemberDeleteClick19Listener(SettingMenuFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.onMemberDeleteRetry(view);
   }
}
