/*
 * Provides GPS-only location through the platform LocationManager. Only one
 * AndroidLocationListener is registered at a time, and its updates are delivered on a dedicated
 * HandlerThread. addEventListener replaces any earlier registration, and removeEventListener tears
 * down both the listener and its thread.
 */
package com.quarotro.vlam.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;

import com.quarotro.vlam.PluginCallback;
import com.quarotro.vlam.listener.AndroidLocationListener;

public class AndroidLocationService extends LocationService {
    private final String TAG=getClass().getName();
    private final LocationManager locationManager;
    private AndroidLocationListener locationListener;
    private HandlerThread mHandlerThread;

    public AndroidLocationService(Activity activity) {
        locationManager= (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void addEventListener(PluginCallback callback) {
        try {
            // If the GPS provider is disabled, nothing is registered, and the callback is never
            // called.
            if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                this.checkLocationPermission();
                // Drops the previous listener and quits its thread, so repeated calls leave a
                // single registration.
                this.removeEventListener();

                locationListener = new AndroidLocationListener(callback);

                // A new thread is started for each registration; its looper receives the updates,
                // so the callback runs off the main thread.
                mHandlerThread = new HandlerThread("AndroidLocationThread");
                mHandlerThread.start();
                // A minimum time of 0 and a minimum distance of 0 request every fix the provider
                // produces.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0
                , locationListener, mHandlerThread.getLooper());
            }

        }catch (IllegalThreadStateException e){
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation() {
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            this.checkLocationPermission();
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }else{
            // Returns null whenever GPS is disabled, even if an older fix exists.
            return null;
        }
    }

    @Override
    public void removeEventListener() {
        // Does nothing when no listener is registered.
        if(locationListener!=null){
            locationManager.removeUpdates(locationListener);
            // The thread is quit only after updates are removed, so no update is delivered to a
            // looper that has stopped.
            mHandlerThread.quit();
            // Clearing the field makes the next call a no-op until a new listener is added.
            locationListener=null;
        }
    }
}
