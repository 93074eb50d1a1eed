/*
 * Wraps an animator's run in a ViewPager2 fake drag, so drag steps made while it animates are
 * accepted, and a cancelled animator still reaches endFakeDrag through onAnimationEnd.
 */
package com.skt.massivear.fragment.bugak.splash

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2

class CurrentItemAnimatorListener(private val pager: ViewPager2) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) { }

    override fun onAnimationEnd(animation: Animator) {
        pager.endFakeDrag()
    }

    override fun onAnimationCancel(animation: Animator) { }

    override fun onAnimationStart(animation: Animator){
        pager.beginFakeDrag()
    }
}
