/*
 * Animator update listener that forwards the ValueAnimator on every update to
 * onReplyAnimationUpdate on the captured TotalMenuFragment, which can read the current animated
 * value from it.
 */
package com.skt.massivear.fragment.totalmenu;

import android.animation.ValueAnimator;

public final /* synthetic */ class TotalMenuInputReplyAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuInputReplyAnimationListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.fragment.onReplyAnimationUpdate(valueAnimator);
    }
}
