// Stand-in for ViewAnimator (com.github.florent37.viewanimator, not served by a registry): the
// fluent builder. Each property call adds ObjectAnimators (or a layout-size animator for
// width/height) for every view; dp() makes the values of the next property call dp.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects one animator per view per property into the list that ViewAnimator plays; duration,
 * interpolator and stop listener are written onto the owning ViewAnimator, so they apply to the
 * whole set, not to one property.
 */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    final View[] views;
    final List<Animator> animators = new ArrayList<>();
    boolean waitForHeight;
    private boolean nextValueWillBeDp;

    AnimationBuilder(ViewAnimator viewAnimator, View[] views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /** The values of the next property call are dp, converted to pixels. */
    public AnimationBuilder dp() {
        nextValueWillBeDp = true;
        return this;
    }

    /** Starts only once the views have been laid out (have a height). */
    public AnimationBuilder waitForHeight() {
        waitForHeight = true;
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder translationX(float... x) {
        return property("translationX", x);
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder scale(float... scale) {
        float[] values = values(scale);
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "scaleX", values));
            animators.add(ObjectAnimator.ofFloat(view, "scaleY", values));
        }
        return this;
    }

    public AnimationBuilder width(float... width) {
        return size(true, width);
    }

    public AnimationBuilder height(float... height) {
        return size(false, height);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration = duration;
        return this;
    }

    public AnimationBuilder accelerate() {
        viewAnimator.interpolator = new AccelerateInterpolator();
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }

    private AnimationBuilder property(String name, float[] raw) {
        float[] values = values(raw);
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    private AnimationBuilder size(final boolean width, float[] raw) {
        float[] values = values(raw);
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    return;
                }
                int size = (int) (float) (Float) animation.getAnimatedValue();
                if (width) {
                    params.width = size;
                } else {
                    params.height = size;
                }
                view.setLayoutParams(params);
            });
            animators.add(animator);
        }
        return this;
    }

    private float[] values(float[] raw) {
        if (!nextValueWillBeDp) {
            return raw;
        }
        nextValueWillBeDp = false;
        float density = views.length > 0 ? views[0].getResources().getDisplayMetrics().density : 1f;
        float[] px = new float[raw.length];
        for (int i = 0; i < raw.length; i++) {
            px[i] = raw[i] * density;
        }
        return px;
    }
}
