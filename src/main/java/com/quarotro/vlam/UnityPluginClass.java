/*
 * Exposes location and sensor services to Unity through one shared instance bound to a single
 * Activity. Each service is created lazily on first use by a Get or Start call and then reused, so
 * later calls reach the same object. Start methods register a PluginCallback with a service, and
 * Stop methods remove listeners only if that service already exists. Toasts are posted to the
 * Activity's UI thread.
 */
package com.quarotro.vlam;

import android.app.Activity;
import android.location.Location;
import android.widget.Toast;

import com.quarotro.vlam.service.AndroidLocationService;
import com.quarotro.vlam.service.GoogleLocationService;
import com.quarotro.vlam.service.SensorService;
import com.unity3d.player.UnityPlayer;

public class UnityPluginClass {

    private static final String TAG = UnityPluginClass.class.getName();

    /**
     * Shared instance created by the first call to either instance() overload and returned by
     * every later call.
     */
    private static UnityPluginClass instance = null;

    private final Activity context;
    private AndroidLocationService androidLocationService = null;
    private GoogleLocationService googleLocationService = null;
    private SensorService sensorService = null;

    /**
     * Binds to whatever Activity UnityPlayer reports as current at construction time; a later
     * Activity change is not picked up.
     */
    public UnityPluginClass() {
        this.context = UnityPlayer.currentActivity;
    }

    public UnityPluginClass(Activity context) {
        this.context = context;
    }

    /**
     * Caches the service on first need, so location queries and event registrations work on the
     * same object.
     */
    private AndroidLocationService initAndroidLocationService() {
        if (androidLocationService == null) {
            androidLocationService = new AndroidLocationService(context);
        }
        return androidLocationService;
    }

    private GoogleLocationService initGoogleLocationService() {
        if (googleLocationService == null) {
            googleLocationService = new GoogleLocationService(context);
        }
        return googleLocationService;
    }

    private SensorService initSensorService() {
        if (sensorService == null) {
            sensorService = new SensorService(context);
        }
        return sensorService;
    }

    public static UnityPluginClass instance() {
        if (instance == null) {
            instance = new UnityPluginClass();
        }
        return instance;
    }

    /**
     * The Activity argument is used only when no instance exists yet; once either overload has
     * created one, this returns it unchanged.
     */
    public static UnityPluginClass instance(Activity context) {
        if (instance == null) {
            instance = new UnityPluginClass(context);
        }
        return instance;
    }

    /**
     * Creates the service if this is its first use, then returns its last known location as-is.
     */
    public Location GetAndroidLocation() {
        AndroidLocationService service = initAndroidLocationService();
        final Location location = service.getLastKnownLocation();
        return location;
    }

    public Location GetGoogleLocation() {
        GoogleLocationService service = initGoogleLocationService();
        final Location location = service.getLastKnownLocation();
        return location;
    }

    public void StartAndroidLocationEvent(PluginCallback pluginCallback) {
        AndroidLocationService androidLocationService = initAndroidLocationService();
        androidLocationService.addEventListener(pluginCallback);
    }

    public void StartGoogleLocationEvent(PluginCallback pluginCallback) {
        GoogleLocationService googleLocationService = initGoogleLocationService();
        googleLocationService.addEventListener(pluginCallback);
    }

    public void StartSensorEvent(PluginCallback pluginCallback) {
        SensorService sensorService = initSensorService();
        sensorService.addEventListener(pluginCallback);
    }

    /**
     * Does nothing if no Get or Start call has created the service, and does not create one just
     * to stop it.
     */
    public void StopAndroidLocationEvent() {
        if (androidLocationService != null) {
            androidLocationService.removeEventListener();
        }
    }

    public void StopSensorEvent() {
        if (sensorService != null) {
            sensorService.removeListener();
        }
    }

    /**
     * Toast creation and display are posted to the UI thread, so callers on other threads can use
     * this method.
     */
    public void showToast(final String text) {
        context.runOnUiThread(() -> {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    /**
     * Like the other Stop methods, this only acts on a service that already exists.
     */
    public void stopGoogleLocationEvent() {
        if (googleLocationService != null) {
            googleLocationService.removeEventListener();
        }
    }
}
