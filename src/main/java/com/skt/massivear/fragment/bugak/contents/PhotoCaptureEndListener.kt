/*
 * Forwards the photo capture end string, together with the bound controller, to the controller's
 * static handler.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.unity.OnEndPhotoCaptureListener

class PhotoCaptureEndListener(private val controller: BugakContentsController) : OnEndPhotoCaptureListener {
    override fun onEndPhotoCapture(str: String) {
        BugakContentsController.onPhotoCaptureEnd(controller, str)
    }
}
