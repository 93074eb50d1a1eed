/*
 * Forwards each value animator frame, with the bound controller, to the static progress update
 * handler in BugakContentsController.
 */
package com.skt.massivear.fragment.bugak.contents

import android.animation.ValueAnimator

class RecordProgressUpdateListener(private val controller: BugakContentsController) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        BugakContentsController.onRecordProgressAnimationUpdate(controller, valueAnimator)
    }
}
