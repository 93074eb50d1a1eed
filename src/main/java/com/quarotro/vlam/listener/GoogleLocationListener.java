/*
 * Receives fused-location batches from Google Play services and hands one location per batch to a
 * PluginCallback; availability changes are ignored.
 */
package com.quarotro.vlam.listener;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.quarotro.vlam.PluginCallback;

public class GoogleLocationListener extends LocationCallback {
    private final PluginCallback callback;
    private final String TAG = getClass().getName();

    public GoogleLocationListener(PluginCallback callback) {
        this.callback=callback;
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // getLastLocation returns the most recent fix in the batch, so any earlier fixes in it are
        // dropped.
        callback.onSuccess(locationResult.getLastLocation());
    }
}
