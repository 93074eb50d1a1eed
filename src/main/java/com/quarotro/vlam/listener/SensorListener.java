/*
 * Turns each rotation-vector sensor event into a five-float array and sends it through the
 * PluginCallback wrapped in a SensorWrapper. The first four floats are the device quaternion and
 * the fifth is a true-north heading in degrees. The heading uses one magnetic declination that is
 * computed when the class loads.
 */
package com.quarotro.vlam.listener;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quarotro.vlam.PluginCallback;
import com.quarotro.vlam.model.SensorWrapper;

public class SensorListener implements SensorEventListener {

    private final PluginCallback callback;
    private final String TAG=getClass().getName();
    private static final double SEOUL_LATITUDE = 37.566535;
    private static final double SEOUL_LONGITUDE = 126.9779692;
    private static final double SEOUL_ALTITUDE = 38.0;

    /**
     * Built once when the class loads, from fixed coordinates and the time at that moment, so the
     * declination does not follow the device's real position and is not refreshed.
     */
    private static final GeomagneticField geomagneticField = new GeomagneticField(
            (float) SEOUL_LATITUDE,
            (float) SEOUL_LONGITUDE,
            (float) SEOUL_ALTITUDE,
            System.currentTimeMillis()
    );
    /**
     * Declination is in degrees, east positive, and is added to the magnetic heading to get true
     * north.
     */
    private static final float declination = geomagneticField.getDeclination();
    private float azimuth = 0.0f;

    public SensorListener(PluginCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A 16-element array makes getRotationMatrixFromVector write a 4x4 matrix, and
        // getOrientation accepts that layout.
        float[] rotationMatrix = new float[16];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix,orientation);

        float[] degree = new float[3];
        for (int i = 0; i < 3; i++) {
            // orientation[0] is the azimuth in radians within [-π, π], so degree[0] falls in
            // [-180, 180]; adding 360 keeps the sum positive before the modulo, e.g. (-170 + -8 +
            // 360) % 360 = 182.
            degree[i] = (float) Math.toDegrees(orientation[i]);
        }

        // true-north heading in [0, 360)
        float azimuth = (degree[0] + declination + 360) % 360;

        // getQuaternionFromVector fills indices 0 to 3 as w, x, y, z; index 4 is extra space that
        // carries the heading.
        float[] quaternion = new float[5];
        SensorManager.getQuaternionFromVector(quaternion, event.values);
        quaternion[4] = azimuth;

        // Events whose x, y and z components are all zero are dropped, so the callback never
        // receives them.
        if(quaternion[0]==0 && quaternion[1]==0 && quaternion[2]==0)
            return;

        callback.onSuccess(new SensorWrapper(quaternion));
    }
}
