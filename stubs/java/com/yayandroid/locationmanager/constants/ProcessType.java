// Stand-in for yayandroid LocationManager (com.yayandroid.locationmanager, not served by a
// registry): the steps reported through LocationListener.onProcessTypeChanged.
package com.yayandroid.locationmanager.constants;

public final class ProcessType {
    public static final int GETTING_LOCATION_FROM_GPS_PROVIDER = 2;
    public static final int GETTING_LOCATION_FROM_NETWORK_PROVIDER = 3;

    private ProcessType() {
    }
}
