/*
 * Opens the purchase box of a Google member from settings and checks how it lists, deletes,
 * downloads and opens purchases. setUp logs in, taps the purchase box row and waits until its
 * frame layout holds two frames, the purchased one first and the expired one second. frame renders
 * one frame as text so a whole list is compared in one assertion. The tests then tap rows and
 * follow the results in StubServer's purchase records and request log and in the messages sent to
 * Unity.
 */
package com.skt.massivear.settings;

import static com.skt.massivear.settings.SettingsSteps.click;
import static com.skt.massivear.settings.SettingsSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.purchase.PurchaseBoxFragment;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Settings -> purchase box of Kim Minji (Google): Golden Dragon without expiry, a season pass expired. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseBoxTest {
    private MessagingUnityPlayerActivity activity;

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Before
    public void setUp() throws Exception {
        activity = SettingsSteps.startApp();
        SettingsSteps.openSettings(activity);
        SettingsSteps.loginWithGoogle(activity, "stub-google-token-1");
        click(activity, R.id.setting_general_purchase_box_layout);
        assertTrue(AppLauncher.runUntil(() -> {
            ViewGroup frames = view(activity, R.id.purchase_box_frame_layout);
            // Both frames must exist before any test reads them at index 0 or 1.
            return frames != null && frames.getChildCount() == 2;
        }, 30000));
    }

    /** The frame's title and its rows' name and period. */
    private String frame(int index) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) view(activity, R.id.purchase_box_frame_layout)).getChildAt(index);
        RecyclerView rows = frame.findViewById(R.id.storage_item_recycler_view);
        // Waits until every adapter item has a laid-out row; the result is ignored, so on timeout
        // the text holds only the rows present.
        AppLauncher.runUntil(() -> rows.getChildCount() == rows.getAdapter().getItemCount(), 5000);
        // Builds the title, then " | name date" per row: a frame titled T with rows A (date a) and
        // B (date b) gives "T | A a | B b".
        StringBuilder b = new StringBuilder(((TextView) frame.findViewById(R.id.storage_item_title)).getText());
        for (int i = 0; i < rows.getChildCount(); i++) {
            b.append(" | ").append(((TextView) rows.getChildAt(i).findViewById(R.id.storage_item_name_tv)).getText())
                    .append(" ").append(((TextView) rows.getChildAt(i).findViewById(R.id.storage_item_date_tv)).getText());
        }
        return b.toString();
    }

    @Test
    public void listsTheMembersPurchasesAndDeletesAnExpiredOne() {
        assertEquals("Purchased content | Golden Dragon No expiry", frame(0));
        assertEquals("Expired | Premium season pass ~2021.03.08", frame(1));

        ViewGroup expired = (ViewGroup) ((ViewGroup) view(activity, R.id.purchase_box_frame_layout)).getChildAt(1);
        RecyclerView rows = expired.findViewById(R.id.storage_item_recycler_view);
        // Tapping the expired purchase's row deletes it, after which the whole expired frame is
        // expected to turn GONE.
        rows.getChildAt(0).findViewById(R.id.storage_item_layout).performClick();
        assertTrue(AppLauncher.runUntil(() -> expired.getVisibility() == View.GONE, 30000));
        // Of the member's two purchases only one is left.
        assertEquals(1, StubServer.purchases().stream().filter(p -> p.startsWith("G:stub-google-token-1|")).count());
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("product/delete.do") && r.contains("GPA.0000-0001")));
    }

    @Test
    public void downloadingAPurchaseIsReportedAndThenItOpensItsContent() {
        RecyclerView rows = ((ViewGroup) ((ViewGroup) view(activity, R.id.purchase_box_frame_layout)).getChildAt(0))
                .findViewById(R.id.storage_item_recycler_view);
        // The wait's result is ignored; a missing row makes getChildAt return null and the tap
        // below throw.
        AppLauncher.runUntil(() -> rows.getChildCount() == 1, 5000);
        rows.getChildAt(0).findViewById(R.id.storage_item_layout).performClick();
        // The tap is expected to show the size popup, whose size text is itself the download
        // button.
        assertTrue(AppLauncher.runUntil(() -> AppLauncher.popupView(activity, R.id.popup_tra_size_text) != null, 10000));
        AppLauncher.popupView(activity, R.id.popup_tra_size_text).performClick(); // "... MB Download"

        // Waits for this exact record, every field included, which the server holds once the
        // download is reported.
        assertTrue(AppLauncher.runUntil(() -> StubServer.purchases().contains("G:stub-google-token-1|jump_premium_01|0|GPA.0000-0002|1"), 30000));
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("ContentTRADownload") && m[2].contains("\"id\":\"k310\"")));

        // Cleared so the node selection below cannot be matched by messages from the download
        // step.
        UnityPlayer.clearMessages();
        // A hidden icon layout marks the row as downloaded; the wait's result is ignored.
        AppLauncher.runUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.storage_item_icon_layout).getVisibility() == View.GONE, 5000);
        rows.getChildAt(0).findViewById(R.id.storage_item_layout).performClick(); // downloaded: opens the content
        assertTrue(AppLauncher.runUntil(() -> UnityPlayer.sentMessages().stream()
                .anyMatch(m -> m[1].equals("ContentNodeSelect") && m[2].contains("\"id\":\"k310\"")), 30000));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof PurchaseBoxFragment || f instanceof SettingMenuFragment));
    }
}
