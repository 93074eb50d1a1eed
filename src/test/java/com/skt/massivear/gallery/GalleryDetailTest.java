/*
 * Robolectric tests that drive the open gallery's detail page with the taps a user makes, then
 * check both the screen and what StubServer stored. Each test reaches a detail page through
 * Gallery: open(), open(true) for a logged-in member, or start() with a link intent. It then acts
 * through the page's buttons, its more menu or a dialog. Results arrive asynchronously, so each
 * check waits with AppLauncher.runUntil and a timeout rather than asserting at once.
 */
package com.skt.massivear.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.fragment.opengallery.detail.UpdateFragment;
import com.skt.massivear.util.GlobalTextHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryDetailTest {

    /**
     * JUnit builds a new test instance for every test method, and so a new Server rule; the posts,
     * likes and reports asserted below are the ones this rule serves.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();
    private static String text(String key) {
        // Expected texts come from the same key lookup, so a changed wording for a key changes the
        // expectation with it.
        return GlobalTextHelper.getInstance().getText(key);
    }

    @Test
    public void doubleTapLikesAndTheButtonUnlikes() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        // Position 0 of the latest grid is post 117; the like checks below start from its count of
        // 9.
        View page = Gallery.page(Gallery.openDetail(activity, 0)); // "#daily coffee break", 9 likes
        TextView count = page.findViewById(R.id.detail_item_like_tv);
        assertEquals("#daily coffee break", ((TextView) page.findViewById(R.id.detail_item_content_tv)).getText().toString());

        View image = page.findViewById(R.id.detail_item_iv);
        // All four events share the down time t; e[1] is each event's offset in ms and e[0] its
        // action.
        long t = SystemClock.uptimeMillis();
        // Two taps at the same point, the second down 150 ms after the first, which is inside
        // Android's default double-tap window of 300 ms.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}})
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], 50, 50, 0));
        // The like goes 9 to 10 on the label and, in StubServer's line for post 117, in the
        // likeCount field; fields are joined by "|", so "|10|" matches a whole field.
        assertTrue(AppLauncher.runUntil(() -> count.getText().toString().equals("10"), 10000));
        assertTrue(Gallery.post("117").contains("|10|"));

        // The heart button takes the like back, and both the label and the stored count return to
        // 9.
        page.findViewById(R.id.detail_item_like_iv).performClick();
        assertTrue(AppLauncher.runUntil(() -> count.getText().toString().equals("9"), 10000));
        assertTrue(Gallery.post("117").contains("|9|"));
    }

    @Test
    public void shareOffersThePostsShortLink() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        Gallery.page(Gallery.openDetail(activity, 0)).findViewById(R.id.detail_item_share_iv).performClick();

        // Sharing starts a chooser that wraps the actual send intent; the text sent is the post's
        // short link, the same link the linked-detail test opens.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://web-link.example/u0039", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportAsksALoggedOutUserToLogIn() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        Gallery.openDetail(activity, 0);
        Gallery.moreMenu(activity).findViewById(R.id.detail_popup_report_iv).performClick();

        // A logged-out report only shows the login prompt, and StubServer must record no report.
        assertTrue(Gallery.popupSays(activity, text("opengallery_login_required_03")));
        assertTrue(StubServer.galleryReports().isEmpty());
    }

    @Test
    public void reportingOnesOwnPostAfterLoggingInShowsANotice() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        Gallery.openDetail(activity, 2); // "#daily sunset", posted by the Apple account
        Gallery.moreMenu(activity).findViewById(R.id.detail_popup_report_iv).performClick();
        assertTrue(Gallery.popupSays(activity, text("opengallery_login_required_03")));
        // OK on the login prompt leads to the social login page that signInWithApple waits for.
        Gallery.popup(activity, R.id.popup_ok_layout).performClick();
        Gallery.signInWithApple(activity);

        // After logging in, the post at position 2 belongs to the new account, so the self-report
        // notice shows and the reason dialog never opens.
        assertTrue(Gallery.popupSays(activity, text("popup_opengallery_contentselfreport")));
        assertNull(Gallery.popup(activity, R.id.report_radio_group));
        assertTrue(StubServer.galleryReports().isEmpty());
    }

    @Test
    public void memberReportsAPostWithAReason() {
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        Gallery.openDetail(activity, 0); // someone else's post
        Gallery.moreMenu(activity).findViewById(R.id.detail_popup_report_iv).performClick();

        // The reason dialog is ready only once its group holds all 4 reasons.
        assertTrue(AppLauncher.runUntil(() -> {
            RadioGroup reasons = Gallery.popup(activity, R.id.report_radio_group);
            return reasons != null && reasons.getChildCount() == 4;
        }, 10000));
        RadioGroup reasons = Gallery.popup(activity, R.id.report_radio_group);
        assertEquals("Violence", ((TextView) reasons.getChildAt(1)).getText().toString());
        // Child 1 ("Violence") is chosen before the positive button sends the report.
        reasons.getChildAt(1).performClick();
        Gallery.popup(activity, R.id.report_positive_btn).performClick();

        assertTrue(AppLauncher.runUntil(() -> !StubServer.galleryReports().isEmpty(), 10000));
        // The whole stored report line is compared, so a change in any field, from post id 117
        // first to the member's token last, fails this check.
        assertEquals("117:ZRR02::member:G:stub-google-token-1", StubServer.galleryReports().get(0));
        assertTrue(AppLauncher.runUntil(() -> text("etc_report_complete").equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The dialog closes only after the report is done and the toast has shown.
        assertTrue(AppLauncher.runUntil(() -> Gallery.popup(activity, R.id.report_radio_group) == null, 5000));
    }

    @Test
    public void memberDeletesOwnPost() {
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        DetailFragment detail = Gallery.openDetail(activity, 1); // "#cat the sleepy one", the member's
        // Page count before deleting, so the check after the delete can require exactly one page
        // fewer.
        int pages = detail.viewpager.getAdapter().getItemCount();
        Gallery.moreMenu(activity).findViewById(R.id.detail_popup_delete_iv).performClick();
        assertTrue(Gallery.popupSays(activity, text("opengallery_delete_desc")));
        Gallery.popup(activity, R.id.popup_ok_layout).performClick();

        // Post 116 must leave StubServer's store before the pager is checked.
        assertTrue(AppLauncher.runUntil(() -> Gallery.post("116") == null, 10000));
        assertTrue(AppLauncher.runUntil(() -> detail.viewpager.getAdapter().getItemCount() == pages - 1, 5000));
        assertEquals(text("opengallery_post_deleted"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberEditsOwnPostWithASuggestedHashtag() {
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        DetailFragment detail = Gallery.openDetail(activity, 1);
        Gallery.moreMenu(activity).findViewById(R.id.detail_popup_edit_iv).performClick();
        UpdateFragment update = Gallery.waitTop(activity, UpdateFragment.class);
        RecyclerView tags = update.getView().findViewById(R.id.update_hashtag_recyclerview);
        // Three suggested hashtags must load before item 1 can be tapped.
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(tags) == 3, 10000)); // Z.RECOMM.KEYWORD
        EditText content = update.getView().findViewById(R.id.update_content_et);
        assertEquals("#cat the sleepy one", content.getText().toString());

        content.setText("sleepy again ");
        // The cursor goes to the end of "sleepy again ", which is where the expected text below
        // shows the tag appended.
        content.setSelection(content.length());
        TextView challenge = Gallery.item(tags, 1).findViewById(R.id.hashtag_item_tv);
        assertEquals("#challenge", challenge.getText().toString());
        challenge.performClick();
        update.getView().findViewById(R.id.title_bar_ok_tv).performClick();

        // Worked example: text "sleepy again " plus the tapped "#challenge " is stored as desc
        // "sleepy again #challenge ", and the tags field becomes "challenge", without its "#".
        assertTrue(AppLauncher.runUntil(() -> Gallery.post("116").contains("|sleepy again #challenge |challenge|"), 10000));
        // OK closes the edit page; once the detail is back on top, its current page shows the
        // edited text.
        Gallery.waitTop(activity, DetailFragment.class);
        assertEquals("sleepy again #challenge ", ((TextView) Gallery.page(detail).findViewById(R.id.detail_item_content_tv)).getText().toString());
    }

    @Test
    public void linkedDetailShowsItsPostAndPagesOnThroughTheLatest() {
        // The app is started by a VIEW intent for the post's short link, as a new process would
        // get it.
        MessagingUnityPlayerActivity activity = Gallery.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://web-link.example/u0039")));
        DetailFragment detail = Gallery.waitTop(activity, DetailFragment.class);
        assertTrue(AppLauncher.runUntil(() -> Gallery.page(detail) != null, 10000));
        assertEquals("#daily coffee break", ((TextView) Gallery.page(detail).findViewById(R.id.detail_item_content_tv)).getText().toString());
        // the latest posts after it follow, a page at a time as the user swipes on
        assertTrue(AppLauncher.runUntil(() -> detail.viewpager.getAdapter().getItemCount() == 51, 10000));
        // Worked numbers: 51 pages are the linked post plus 50 latest; jumping to page 48, near
        // the end, loads the next 50, giving 101.
        detail.viewpager.setCurrentItem(48, false);
        assertTrue(AppLauncher.runUntil(() -> detail.viewpager.getAdapter().getItemCount() == 101, 10000));
    }

    @Test
    public void vColoringSavesTheVideoThenOpensTheColoringPage() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        // Position 3 is post 114, a video, whose detail page shows the coloring button.
        View page = Gallery.page(Gallery.openDetail(activity, 3)); // the V coloring video "#challenge dance in the rain"
        View coloring = page.findViewById(R.id.detail_item_coloring_iv);
        assertEquals(View.VISIBLE, coloring.getVisibility());
        coloring.performClick();
        // The first tap only asks to save the video; nothing is saved until OK.
        assertTrue(AppLauncher.runUntil(() -> {
            TextView title = Gallery.popup(activity, R.id.popup_title);
            return title != null && title.getText().toString().equals(text("popup_v_coloring_need_save"));
        }, 5000));
        Gallery.popup(activity, R.id.popup_ok_layout).performClick();

        // The saved file takes the post id 114 as its name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "JUMP_V/114.mp4");
        // Saving and starting the coloring page both finish asynchronously, so the test waits
        // until the file has bytes and an activity has started.
        assertTrue(AppLauncher.runUntil(() -> saved.length() > 0 && shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("uploadjump"));
    }
}
