/*
 * Defines the contract shared by the platform and fused location services: register a callback,
 * read the last fix, unregister. The abstract methods are package-private, so callers outside this
 * package use only the public methods.
 */
package com.quarotro.vlam.service;

import android.location.Location;

import com.quarotro.vlam.PluginCallback;

public abstract class LocationService {

    abstract void addEventListener(PluginCallback callback);
    abstract Location getLastKnownLocation();
    abstract void removeEventListener();

    /**
     * The default reports no permission; GoogleLocationService overrides it with a real check.
     */
    public boolean checkLocationPermission(){
        return false;
    }
}
