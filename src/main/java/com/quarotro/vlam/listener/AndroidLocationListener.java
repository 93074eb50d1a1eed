/*
 * Forwards each GPS location fix from the platform LocationManager to a PluginCallback. The only
 * state it keeps is that callback, and it ignores provider enable and disable events.
 */
package com.quarotro.vlam.listener;

import android.location.Location;
import android.location.LocationListener;

import com.quarotro.vlam.PluginCallback;

import java.util.List;

public class AndroidLocationListener implements LocationListener{
    private final PluginCallback callback;
    private final String TAG = getClass().getName();

    public AndroidLocationListener(PluginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.onSuccess(location);
    }

    @Override
    public void onLocationChanged(List<Location> locations) {
        // When fixes arrive as a batch, only the first one in the list is passed on.
        callback.onSuccess(locations.get(0));
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }
}
