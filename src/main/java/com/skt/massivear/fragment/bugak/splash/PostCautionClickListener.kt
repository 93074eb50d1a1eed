/*
 * Has no click action; PostCautionListener puts it on cautionBtn once the download layout is
 * shown.
 */
package com.skt.massivear.fragment.bugak.splash

import android.view.View

object PostCautionClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
    }
}
