// Stand-in for yayandroid LocationManager (com.yayandroid.locationmanager, not served by a
// registry): settings for the platform GPS/network providers: which earlier fix is still
// acceptable (accuracy in metres, age in ms) and how long each provider is waited for.
package com.yayandroid.locationmanager.configuration;

import com.yayandroid.locationmanager.constants.ProviderType;

public class DefaultProviderConfiguration {

    private final float acceptableAccuracy;
    private final long acceptableTimePeriod;
    private final long gpsWaitPeriod;
    private final long networkWaitPeriod;

    private DefaultProviderConfiguration(Builder builder) {
        this.acceptableAccuracy = builder.acceptableAccuracy;
        this.acceptableTimePeriod = builder.acceptableTimePeriod;
        this.gpsWaitPeriod = builder.gpsWaitPeriod;
        this.networkWaitPeriod = builder.networkWaitPeriod;
    }

    public float acceptableAccuracy() {
        return acceptableAccuracy;
    }

    public long acceptableTimePeriod() {
        return acceptableTimePeriod;
    }

    public long gpsWaitPeriod() {
        return gpsWaitPeriod;
    }

    public long networkWaitPeriod() {
        return networkWaitPeriod;
    }

    public static class Builder {
        private float acceptableAccuracy = 5.0f;
        private long acceptableTimePeriod = 5 * 60 * 1000;
        private long gpsWaitPeriod = 20 * 1000;
        private long networkWaitPeriod = 20 * 1000;

        public Builder acceptableAccuracy(float acceptableAccuracy) {
            this.acceptableAccuracy = acceptableAccuracy;
            return this;
        }

        public Builder acceptableTimePeriod(long acceptableTimePeriod) {
            this.acceptableTimePeriod = acceptableTimePeriod;
            return this;
        }

        /** Wait period in ms for a ProviderType (GPS, NETWORK or DEFAULT_PROVIDERS for both). */
        public Builder setWaitPeriod(int providerType, long milliseconds) {
            // A negative period is stored as given in this stub, unlike the library's Builder,
            // which rejects a negative wait period with an IllegalArgumentException before
            // choosing a provider.
            switch (providerType) {
                case ProviderType.GPS:
                    gpsWaitPeriod = milliseconds;
                    break;
                case ProviderType.NETWORK:
                    networkWaitPeriod = milliseconds;
                    break;
                case ProviderType.DEFAULT_PROVIDERS:
                    gpsWaitPeriod = milliseconds;
                    networkWaitPeriod = milliseconds;
                    break;
                default:
                    throw new IllegalArgumentException("no wait period for provider type " + providerType);
            }
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
