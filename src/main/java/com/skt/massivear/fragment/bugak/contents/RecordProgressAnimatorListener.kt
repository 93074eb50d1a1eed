/*
 * An animator listener for record progress that posts onto the activity's UI thread when the
 * animation ends. The start, cancel and repeat callbacks take no action.
 */
package com.skt.massivear.fragment.bugak.contents

import android.animation.Animator
import com.google.firebase.MessagingUnityPlayerActivity

class RecordProgressAnimatorListener : Animator.AnimatorListener{
    override fun onAnimationStart(animation: Animator) { }
    override fun onAnimationEnd(animation: Animator) { MessagingUnityPlayerActivity.getInstance().runOnUiThread {   } }
    override fun onAnimationCancel(animation: Animator) {    }
    override fun onAnimationRepeat(animation: Animator) {   }
}
