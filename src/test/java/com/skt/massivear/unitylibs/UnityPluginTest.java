/*
 * Calls UnityPluginClass by method name, as Unity does, and hands it a PluginCallback that records
 * what Unity's proxy would receive. The location test feeds one simulated GPS fix through
 * Robolectric's LocationManager shadow. It expects it on both the Android and the Google path,
 * expects silence after both are stopped, and expects delivery again after the same object is
 * restarted. The sensor test adds a rotation-vector sensor to the ShadowSensorManager, sends a
 * known rotation, and checks the layout of the SensorWrapper vector. Stopping and restarting the
 * sensor must also deliver again.
 */
package com.skt.massivear.unitylibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.quarotro.vlam.PluginCallback;
import com.quarotro.vlam.UnityPluginClass;
import com.quarotro.vlam.model.SensorWrapper;
import com.skt.massivear.AppLauncher;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The location and sensor plug-in, called as Unity calls it, with Unity's callback proxy. */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    /** What Unity's PluginCallback proxy receives. */
    static final class Received implements PluginCallback {
        /**
         * A copy-on-write list tolerates appends from callback threads while the test thread polls
         * its size.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(Object event) {
            events.add(event);
        }

        @Override
        public void onError(Object event) {
            // Errors go into the same list with an "error " prefix, so an error breaks the count
            // checks and shows up in the list.
            events.add("error " + event);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppLauncher.freshProcess();
        // No mainScreen wait: these tests need only the activity's system services.
        activity = AppLauncher.launch().get();
    }

    @Test
    public void androidAndGoogleLocationEventsReachTheCallback() {
        Object plugin = new UnityPluginClass();
        Received android = new Received(), google = new Received();
        UnityPlayer.callOn(plugin, "StartAndroidLocationEvent", android);
        UnityPlayer.callOn(plugin, "StartGoogleLocationEvent", google);

        Location seoul = new Location(LocationManager.GPS_PROVIDER);
        seoul.setLatitude(37.5665);
        seoul.setLongitude(126.978);
        seoul.setTime(System.currentTimeMillis());
        // This one simulated fix must reach both the Android and the Google callback.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(seoul);

        assertTrue(AppLauncher.runUntil(() -> android.events.size() == 1 && google.events.size() == 1, 5000));
        assertEquals(37.5665, ((Location) android.events.get(0)).getLatitude(), 1e-9);
        assertEquals(126.978, ((Location) google.events.get(0)).getLongitude(), 1e-9);
        // GetAndroidLocation returns the last fix the plug-in received.
        assertEquals(37.5665, ((Location) UnityPlayer.callOn(plugin, "GetAndroidLocation")).getLatitude(), 1e-9);

        UnityPlayer.callOn(plugin, "StopAndroidLocationEvent");
        // Calls go by name, so the lower-case "stop" must match the plug-in's method spelling.
        UnityPlayer.callOn(plugin, "stopGoogleLocationEvent");
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(seoul));
        // The condition is never true, so this just lets 300 ms pass and any late event arrive
        // before the counts are checked.
        AppLauncher.runUntil(() -> false, 300);
        assertEquals(1, android.events.size());
        assertEquals(1, google.events.size());

        // Unity starts the same plug-in object again
        UnityPlayer.callOn(plugin, "StartAndroidLocationEvent", android);
        UnityPlayer.callOn(plugin, "StartGoogleLocationEvent", google);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(seoul));
        // Each callback gets a second event, so restarting works on the object that was stopped.
        assertTrue(AppLauncher.runUntil(() -> android.events.size() == 2 && google.events.size() == 2, 5000));
    }

    @Test
    public void rotationSensorEventReachesTheCallbackAsQuaternionAndHeading() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The sensor must be added to the shadow before StartSensorEvent so the plug-in can find a
        // TYPE_ROTATION_VECTOR sensor.
        Sensor rotation = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadow.addSensor(rotation);
        Object plugin = new UnityPluginClass();
        Received received = new Received();
        UnityPlayer.callOn(plugin, "StartSensorEvent", received);

        // a quarter turn about the vertical axis: x, y, z, w of the rotation vector
        float s = (float) Math.sin(Math.PI / 4);
        // With s = sin(π/4) ≈ 0.7071, the values (0, 0, s, s) are a unit quaternion with z = w =
        // s.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[] {0, 0, s, s}).build());

        assertTrue(AppLauncher.runUntil(() -> received.events.size() == 1, 5000));
        float[] vector = ((SensorWrapper) received.events.get(0)).getVector();
        // The wrapper's vector thus puts w first and z at index 3, with the heading in degrees at
        // index 4.
        assertEquals(s, vector[0], 1e-6);  // w
        assertEquals(s, vector[3], 1e-6);  // z
        assertTrue(vector[4] >= 0 && vector[4] < 360);

        // Stopping and then starting again on the same object must deliver the next event as a
        // second entry.
        UnityPlayer.callOn(plugin, "StopSensorEvent");
        UnityPlayer.callOn(plugin, "StartSensorEvent", received);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[] {0, 0, s, s}).build());
        assertTrue(AppLauncher.runUntil(() -> received.events.size() == 2, 5000));
    }
}
