/*
 * Walks from app start through the settings screen into the storage manager, where the one content
 * item already on the device is listed and then deleted. The test does not assert by reading the
 * screen alone. It reads the messages sent to Unity (UnityPlayer.sentMessages, with element 1 as
 * the message name and element 2 as its JSON body) and the requests recorded by StubServer. Every
 * step waits on the asynchronous result of the step before it, so the order of the waits matters.
 */
package com.skt.massivear.settings;

import static com.skt.massivear.settings.SettingsSteps.click;
import static com.skt.massivear.settings.SettingsSteps.popupClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Settings -> storage: the content this device holds, per menu, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void deletingStoredContentSendsContentTRADeleteAndEmptiesTheList() throws Exception {
        MessagingUnityPlayerActivity activity = SettingsSteps.startApp(); // the start downloads the default content
        // Storage is opened only after the start-up content has been selected. An earlier opening
        // could show an empty list before anything was downloaded.
        assertTrue(AppLauncher.runUntil(() -> UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("ContentNodeEventSelect")
                && m[2].contains("\"id\":\"k110\"") && m[2].contains("\"depth\":2")), 30000));
        SettingsSteps.openSettings(activity);
        click(activity, R.id.setting_general_storage_manager_layout);

        assertTrue(AppLauncher.runUntil(() -> {
            ViewGroup frames = SettingsSteps.view(activity, R.id.storage_frame_layout);
            return frames != null && frames.getChildCount() > 0;
        }, 30000));
        RecyclerView rows = SettingsSteps.view(activity, R.id.storage_item_recycler_view);
        // This wait is not asserted. It is needed because getChildAt(0) below works only once the
        // RecyclerView has laid out a row, while getItemCount does not depend on layout.
        AppLauncher.runUntil(() -> rows.getChildCount() > 0, 5000);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Jump Friends", ((TextView) row.findViewById(R.id.storage_item_name_tv)).getText().toString());
        // The date view is checked only for the size it ends with, not for any particular date
        // text.
        assertTrue(((TextView) row.findViewById(R.id.storage_item_date_tv)).getText().toString().endsWith("KB"));

        row.findViewById(R.id.storage_item_layout).performClick();
        // The confirmation popup comes before any delete, so the OK tap is what triggers it.
        popupClick(activity, R.id.popup_ok_layout); // "Delete"
        assertTrue(AppLauncher.runUntil(() -> SettingsSteps.view(activity, R.id.storage_empty_include).getVisibility() == View.VISIBLE, 30000));
        // If no ContentTRADelete message was sent, findFirst().get() throws NoSuchElementException
        // and the test fails here.
        String[] delete = UnityPlayer.sentMessages().stream().filter(m -> m[1].equals("ContentTRADelete")).findFirst().get();
        assertTrue(delete[2], delete[2].contains("\"id\":\"k110\""));
        assertTrue(delete[2], delete[2].contains("\"traId\":\"PD1101\"")); // its Preview TRA, after its selection
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());

        // back: the menu tree is reloaded
        int trees = (int) StubServer.requests().stream().filter(r -> r.contains("menutree.do")).count();
        // The count of menutree.do requests is taken before pressing back, so only a request made
        // after back can satisfy the > check.
        click(activity, R.id.title_bar_back_ib);
        assertTrue(AppLauncher.runUntil(() -> StubServer.requests().stream().filter(r -> r.contains("menutree.do")).count() > trees, 30000));
    }
}
