/*
 * Drives the open gallery screen end to end under Robolectric against the stub server that the
 * AppLauncher.Server rule provides. Each test opens the gallery with Gallery.open and clicks a
 * view. It then checks the on-screen result and, for likes, the post record the server keeps, read
 * through Gallery.post. Asynchronous outcomes are awaited with AppLauncher.runUntil under a time
 * limit. Popups are matched by text looked up from GlobalTextHelper rather than hard-coded.
 */
package com.skt.massivear.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.my.MyFragment;
import com.skt.massivear.fragment.opengallery.post.GallerySelectFragment;
import com.skt.massivear.util.GlobalTextHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryMainTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server
     * rule.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void likeInLatestGridIsStoredAndShown() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        RecyclerView grid = activity.findViewById(R.id.open_gallery_open_recyclerview);
        View first = Gallery.item(grid, 0);
        TextView count = first.findViewById(R.id.open_gallery_list_like_tv);
        assertEquals("9", count.getText().toString()); // the newest post, "#daily coffee break"

        first.findViewById(R.id.open_gallery_list_like_iv).performClick();

        // The like appears asynchronously: the 9 shown before the tap must become 10 within the
        // 10000 ms limit, so a plain assertEquals right after the click would race the request.
        assertTrue(AppLauncher.runUntil(() -> count.getText().toString().equals("10"), 10000));
        // Checks the stored side too: the pipe-delimited record for post 117 must carry 10 as a
        // field, and the surrounding bars keep a value such as 100 or 110 from matching.
        assertTrue(Gallery.post("117").contains("|10|"));
        ImageView heart = first.findViewById(R.id.open_gallery_list_like_iv);
        // Robolectric's drawable shadow reports the resource the image was created from, which is
        // how the filled heart is told apart from the empty one.
        assertEquals(R.drawable.open_ic_heart_sel, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeInCurationRowIsStoredAndShown() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        ViewGroup rows = activity.findViewById(R.id.open_gallery_curation_frame_layout);
        // The curation rows load separately from the grid, so the test waits until exactly one row
        // exists and is visible before reaching into it.
        assertTrue(AppLauncher.runUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).getVisibility() == View.VISIBLE, 10000));
        RecyclerView row = rows.getChildAt(0).findViewById(R.id.open_gallery_curation_recyclerview);
        View first = Gallery.item(row, 0); // "#challenge dance in the rain"
        TextView count = first.findViewById(R.id.open_gallery_curation_list_like_tv);
        assertEquals("40", count.getText().toString());

        first.findViewById(R.id.open_gallery_curation_list_like_iv).performClick();

        assertTrue(AppLauncher.runUntil(() -> count.getText().toString().equals("41"), 10000));
        // Post 114's record must show 41, the same one-step rise as the like in the grid.
        assertTrue(Gallery.post("114").contains("|41|"));
    }

    @Test
    public void failedLikeKeepsTheOldStateAndOffersRetry() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        View first = Gallery.item(activity.findViewById(R.id.open_gallery_open_recyclerview), 0);
        // Stopping the stub server before the tap makes the like request fail, which is the case
        // under test.
        StubServer.stop();

        first.findViewById(R.id.open_gallery_list_like_iv).performClick();

        assertTrue(Gallery.popupSays(activity, GlobalTextHelper.getInstance().getText("opengallery_network_retry")));
        // The count stays at its pre-tap 9 and the heart is not the selected drawable, so a failed
        // request must leave no early change on screen.
        assertEquals("9", ((TextView) first.findViewById(R.id.open_gallery_list_like_tv)).getText().toString());
        ImageView heart = first.findViewById(R.id.open_gallery_list_like_iv);
        assertNotEquals(R.drawable.open_ic_heart_sel, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void postAndMyPageAskALoggedOutUserToLogInFirst() {
        MessagingUnityPlayerActivity activity = Gallery.open();

        activity.findViewById(R.id.open_gallery_post_fab).performClick();
        assertTrue(Gallery.popupSays(activity, GlobalTextHelper.getInstance().getText("opengallery_login_required_02")));
        // Cancelling the login prompt must not go on to the photo picker; the idle gives the
        // screen time to settle before the top fragment is checked.
        Gallery.popup(activity, R.id.popup_cancel_layout).performClick();
        Gallery.idle(300);
        assertFalse(Gallery.top(activity) instanceof GallerySelectFragment);

        activity.findViewById(R.id.open_gallery_my_fab).performClick();
        assertTrue(Gallery.popupSays(activity, GlobalTextHelper.getInstance().getText("popup_login_required")));
        // Accepting this prompt leads into sign-in, after which the test expects the my page with
        // the account's posts rather than a stop at the prompt.
        Gallery.popup(activity, R.id.popup_ok_layout).performClick();
        Gallery.signInWithApple(activity);
        RecyclerView posts = Gallery.waitTop(activity, MyFragment.class).getView().findViewById(R.id.my_post_rv);
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(posts) == 1, 10000)); // the Apple account's one post
    }

    @Test
    public void infoButtonShowsTheGalleryInfo() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        activity.findViewById(R.id.open_gallery_open_info_ib).performClick();
        Gallery.idle(200);
        // The info button shows a PopupWindow rather than a fragment, so after a short idle it is
        // found as the application shadow's latest popup.
        PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(info != null && info.isShowing());
        // Only a non-empty title is required, so the check does not depend on the info text
        // itself.
        assertTrue(((TextView) info.getContentView().findViewById(R.id.open_popup_title)).getText().length() > 0);
    }
}
