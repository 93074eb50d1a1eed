/*
 * Plays a stamp-in effect: after a 500 ms pause the view appears at 1.8x scale and half opacity,
 * then animates to normal over 400 ms and hides the second view at the end.
 */
package com.skt.massivear.fragment.bugak.stamp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.PathInterpolator
import kotlinx.coroutines.delay

internal class BugakStampFragmentScaleAnimation(private val scaleView: View, private val invisibleView: View) {

    suspend fun start() {
        delay(500L)
        scaleView.visibility = View.VISIBLE
        scaleView.scaleX = 1.8f
        scaleView.scaleY = 1.8f
        scaleView.alpha = 0.5f

        // start returns once this is queued; the 1.25 control point lets the scale briefly
        // undershoot 1.0 before settling.
        scaleView.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .alpha(1.0f)
            .setDuration(400L)
            .setInterpolator(PathInterpolator(0.865f, 0.005f, 0.35f, 1.25f))
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    invisibleView.visibility = View.INVISIBLE
                }
            })
    }

}
