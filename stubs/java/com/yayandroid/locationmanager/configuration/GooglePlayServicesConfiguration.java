// Stand-in for yayandroid LocationManager (com.yayandroid.locationmanager, not served by a
// registry): the Play Services part of a LocationConfiguration. This stand-in always gets fixes
// from the platform providers, so of these settings only ignoreLastKnowLocation has an effect
// (whether an earlier fix may answer the request); the others are accepted and not used.
package com.yayandroid.locationmanager.configuration;

public class GooglePlayServicesConfiguration {

    private final boolean ignoreLastKnowLocation;

    private GooglePlayServicesConfiguration(Builder builder) {
        this.ignoreLastKnowLocation = builder.ignoreLastKnowLocation;
    }

    public boolean ignoreLastKnowLocation() {
        return ignoreLastKnowLocation;
    }

    public static class Builder {
        private boolean ignoreLastKnowLocation;

        public Builder fallbackToDefault(boolean fallbackToDefault) {
            return this;
        }

        public Builder askForGooglePlayServices(boolean askForGooglePlayServices) {
            return this;
        }

        public Builder askForSettingsApi(boolean askForSettingsApi) {
            return this;
        }

        public Builder failOnConnectionSuspended(boolean failOnConnectionSuspended) {
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean ignoreLastKnowLocation) {
            this.ignoreLastKnowLocation = ignoreLastKnowLocation;
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration(this);
        }
    }
}
