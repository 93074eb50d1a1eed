/*
 * Forwards each key event to the fragment's lambdaOnKey, whose Boolean result tells Android
 * whether the event was consumed.
 */
package com.skt.massivear.fragment.bugak.stamp

import android.view.KeyEvent
import android.view.View

class BugakStampFragmentKeyListener(private val fragment: BugakStampFragment) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        return fragment.lambdaOnKey(view, keyCode, keyEvent)
    }

}
