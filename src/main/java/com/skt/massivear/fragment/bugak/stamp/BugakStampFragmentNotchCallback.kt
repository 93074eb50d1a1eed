/*
 * Receives the notch detection result and passes it, with the view captured at construction, to
 * the fragment's lambdaOnResult.
 */
package com.skt.massivear.fragment.bugak.stamp

import android.view.View
import com.smarx.notchlib.INotchScreen

class BugakStampFragmentNotchCallback(private val view: View, private val fragment: BugakStampFragment)
    : INotchScreen.NotchScreenCallback {

    override fun onResult(notchScreenInfo: INotchScreen.NotchScreenInfo) {
        fragment.lambdaOnResult(view, notchScreenInfo)
    }

}
