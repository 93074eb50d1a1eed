/*
 * Covers the item panel that opens when the third depth-2 item, a two-topic node, is tapped. setUp
 * taps position 2 and waits until the panel is shown with exactly two items, the first topic's
 * list. The private helpers read items by adapter position, tell whether an item's selection
 * marker is visible, and read the first category label. The tests check the default costume on
 * load, spawning an item and Unity cancelling it, and closing the panel and then reopening it from
 * a depth-3 topic button.
 */
package com.skt.massivear.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The item panel of a two-topic (AN2) node: Dress Up Bear, clothes and hats. */
@RunWith(RobolectricTestRunner.class)
public class ItemSelectTest {
    /**
     * Assigned again by setUp for each test.
     */
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = MainScreen.start();
        MainScreen.tapDepthTwo(activity, 2);
        // Both conditions are awaited, so the list is never read while it is hidden or not yet
        // filled.
        AppLauncher.waitFor(() -> activity.findViewById(R.id.item_select_ui).isShown() && items().getChildCount() == 2);
    }

    private RecyclerView items() {
        return activity.findViewById(R.id.item_list);
    }

    /**
     * Returns null when the position has no bound view holder, because MainScreen.item returns
     * null then.
     */
    private View item(int position) {
        return MainScreen.item(items(), position);
    }

    /**
     * An item counts as selected only when its marker is VISIBLE; GONE and INVISIBLE both read as
     * unselected.
     */
    private boolean selected(int position) {
        return item(position).findViewById(R.id.depth_5_item_select).getVisibility() == View.VISIBLE;
    }

    /**
     * Only the first category label is read, which is enough to tell which topic is open.
     */
    private String category() {
        RecyclerView categories = activity.findViewById(R.id.category);
        return ((TextView) MainScreen.item(categories, 0).findViewById(R.id.depth_4_item)).getText().toString();
    }

    @Test
    public void aTwoTopicNodeLoadsWithItsDefaultCostumeAndOpensItsFirstTopic() {
        // Opening the node downloads its package and event-selects k130 without a further tap.
        assertTrue(StubServer.downloadCounts().containsKey("PD2200"));
        assertTrue(MainScreen.eventSelected("k130"));
        assertTrue(activity.findViewById(R.id.five_depth_item_toggle).isShown());
        assertEquals("Tops", category());
        // Item 0 is the default costume and is marked selected on load.
        assertTrue(selected(0));
        // The depth-1 carousel is hidden while the panel is open.
        assertTrue(!activity.findViewById(R.id.depth_1_recycler_view).isShown());
    }

    @Test
    public void tappingAnItemDownloadsAndSpawnsItUntilUnityCancelsIt() {
        // Tapping item 1 selects node k13112: it downloads PD2100, sends both the select and the
        // event-select message, and marks the item.
        MainScreen.tap(item(1).findViewById(R.id.depth_5_item));

        AppLauncher.waitFor(() -> MainScreen.eventSelected("k13112"));
        assertTrue(AppLauncher.sent("ContentNodeSelect", "k13112"));
        assertTrue(StubServer.downloadCounts().containsKey("PD2100"));
        assertTrue(selected(1));

        // Unity cancels the node by id, and after settling the item's marker is cleared.
        UnityPlayer.call("OnToggleNodeCancel", "k13112");
        AppLauncher.settle(200);
        assertTrue(!selected(1));
    }

    @Test
    public void closeBringsTheMenusBackAndATopicButtonOpensThePanelAgain() {
        // Closing hides the panel and brings the depth-1 carousel back.
        MainScreen.tap(activity.findViewById(R.id.btn_close));
        assertTrue(!activity.findViewById(R.id.item_select_ui).isShown());
        assertTrue(activity.findViewById(R.id.depth_1_recycler_view).isShown());

        // The Hats button reopens the panel on the second topic, whose list holds one item.
        MainScreen.tap(MainScreen.depthThree(activity, "Hats"));
        AppLauncher.waitFor(() -> activity.findViewById(R.id.item_select_ui).isShown() && items().getChildCount() == 1);
        assertEquals("Caps", category());

        // The camera button inside the panel still asks Unity to record.
        MainScreen.tap(activity.findViewById(R.id.item_select_ui).findViewById(R.id.center_camera_btn));
        AppLauncher.waitFor(() -> AppLauncher.sent("StartRecording", null));
    }
}
