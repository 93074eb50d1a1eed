// Stand-in for yayandroid LocationManager (com.yayandroid.locationmanager, not served by a
// registry): gets the device location from the platform android.location.LocationManager.
// get() checks the location permission, may answer with an earlier fix that the configuration
// accepts, then asks the GPS provider and, if it gives nothing within its wait period (or is
// off), the network provider; fixes go to the listener's onLocationChanged, and without
// keepTracking the request stops after the first one. cancel() stops it.
package com.yayandroid.locationmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.constants.FailType;
import com.yayandroid.locationmanager.constants.ProcessType;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {

    private final Context context;
    private final LocationConfiguration configuration;
    private final LocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> pendingProviders = new ArrayList<>();
    private android.location.LocationManager platform;
    private final Runnable timeout = this::onProviderTimeout;

    private final android.location.LocationListener platformListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeout);
            pendingProviders.clear();
            if (!configuration.keepTracking()) {
                cancel();
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null) {
                listener.onProviderDisabled(provider);
            }
        }
    };

    private LocationManager(Builder builder) {
        this.context = builder.context;
        this.configuration = builder.configuration != null
                ? builder.configuration : new LocationConfiguration.Builder().build();
        this.listener = builder.listener;
    }

    /** Starts the location request (an earlier one of this manager is stopped first). */
    public void get() {
        cancel();
        // Without a fine or coarse location permission this fails at once with PERMISSION_DENIED.
        // The library instead asks the user for the permission through the activity and its
        // permission provider.
        if (!hasPermission()) {
            fail(FailType.PERMISSION_DENIED);
            return;
        }
        if (listener != null) {
            listener.onPermissionGranted(true);
        }
        platform = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (platform == null) {
            fail(FailType.PROVIDERS_DISABLED);
            return;
        }

        // Google Play Services location is never used here, and only the ignore-last-known flag is
        // read from its configuration. The library tries that provider first when it is
        // configured.
        boolean ignoreLastKnown = configuration.googlePlayServicesConfiguration() != null
                && configuration.googlePlayServicesConfiguration().ignoreLastKnowLocation();
        if (!ignoreLastKnown) {
            Location last = acceptableLastKnownLocation();
            if (last != null) {
                if (listener != null) {
                    listener.onLocationChanged(last);
                }
                if (!configuration.keepTracking()) {
                    return;
                }
            }
        }

        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            if (platform.isProviderEnabled(provider)) {
                pendingProviders.add(provider);
            }
        }
        // When GPS and network are both off, this fails with PROVIDERS_DISABLED and never asks the
        // user to turn GPS on, as the library can when its configuration asks for it.
        if (pendingProviders.isEmpty()) {
            fail(FailType.PROVIDERS_DISABLED);
            return;
        }
        requestNextProvider();
    }

    /** Stops the running request; nothing more is reported for it. */
    public void cancel() {
        handler.removeCallbacks(timeout);
        pendingProviders.clear();
        if (platform != null) {
            platform.removeUpdates(platformListener);
        }
    }

    private void requestNextProvider() {
        String provider = pendingProviders.remove(0);
        boolean gps = android.location.LocationManager.GPS_PROVIDER.equals(provider);
        if (listener != null) {
            listener.onProcessTypeChanged(gps ? ProcessType.GETTING_LOCATION_FROM_GPS_PROVIDER
                    : ProcessType.GETTING_LOCATION_FROM_NETWORK_PROVIDER);
        }
        DefaultProviderConfiguration providers = configuration.defaultProviderConfiguration();
        try {
            platform.requestLocationUpdates(provider, 0L, 0f, platformListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            cancel();
            fail(FailType.PERMISSION_DENIED);
            return;
        }
        handler.postDelayed(timeout, gps ? providers.gpsWaitPeriod() : providers.networkWaitPeriod());
    }

    private void onProviderTimeout() {
        platform.removeUpdates(platformListener);
        if (!pendingProviders.isEmpty()) {
            requestNextProvider();
        } else {
            fail(FailType.TIMEOUT);
        }
    }

    private Location acceptableLastKnownLocation() {
        DefaultProviderConfiguration providers = configuration.defaultProviderConfiguration();
        Location best = null;
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            Location location;
            try {
                location = platform.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                location = null;
            }
            if (location == null) {
                continue;
            }
            long age = System.currentTimeMillis() - location.getTime();
            boolean accurate = !location.hasAccuracy() || location.getAccuracy() <= providers.acceptableAccuracy();
            if (age <= providers.acceptableTimePeriod() && accurate
                    && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void fail(int failType) {
        if (listener != null) {
            listener.onLocationFailed(failType);
        }
    }

    public static class Builder {
        private final Context context;
        private LocationConfiguration configuration;
        private LocationListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The activity the request runs for (this stand-in asks nothing of the user, so it is not used). */
        public Builder activity(Activity activity) {
            return this;
        }

        public Builder configuration(LocationConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
