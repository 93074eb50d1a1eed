/*
 * Has no click action; EnLangListener puts it on korLangBtn after English is chosen.
 */
package com.skt.massivear.fragment.bugak.splash

import android.view.View

object EnLangKorClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
    }
}
