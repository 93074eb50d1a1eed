// Stand-in for yayandroid LocationManager (com.yayandroid.locationmanager, not served by a
// registry): provider kinds, as DefaultProviderConfiguration.Builder.setWaitPeriod takes them.
package com.yayandroid.locationmanager.constants;

public final class ProviderType {
    public static final int GPS = 2;
    public static final int NETWORK = 3;
    /** Both platform providers (GPS and network). */
    public static final int DEFAULT_PROVIDERS = 4;

    private ProviderType() {
    }
}
