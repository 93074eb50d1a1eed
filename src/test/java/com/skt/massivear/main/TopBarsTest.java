/*
 * Tests the top-bar controls after MainScreen.start(). Tapping the title opens the persona page
 * for the default node, or, for a cluster node, a cluster page that lists places by distance from
 * a GPS fix. The camera swap hides plane tracking while the front camera is in use, including
 * across a change of node. Plane tracking toggles Unity's plane mode and the depth-3 layout, and
 * the etc popup menu switches the screen ratio and opens settings. Pages are found with
 * MainScreen.fragment, which searches nested fragment managers and returns only visible fragments,
 * so null means the page is gone or hidden.
 */
package com.skt.massivear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.cluster.ClusterFragment;
import com.skt.massivear.fragment.persona.PersonaFragment;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.view.popup.EtcMenuPopup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The top bars: the title (persona page, cluster list), camera swap, plane tracking, the etc menu. */
@RunWith(RobolectricTestRunner.class)
public class TopBarsTest {
    /**
     * Assigned again by setUp for each test.
     */
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = MainScreen.start();
    }

    @Test
    public void theTitleOfANodeWithAnImageOpensItsPersonaPage() {
        // The default node has an image, so the title opens its persona page; settling lets the
        // fragment attach.
        MainScreen.tap(activity.findViewById(R.id.title));
        AppLauncher.settle(300);

        PersonaFragment persona = MainScreen.fragment(activity, PersonaFragment.class);
        assertNotNull(persona);
        // The persona page loads the node's image from the stub server, which shows in the request
        // log.
        AppLauncher.waitFor(() -> MainScreen.requested("/static/node_k110_image.png"));

        MainScreen.tap(persona.requireView().findViewById(R.id.persona_close_btn));
        AppLauncher.settle(300);
        // fragment() returns null once the page has been removed or is no longer visible.
        assertNull(MainScreen.fragment(activity, PersonaFragment.class));
    }

    @Test
    public void theTitleOfAClusterNodeListsItsPlacesNearestFirst() {
        LocationManager lm = MainScreen.toJumpSpot(activity, true);
        // The first fix lets Jump Spot start.
        MainScreen.fix(lm, 37.5660, 126.9780);
        AppLauncher.waitFor(() -> MainScreen.eventSelected("k230"));
        // The log is cleared so the next check sees only requests made after the title tap.
        StubServer.clearRequests();

        MainScreen.tap(activity.findViewById(R.id.title));

        // The cluster page waits for its own fix, so a second one is delivered at the same place.
        MainScreen.fix(lm, 37.5660, 126.9780);
        // The null check covers the moment before the page is inflated; the page is ready once its
        // loading view is no longer shown.
        AppLauncher.waitFor(() -> activity.findViewById(R.id.cluster_loading) != null && !activity.findViewById(R.id.cluster_loading).isShown());
        assertTrue(MainScreen.requested("cluster_list.do"));
        View page = MainScreen.fragment(activity, ClusterFragment.class).requireView();
        AppLauncher.settle(200);
        // The places are sorted nearest first from the fix, so City Hall Spot comes before Seoul
        // Station Spot.
        assertEquals("City Hall Spot", ((TextView) page.findViewById(R.id.cluster_item_1_name)).getText().toString());
        assertEquals("Seoul Station Spot", ((TextView) page.findViewById(R.id.cluster_item_2_name)).getText().toString());
    }

    @Test
    public void theClusterPageClosedBeforeTheLocationFixArrivesStaysClosed() {
        LocationManager lm = MainScreen.toJumpSpot(activity, true);
        MainScreen.fix(lm, 37.5660, 126.9780);
        AppLauncher.waitFor(() -> MainScreen.eventSelected("k230"));
        MainScreen.tap(activity.findViewById(R.id.title));
        AppLauncher.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()); // the list is in; the page waits for a fix

        // The page is closed while it still waits for a fix, and the fix delivered afterwards must
        // not bring it back.
        MainScreen.tap(MainScreen.fragment(activity, ClusterFragment.class).requireView().findViewById(R.id.cluster_close_btn));
        MainScreen.fix(lm, 37.5660, 126.9780);
        AppLauncher.settle(500);

        assertNull(MainScreen.fragment(activity, ClusterFragment.class));
        // The title is visible again once the page is gone.
        assertTrue(activity.findViewById(R.id.title).isShown());
    }

    @Test
    public void cameraSwapTurnsTheCameraAndHidesPlaneTrackingOnTheFront() {
        View plane = activity.findViewById(R.id.plane_tracking_btn);
        // Plane tracking is offered for the default node with the rear camera.
        assertTrue(plane.isShown());

        MainScreen.tap(activity.findViewById(R.id.camera_swap_btn));
        AppLauncher.waitFor(() -> !plane.isShown());
        // The swap message has no argument: it toggles the direction instead of naming a camera.
        assertTrue(AppLauncher.sent("ContentSetARCameraDirectionToggle", null));

        MainScreen.tap(activity.findViewById(R.id.camera_swap_btn));
        // Swapping back to the rear camera shows plane tracking again.
        AppLauncher.waitFor(plane::isShown);
    }

    @Test
    public void aNodeOfAnotherTypeKeepsPlaneTrackingOffOnTheFrontCamera() {
        View plane = activity.findViewById(R.id.plane_tracking_btn);
        MainScreen.tap(activity.findViewById(R.id.camera_swap_btn));
        AppLauncher.waitFor(() -> !plane.isShown());

        MainScreen.toJumpSpot(activity, true); // type ANA after ANI, plane tracking allowed (arMode A)
        AppLauncher.settle(300);
        // The button stays hidden because the front camera is still in use after the node change.
        assertFalse(plane.isShown());
    }

    @Test
    public void planeTrackingSwitchesUnityToPlaneModeAndBack() {
        View depthThree = activity.findViewById(R.id.depth_3_layout);

        MainScreen.tap(activity.findViewById(R.id.plane_tracking_btn));
        assertTrue(AppLauncher.sent("ContentSetPlaneMode", null));
        // Plane mode removes the depth-3 buttons from layout (GONE, not INVISIBLE).
        assertEquals(View.GONE, depthThree.getVisibility());

        MainScreen.tap(activity.findViewById(R.id.plane_tracking_btn));
        assertTrue(AppLauncher.sent("ContentSetNoPlaneMode", null));
        // A second tap leaves plane mode and shows the buttons again.
        assertEquals(View.VISIBLE, depthThree.getVisibility());
    }

    @Test
    public void theEtcMenuSwitchesTheScreenRatioAndOpensTheSettings() {
        MainScreen.tap(activity.findViewById(R.id.etc_btn));
        // The later taps reuse this reference, which relies on etc_btn showing the same popup
        // instance each time.
        PopupWindow menu = MainScreen.shownPopupWindow();
        assertTrue(menu instanceof EtcMenuPopup);

        menu.getContentView().findViewById(R.id.square_screen_toggle).performClick();
        assertTrue(AppLauncher.sent("SetSquareScreen", null));
        // Choosing a ratio sends it to Unity and dismisses the menu.
        assertTrue(!menu.isShowing());

        // Settling before reopening lets the dismissal finish.
        AppLauncher.settle(300);
        MainScreen.tap(activity.findViewById(R.id.etc_btn));
        menu.getContentView().findViewById(R.id.full_screen_toggle).performClick();
        assertTrue(AppLauncher.sent("SetFullScreen", null));

        AppLauncher.settle(300);
        MainScreen.tap(activity.findViewById(R.id.etc_btn));
        menu.getContentView().findViewById(R.id.setting_btn).performClick();
        // The settings button opens SettingMenuFragment, which is awaited until it is visible.
        AppLauncher.waitFor(() -> MainScreen.fragment(activity, SettingMenuFragment.class) != null);
    }
}
