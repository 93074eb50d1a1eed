/*
 * Routes record button clicks, with the bound controller and the clicked view, to
 * BugakContentsController.onRecordClick.
 */
package com.skt.massivear.fragment.bugak.contents

import android.view.View

class RecordClickListener(private val controller: BugakContentsController) : View.OnClickListener {
    override fun onClick(view: View) {
        BugakContentsController.onRecordClick(controller, view)
    }
}
