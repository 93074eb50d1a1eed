/*
 * Provides location through the fused provider from Google Play services. addEventListener
 * registers a single GoogleLocationListener, but only if fine or coarse permission is granted, and
 * replaces any earlier listener together with its HandlerThread. getLastKnownLocation blocks until
 * the cached location task finishes. removeEventListener undoes the registration and stops the
 * thread.
 */
package com.quarotro.vlam.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.HandlerThread;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.quarotro.vlam.PluginCallback;
import com.quarotro.vlam.listener.GoogleLocationListener;

import java.util.concurrent.ExecutionException;

public class GoogleLocationService extends LocationService {

    private final String TAG=getClass().getName();
    private final FusedLocationProviderClient locationClient;
    private final Context context;
    private GoogleLocationListener listener;
    private HandlerThread mHandlerThread;

    public GoogleLocationService(Activity context) {
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        this.context=context;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void addEventListener(PluginCallback callback){
        try {
            // Without either location permission, nothing is registered and no error is reported.
            if(checkLocationPermission()) {
                // Requests high-accuracy fixes every 100 ms, and accepts them as often as every 50
                // ms.
                LocationRequest locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(100)
                        .setFastestInterval(50);

                // Removes the old registration first, so the listener and thread fields always
                // refer to the current request.
                this.removeEventListener();
                listener = new GoogleLocationListener(callback);
                mHandlerThread = new HandlerThread("GoogleLocationThread");
                mHandlerThread.start();
                // Results are delivered on the new thread's looper instead of the main thread.
                locationClient.requestLocationUpdates(locationRequest, listener, mHandlerThread.getLooper());
            }
        }catch (IllegalThreadStateException e){
        }
    }

    @Override
    public boolean checkLocationPermission() {
        // Either permission is enough; coarse alone passes this check.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation() {
        this.checkLocationPermission();
        if(checkLocationPermission()) {
            Task<Location> task = locationClient.getLastLocation();
            Location location = null;
            try {
                // Tasks.await blocks the calling thread until the task completes, and it cannot be
                // used on the main thread. The result can still be null when the provider has no
                // cached fix.
                location = Tasks.await(task);
                return location;
            } catch (ExecutionException | InterruptedException e) {
                // Task failure or interruption both yield null, just like a missing permission.
                return null;
            }
        }else{
            return null;
        }
    }

    @Override
    public void removeEventListener(){
        if(listener!=null){
            // Updates are removed before the thread quits, and the field is cleared afterwards, so
            // a second call does nothing.
            locationClient.removeLocationUpdates(listener);
            mHandlerThread.quit();
            listener=null;
        }
    }
}
