/*
 * Runs the depth-1 carousel through MainScreen helpers. Each test begins with MainScreen.start(),
 * which launches a returning user, waits for the default content and clears earlier Unity
 * messages, so every sent(...) check sees only what that test caused. Swipes of a third of the
 * list's width move one item along. Results are polled with waitFor instead of being asserted
 * straight after the gesture, then checked against the messages sent to Unity and the stub
 * server's download counts.
 */
package com.skt.massivear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.popup.BillingPopup;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The depth-1 carousel: node selection and its automatic download, the centred item, Unity's node requests. */
@RunWith(RobolectricTestRunner.class)
public class DepthOneTest {
    /**
     * JUnit wraps every test method in this rule, and the stub server's download counts asserted
     * below are read inside that run.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void swipingSelectsTheNextNodeDownloadsItAndShowsItsFirstChild() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);

        // A negative dx drags left and brings the next node in: with a list 900 px wide, dx is
        // -300 and the finger goes from x=450 to x=150 over ten moves.
        MainScreen.swipe(depthOne, -depthOne.getWidth() / 3);

        AppLauncher.waitFor(() -> MainScreen.eventSelected("k210"));
        // Selecting the depth-1 node sends its own id (k200), while the event select awaited above
        // names its first child (k210).
        assertTrue(AppLauncher.sent("ContentNodeSelect", "k200"));
        assertEquals("Flower Frame", MainScreen.text(activity, R.id.title).toString());
        // Neither package was asked for by a tap; the swipe alone started both downloads.
        assertTrue(StubServer.downloadCounts().containsKey("PD2000"));
        assertTrue(StubServer.downloadCounts().containsKey("PD2100"));
    }

    @Test
    public void tappingTheCentredItemAsksUnityForACapture() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);

        // Position 0 is the centred item after start(). The tap counts as a capture only because
        // start() idled the main looper for the 1.5 s that capture waits after loading.
        MainScreen.tap(MainScreen.item(depthOne, 0).findViewById(R.id.depth_1_item));

        // StartRecording carries no argument, so null is the expected payload.
        AppLauncher.waitFor(() -> AppLauncher.sent("StartRecording", null));
    }

    @Test
    public void aNodeToBuyShowsTheBillingPopupAndRefusesCapture() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();
        RecyclerView depthOne = activity.findViewById(R.id.depth_1_recycler_view);
        MainScreen.swipe(depthOne, -depthOne.getWidth() / 3);
        // Waiting for k210 makes sure the first swipe has settled before the second one starts.
        AppLauncher.waitFor(() -> MainScreen.eventSelected("k210"));

        // The second swipe lands on the node that must be bought.
        MainScreen.swipe(depthOne, -depthOne.getWidth() / 3);

        AppLauncher.waitFor(() -> MainScreen.shownPopupWindow() instanceof BillingPopup);
        // The billing popup takes the place of the selection, so no ContentNodeSelect is sent for
        // k300.
        assertFalse(AppLauncher.sent("ContentNodeSelect", "k300"));
        // After two swipes, position 2 is centred, so this tap is the capture gesture, which is
        // refused with a toast.
        MainScreen.tap(MainScreen.item(depthOne, 2).findViewById(R.id.depth_1_item));
        assertEquals("Please purchase this content first.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppLauncher.sent("StartRecording", null));
    }

    @Test
    public void unityAskingForANodeSelectsItInBothCarousels() throws Exception {
        MessagingUnityPlayerActivity activity = MainScreen.start();

        // Unity calls into the app with a node id, as if the request came from the Unity side.
        UnityPlayer.call("OnContentEnterRequire", "k120");

        AppLauncher.waitFor(() -> AppLauncher.sent("ContentNodeSelect", "k120"));
        // The child k120 and its depth-1 parent k100 are both selected, so both carousels move.
        assertTrue(AppLauncher.sent("ContentNodeSelect", "k100"));
        assertEquals("Dancing Cat", MainScreen.text(activity, R.id.title).toString());
    }
}
