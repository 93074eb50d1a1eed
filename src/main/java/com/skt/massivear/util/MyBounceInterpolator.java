/*
 * Animation interpolator returning 1 − e^(−t/amplitude)·cos(frequency·t): 0 at t = 0, then an
 * oscillation around 1 that dies away to give a bounce.
 */
package com.skt.massivear.util;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    private double    mAmplitude = 1;
    private double    mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
