/*
 * Animator update listener: on every update of the ValueAnimator it is registered with, it passes
 * that same animator to the controller's updateRecordProgress, reading and changing no value
 * itself.
 */
package com.skt.massivear.view;

import android.animation.ValueAnimator;

public final class CameraUIControllerRecordProgressListener
        implements ValueAnimator.AnimatorUpdateListener
{
    public final CameraUIController controller;

    public CameraUIControllerRecordProgressListener(CameraUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        controller.updateRecordProgress(valueAnimator);
    }
}
