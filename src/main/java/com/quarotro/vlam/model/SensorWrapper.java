/*
 * Carries the sensor array to the callback; it keeps the reference it was given, so the caller and
 * the wrapper share the same array.
 */
package com.quarotro.vlam.model;

public class SensorWrapper {
    private float[] vector;
    public SensorWrapper(float[] vector) {
        this.vector = vector;
    }

    public float[] getVector() {
        return vector;
    }
}
