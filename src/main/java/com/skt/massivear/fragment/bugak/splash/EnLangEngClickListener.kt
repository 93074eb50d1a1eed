/*
 * Has no click action; EnLangListener puts it on engLangBtn after English is chosen.
 */
package com.skt.massivear.fragment.bugak.splash

import android.view.View

object EnLangEngClickListener : View.OnClickListener{

    override fun onClick(v: View?) {
    }
}
