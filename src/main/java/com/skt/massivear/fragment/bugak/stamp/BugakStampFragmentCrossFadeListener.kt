/*
 * Makes the held view INVISIBLE when the animation ends; unlike GONE, it keeps its layout space.
 */
package com.skt.massivear.fragment.bugak.stamp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class BugakStampFragmentCrossFadeListener(private val fadeOut: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        fadeOut.visibility = View.INVISIBLE
    }

}
