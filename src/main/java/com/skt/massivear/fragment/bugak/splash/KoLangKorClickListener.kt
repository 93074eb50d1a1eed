/*
 * Has no click action; KoLangListener puts it on korLangBtn after Korean is chosen.
 */
package com.skt.massivear.fragment.bugak.splash

import android.view.View

object KoLangKorClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
    }
}
