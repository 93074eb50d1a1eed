/*
 * A click listener that passes the clicked view to the controller's text click handler.
 */
package com.skt.massivear.fragment.bugak.contents

import android.view.View

class TextClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        BugakContentsController.onShowTextClick(view)
    }
}
