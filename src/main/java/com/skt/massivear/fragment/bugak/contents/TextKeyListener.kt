/*
 * Forwards key events and the bound controller to onShowTextKey, returning its result to signal
 * whether the key was consumed.
 */
package com.skt.massivear.fragment.bugak.contents

import android.view.KeyEvent
import android.view.View

class TextKeyListener(private val controller: BugakContentsController) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        val handled: Boolean = BugakContentsController.onShowTextKey(controller, view, keyCode, keyEvent)
        return handled
    }
}
