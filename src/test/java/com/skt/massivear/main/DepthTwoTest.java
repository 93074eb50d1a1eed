/*
 * Exercises the depth-2 curved list. A first tap on an item that needs a download opens an
 * anchored size popup, and a second tap downloads and selects it. A failed download shows an error
 * popup, and the same area retries. Cluster nodes start only after a GPS fix near one of their
 * places. Location is driven through MainScreen.gps and fix, which set the Robolectric
 * LocationManager providers and deliver a fix only after the app has registered a GPS listener.
 * Assertions read the stub server's download counts and request log, so a count of exactly one
 * shows that a retry did not download twice.
 */
package com.skt.massivear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The depth-2 curved list: selection, the download popup and its retry, the cluster and GPS checks. */
@RunWith(RobolectricTestRunner.class)
public class DepthTwoTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void anItemWithADownloadToAskForShowsThePopupAndATapOnTheItemDownloadsIt() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();

        // Position 1 is off centre, so the first tap centres Dancing Cat and shows the download
        // popup instead of downloading.
        MainScreen.tapDepthTwo(activity, 1);

        AppLauncher.waitFor(() -> MainScreen.shownPopupWindow() != null);
        PopupWindow popup = MainScreen.shownPopupWindow();
        assertEquals("Dancing Cat", MainScreen.text(activity, R.id.title).toString());
        // Only the unit suffix is checked, not the size figure.
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.download_size_text)).getText().toString().endsWith("MB Download"));
        // Nothing has been fetched yet, because the popup asks first.
        assertFalse(StubServer.downloadCounts().containsKey("PD1200"));

        // A second tap on the item, now centred, confirms the download.
        MainScreen.tapDepthTwo(activity, 1);

        AppLauncher.waitFor(() -> MainScreen.eventSelected("k120"));
        // PD1200 is fetched exactly once, and the popup is closed by the time the node is
        // event-selected.
        assertEquals(1, (int) StubServer.downloadCounts().get("PD1200"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndTheSameTapRetries() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        MainScreen.tapDepthTwo(activity, 1);
        AppLauncher.waitFor(() -> MainScreen.shownPopupWindow() != null);
        // The view is kept before the server stops so the same view can be clicked again for the
        // retry.
        View download = MainScreen.shownPopupWindow().getContentView().findViewById(R.id.clickable_area);
        // With the stub server stopped, the next download fails and brings up the network error.
        StubServer.stop();

        download.performClick();

        AppLauncher.waitFor(() -> MainScreen.popup(activity, "The network is unstable.") != null);
        // popup() matches the content with line breaks read as spaces, so a message wrapped over
        // several lines still matches.
        MainScreen.popup(activity, "The network is unstable.").findViewById(R.id.popup_ok_layout).performClick();
        AppLauncher.startServer();
        // The retry goes through the same view after the restart; the count of 1 below shows the
        // failed attempt left no count.
        download.performClick();
        AppLauncher.waitFor(() -> MainScreen.eventSelected("k120"));
        assertEquals(1, (int) StubServer.downloadCounts().get("PD1200"));
    }

    @Test
    public void aClusterNodeStartsWhereTheUserIsNearOneOfItsPlaces() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        // toJumpSpot turns GPS on, swipes to Selfie Frames and taps depth-2 position 2. It returns
        // once k230 is selected but before the node starts.
        LocationManager lm = MainScreen.toJumpSpot(activity, true);

        // fix waits for the app's GPS listener and then delivers this location with 3 m accuracy.
        MainScreen.fix(lm, 37.5550, 126.9710);

        AppLauncher.waitFor(() -> MainScreen.eventSelected("k230"));
        // The cluster list request must name the set as clusterSetId=[CS01], brackets included.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("cluster_list.do") && r.contains("clusterSetId=[CS01]")));
    }

    @Test
    public void aClusterNodeFarFromItsPlacesSaysSoAndDoesNotStart() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        LocationManager lm = MainScreen.toJumpSpot(activity, true);

        // This fix is far from every place of the cluster.
        MainScreen.fix(lm, 35.1796, 129.0756);

        AppLauncher.waitFor(() -> MainScreen.popup(activity, "only available at a jump spot") != null);
        // This is checked after the popup appears, so the start had its chance and did not happen.
        assertFalse(MainScreen.eventSelected("k230"));
    }

    @Test
    public void withGpsOffAClusterNodeOffersTheLocationSettings() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        // With GPS off, location and the GPS provider are both reported as disabled.
        MainScreen.toJumpSpot(activity, false);

        AppLauncher.waitFor(() -> MainScreen.popup(activity, "Please turn on location services.") != null);
        MainScreen.popup(activity, "Please turn on location services.").findViewById(R.id.popup_ok_layout).performClick();

        // Confirming the popup starts the system location-settings screen, which Robolectric
        // records.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Without a location, no cluster list is requested at all.
        assertFalse(MainScreen.requested("cluster_list.do"));
    }
}
