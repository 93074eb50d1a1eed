// Stand-in for yayandroid LocationManager (com.yayandroid.locationmanager, not served by a
// registry): the reasons reported through LocationListener.onLocationFailed.
package com.yayandroid.locationmanager.constants;

public final class FailType {
    /** No provider delivered a location within its wait period. */
    public static final int TIMEOUT = 1;
    /** The app holds no location permission. */
    public static final int PERMISSION_DENIED = 2;
    /** Neither the GPS nor the network provider is enabled. */
    public static final int PROVIDERS_DISABLED = 3;

    private FailType() {
    }
}
