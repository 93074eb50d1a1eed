/*
 * Streams device rotation from a rotation-vector sensor to a PluginCallback through
 * SensorListener, on a dedicated HandlerThread. Each addEventListener call removes the previous
 * listener and thread before it registers a new pair.
 */
package com.quarotro.vlam.service;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.quarotro.vlam.PluginCallback;
import com.quarotro.vlam.listener.SensorListener;

public class SensorService {

    private final String TAG=getClass().getName();
    private final SensorManager sensorManager;
    private SensorListener sensorListener;
    private Sensor rotationSensor;
    private HandlerThread mHandlerThread;

    public SensorService(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Prefers the standard rotation vector and falls back to the geomagnetic one; if neither
        // exists, rotationSensor stays null.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }else if (sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) != null){
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
        }
    }

    public void addEventListener(PluginCallback callback){
        // Unregisters any earlier listener, so at most one listener and one thread exist at a
        // time.
        this.removeListener();
        try {
            mHandlerThread = new HandlerThread("sensorThread");
            mHandlerThread.start();

            Handler mHandler = new Handler(mHandlerThread.getLooper());
            sensorListener = new SensorListener(callback);
            // SENSOR_DELAY_UI sets the delivery rate, and the Handler makes events run on the
            // sensor thread.
            sensorManager.registerListener(sensorListener, rotationSensor,
                    SensorManager.SENSOR_DELAY_UI, mHandler);

        }catch (IllegalThreadStateException e){
        }
    }

    /**
     * Does nothing when no listener is registered; otherwise it quits the thread, unregisters the
     * listener, and clears the field.
     */
    public void removeListener(){
        if(sensorListener!=null){
            mHandlerThread.quit();
            sensorManager.unregisterListener(sensorListener);
            sensorListener=null;
        }
    }
}
