// Stand-in for yayandroid LocationManager (com.yayandroid.locationmanager, not served by a
// registry): the listener LocationManager reports to.
package com.yayandroid.locationmanager.listener;

import android.location.Location;
import android.os.Bundle;

public interface LocationListener {

    /** A step of the request started (a ProcessType constant). */
    void onProcessTypeChanged(int processType);

    void onLocationChanged(Location location);

    /** The request failed (a FailType constant). */
    void onLocationFailed(int failType);

    void onPermissionGranted(boolean alreadyHadPermission);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);
}
