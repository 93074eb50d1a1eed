// Stand-in for ViewAnimator (com.github.florent37.viewanimator, not served by a registry): runs
// the ObjectAnimators an AnimationBuilder collected together in one AnimatorSet and calls the
// stop listener when the set ends.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

/**
 * Plays every collected animator together with one duration; if waitForHeight is set and any view
 * still has height 0, the start waits for that view's next pre-draw.
 */
public class ViewAnimator {

    private AnimationBuilder builder;
    long duration = 300;
    Interpolator interpolator;
    AnimationListener.Stop stopListener;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.builder = new AnimationBuilder(viewAnimator, views);
        return viewAnimator.builder;
    }

    public ViewAnimator start() {
        if (builder.waitForHeight) {
            for (View view : builder.views) {
                if (view.getHeight() == 0) {
                    startAfterLayout(view);
                    return this;
                }
            }
        }
        startNow();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private void startAfterLayout(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                startNow();
                return true;
            }
        });
    }

    private void startNow() {
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(builder.animators);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
    }
}
