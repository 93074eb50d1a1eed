/*
 * Checks the total menu against the stub server's data and its navigation. This covers the ranking
 * and hearts, magazine banners that jump to a node on the main screen, recent captures read from
 * DCIM/JUMP that open full screen and lead to the editor, post and gallery screens,
 * pull-to-refresh, event and SNS links, and the top and close buttons. Outcomes are read from the
 * fragment on top, the messages sent to Unity, Robolectric shadows (started intents, data loaded
 * into a WebView) and StubServer's records. Robolectric draws no frames, so where a step depends
 * on a drawn frame, the test calls that step itself: computeScroll for the smooth scroll, and
 * View.onAnimationEnd through reflection for the refresh spinner.
 */
package com.skt.massivear.totalmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.opengallery.post.GallerySelectFragment;
import com.skt.massivear.fragment.opengallery.post.PostFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuFullPhotoFragment;
import com.skt.massivear.fragment.totalmenu.TotalMenuNewsFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TotalMenuTest {

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();
    private static String text(MessagingUnityPlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void openingShowsEverySectionTheServersSend() {
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();

        assertEquals(3, ((ViewPager) a.findViewById(R.id.total_ar_notice_viewpager)).getAdapter().getCount());
        // ranking: Bear 120, Cat 95, Rabbit 95 of 350 likes
        assertEquals("Bear", text(a, R.id.total_ranking_1_name));
        // 120 of 350 likes is 34.3%, shown as the whole number 34%.
        assertEquals("34%", text(a, R.id.total_ranking_1_percent));
        assertEquals("Cat", text(a, R.id.total_ranking_2_name));
        assertEquals("Rabbit", text(a, R.id.total_ranking_3_name));
        // The two seeded comments fit on one page of three, so the indicator maximum is 1.
        assertEquals("1", text(a, R.id.total_comment_indicator_max));
        assertEquals("The cat is so cute", ((TextView) TotalMenuFlow.commentRows(a).get(0).findViewById(R.id.total_comment_user_content)).getText().toString());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.total_event_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.total_sns_facebook_image).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.total_sns_youtube_image).getVisibility());
        // The Instagram section is shown later than the other sections, so its visibility is
        // polled.
        assertTrue(AppLauncher.runUntil(() -> a.findViewById(R.id.total_instagram_layout).getVisibility() == View.VISIBLE, 5000));
        WebView instagram = a.findViewById(R.id.total_instagram_contents);
        // The WebView's loaded HTML is expected to contain the stub's post link.
        assertTrue(shadowOf(instagram).getLastLoadDataWithBaseURL().data.contains("https://www.instagram.com/p/jumpar_stub/"));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.total_youtube_viewpager)).getAdapter().getCount());
    }

    @Test
    public void heartVotesForAnAnimalAndTakesTheVoteBack() {
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        View bear = a.findViewById(R.id.total_heart_layout_1);
        TextView bearCount = bear.findViewById(R.id.total_heart_animal_count);

        // Tapping the bear's heart as a guest adds one like. The stub counts it against item B101.
        TotalMenuFlow.click(bear);
        assertTrue(AppLauncher.runUntil(() -> "121".equals(bearCount.getText().toString()), 5000));
        assertEquals(Map.of("B101", 1), StubServer.battleLikes());
        assertEquals("121", text(a, R.id.total_ranking_1_count));
        // 121 of 351 is 34.5%, which still shows as 34%.
        assertEquals("34%", text(a, R.id.total_ranking_1_percent)); // 121 of 351

        // A second tap on the same heart takes the vote back, so the count and the stub's record
        // drop by one.
        TotalMenuFlow.click(bear);
        assertTrue(AppLauncher.runUntil(() -> "120".equals(bearCount.getText().toString()), 5000));
        assertEquals(Map.of("B101", 0), StubServer.battleLikes());
    }

    @Test
    public void magazinePageShowsOtherMagazinesAndJumpsToItsNodeOnTheMainScreen() {
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        ViewPager magazines = a.findViewById(R.id.total_ar_notice_viewpager);
        // The banner is tapped rather than clicked, because its listener acts on the touch's up
        // event.
        TotalMenuFlow.tap(TotalMenuFlow.all(magazines, R.id.basic_banner_image).get(0));
        TotalMenuFlow.idle(500);

        assertTrue(TotalMenuFlow.top(a) instanceof TotalMenuNewsFragment);
        TextView move = a.findViewById(R.id.total_news_move_btn);
        assertEquals("Meet the bear", move.getText().toString());
        ViewPager others = a.findViewById(R.id.total_news_otherbanner_viewpager);
        assertEquals(2, others.getAdapter().getCount());
        // Tapping another banner in the news page changes the move button's label to that
        // banner's.
        TotalMenuFlow.tap(TotalMenuFlow.all(others, R.id.basic_banner_image).get(0)); // the flower frame's
        assertEquals("Use the frame", move.getText().toString());
        // Earlier messages are cleared so that the wait below matches only what the move button
        // sends.
        UnityPlayer.clearMessages();
        TotalMenuFlow.click(move);

        assertTrue(AppLauncher.runUntil(() -> UnityPlayer.sentMessages().stream()
                .anyMatch(m -> m[1].equals("ContentNodeSelect") && m[2].contains("\"k210\"")), 10000));
        // After the jump, the main screen's pager is on item 1 and the news page is closed.
        assertEquals(1, FragmentHelper.getBaseFragment().getViewPager().getCurrentItem());
        assertFalse(TotalMenuFlow.top(a) instanceof TotalMenuNewsFragment);
    }

    /** Earlier captures in DCIM/JUMP, oldest first. */
    private static void captures(String... names) throws Exception {
        File jump = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "JUMP");
        jump.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File f = new File(jump, names[i]);
            // Each capture is a blank 90×160 JPEG. Only its name and modification time matter to
            // the menu.
            ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "jpg", f);
            // Each later name is made one minute newer: with two names, the second is 60,000 ms
            // after the first, so the menu lists it first.
            f.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
    }

    @Test
    public void recentPhotoOpensFullScreenAndEditOpensTheEditor() throws Exception {
        captures("older.jpg", "newer.jpg");
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        assertTrue(AppLauncher.runUntil(() -> a.findViewById(R.id.total_recently_layer).getVisibility() == View.VISIBLE, 5000));
        // With only two captures, the third photo slot stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.total_recently_photo_3_layout).getVisibility());

        // Slot 2 holds the older capture, because the list runs newest first.
        TotalMenuFlow.click(a.findViewById(R.id.total_recently_photo_2));
        TotalMenuFlow.idle(500);
        assertTrue(TotalMenuFlow.top(a) instanceof TotalMenuFullPhotoFragment);
        ViewPager2 photos = a.findViewById(R.id.total_full_photo_viewpager);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(1, photos.getCurrentItem()); // the older photo, second of the newest-first list

        TotalMenuFlow.click(a.findViewById(R.id.total_full_photo_edit));
        TotalMenuFlow.idle(500);
        assertTrue(TotalMenuFlow.top(a) instanceof NewDecorationFragment);
    }

    @Test
    public void pullingDownReloadsTheSections() throws Exception {
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        // This like is made after the menu has loaded, so the screen shows the old ranking until a
        // reload. Rabbit moves from 95 to 96 and passes Cat at 95.
        OtherUsers.like(OtherUsers.memberSession("F", "stub-facebook-token-1"), "B103"); // Rabbit 96 passes Cat

        View refresh = a.findViewById(R.id.total_swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // The pull starts near the top and moves down in 60 px steps to 1200 over 1.3 s, well past
        // the refresh trigger.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        for (int y = 60; y <= 1200; y += 60) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 200, 1200, 0));
        // The spinner then moves to its refreshing place; Robolectric draws no frames, so its
        // animation's end (which the last drawn frame signals, and which starts the reload) is told here.
        TotalMenuFlow.idle(1000);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Only ImageView children of the refresh layout are treated as its spinner.
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            View spinner = ((ViewGroup) refresh).getChildAt(i);
            if (spinner instanceof ImageView) animationEnd.invoke(spinner);
        }

        assertTrue(AppLauncher.runUntil(() -> "Rabbit".equals(text(a, R.id.total_ranking_2_name)), 5000));
        assertEquals("96", text(a, R.id.total_ranking_2_count));
    }

    @Test
    public void eventBannersAndSnsIconsOpenTheirLinks() {
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        // The Twitter icon stays hidden because the stub sends no image for it.
        assertEquals(View.GONE, a.findViewById(R.id.total_sns_twitter_image).getVisibility()); // no image sent

        TotalMenuFlow.tap(TotalMenuFlow.all(a.findViewById(R.id.total_event_viewpager), R.id.event_banner_image).get(0));
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees
        // only the Facebook tap's intent.
        Intent event = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, event.getAction());
        assertTrue(event.getDataString().endsWith("/massivear/web/event_1.html"));

        TotalMenuFlow.tap(a.findViewById(R.id.total_sns_facebook_image));
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/massivear/web/sns_facebook.html"));
    }

    @Test
    public void topButtonScrollsUpAndCloseReturnsToTheCameraWithTheMenuReset() {
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        NestedScrollView scroll = a.findViewById(R.id.total_scrollView);
        // The view is scrolled away from the top so that the FAB has something to undo.
        scroll.scrollTo(0, 800);
        TotalMenuFlow.click(a.findViewById(R.id.total_top_fab));
        TotalMenuFlow.idle(1000);
        scroll.computeScroll(); // the smooth scroll's step of a drawn frame (Robolectric draws none)
        assertEquals(0, scroll.getScrollY());

        // The scroll and event pager are moved off their start values before closing, so the
        // assertions below show that close resets them.
        scroll.scrollTo(0, 800);
        ((ViewPager) a.findViewById(R.id.total_event_viewpager)).setCurrentItem(1);
        TotalMenuFlow.click(a.findViewById(R.id.total_title_layout).findViewById(R.id.title_bar_close_ib));
        TotalMenuFlow.idle(1000);

        assertEquals(1, FragmentHelper.getBaseFragment().getViewPager().getCurrentItem());
        assertEquals(0, scroll.getScrollY());
        assertEquals(0, ((ViewPager) a.findViewById(R.id.total_event_viewpager)).getCurrentItem());
    }

    @Test
    public void fullPhotoUploadOpensThePostPageForAMemberAndBackReturnsToTheMenu() throws Exception {
        captures("capture.jpg");
        // Upload leads to the post page only for a member, so this test logs in before opening the
        // menu.
        MessagingUnityPlayerActivity a = TotalMenuFlow.launch();
        TotalMenuFlow.logIn(a);
        TotalMenuFlow.open(a);
        AppLauncher.runUntil(() -> a.findViewById(R.id.total_recently_layer).getVisibility() == View.VISIBLE, 5000);

        // A first open and close checks that the close button removes the full-photo page before
        // upload is tried on a new opening.
        TotalMenuFlow.click(a.findViewById(R.id.total_recently_photo_1));
        TotalMenuFlow.idle(500);
        TotalMenuFlow.click(a.findViewById(R.id.total_full_photo_close));
        assertTrue(AppLauncher.runUntil(() -> !(TotalMenuFlow.top(a) instanceof TotalMenuFullPhotoFragment), 3000));

        TotalMenuFlow.click(a.findViewById(R.id.total_recently_photo_1));
        TotalMenuFlow.idle(500);
        TotalMenuFlow.click(a.findViewById(R.id.total_full_photo_upload));
        TotalMenuFlow.idle(500);
        assertTrue(TotalMenuFlow.top(a) instanceof PostFragment);
    }

    @Test
    public void recentPhotosTitleOpensTheGalleryPick() throws Exception {
        captures("capture.jpg");
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        AppLauncher.runUntil(() -> a.findViewById(R.id.total_recently_layer).getVisibility() == View.VISIBLE, 5000);

        // The section's title, not a photo, opens the gallery pick.
        TotalMenuFlow.click(a.findViewById(R.id.total_recently_title_layer));
        TotalMenuFlow.idle(500);
        assertTrue(TotalMenuFlow.top(a) instanceof GallerySelectFragment);
    }
}
