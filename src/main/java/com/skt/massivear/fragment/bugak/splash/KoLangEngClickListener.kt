/*
 * Has no click action; KoLangListener puts it on engLangBtn after Korean is chosen.
 */
package com.skt.massivear.fragment.bugak.splash

import android.view.View

object KoLangEngClickListener : View.OnClickListener{

    override fun onClick(v: View?) {
    }
}
