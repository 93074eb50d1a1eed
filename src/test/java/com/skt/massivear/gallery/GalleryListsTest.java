/*
 * Robolectric tests of the gallery's paged lists: the more list, a curation row, a top banner, a
 * hashtag list and the member's own posts and likes. Most tests open a list through Gallery and
 * check the size of its first page. They then fling with Gallery.scrollUntil until the full count
 * shows and look in StubServer's request log for the paging request that fetched the rest. One
 * test instead deletes a post from its detail and checks that a like tapped on the list row being
 * dropped sends no request.
 */
package com.skt.massivear.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.android.material.tabs.TabLayout;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.fragment.opengallery.more.BannerCurationFragment;
import com.skt.massivear.fragment.opengallery.more.CurationFragment;
import com.skt.massivear.fragment.opengallery.more.OpenHashFragment;
import com.skt.massivear.fragment.opengallery.more.OpenListFragment;
import com.skt.massivear.fragment.opengallery.my.MyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryListsTest {

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();
    /**
     * True if any logged list.do request carried both the list type and the last file id; requests
     * are matched as text in StubServer's name=[value] form.
     */
    private static boolean asked(String type, String lastId) {
        return StubServer.requests().stream().anyMatch(r -> r.contains("/social/ugc/list.do") && r.contains("type=[" + type + "]")
                && r.contains("pgLastFileId=[" + lastId + "]"));
    }

    @Test
    public void moreListShowsTheLatestAndPagesOn() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        activity.findViewById(R.id.open_gallery_more_layout).performClick();
        RecyclerView list = Gallery.waitTop(activity, OpenListFragment.class).getView().findViewById(R.id.open_list_rv);
        assertEquals(90, Gallery.count(list)); // what the gallery page fetched

        // 117 is the whole latest list, so reaching it from 90 takes at least one more page, which
        // must have been asked with type R after file id 28.
        assertTrue(Gallery.scrollUntil(list, 117));
        assertTrue(asked("R", "28"));
    }

    @Test
    public void likeTappedOnARowAsItsDeletedPostLeavesTheListIsDropped() {
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        activity.findViewById(R.id.open_gallery_more_layout).performClick();
        RecyclerView list = Gallery.waitTop(activity, OpenListFragment.class).getView().findViewById(R.id.open_list_rv);
        // The row's view is kept after the list drops it, so it can still be tapped below.
        View row = Gallery.item(list, 1); // "#cat the sleepy one", the member's
        row.findViewById(R.id.open_gallery_list_item_iv).performClick();
        Gallery.waitTop(activity, DetailFragment.class);
        Gallery.moreMenu(activity).findViewById(R.id.detail_popup_delete_iv).performClick();
        assertTrue(AppLauncher.runUntil(() -> Gallery.popup(activity, R.id.popup_ok_layout) != null, 10000));
        Gallery.popup(activity, R.id.popup_ok_layout).performClick();
        assertTrue(AppLauncher.runUntil(() -> Gallery.post("116") == null, 10000));
        // Count taken while the detail is still on top; going back must lower it by exactly one.
        int count = Gallery.count(list);

        activity.findViewById(R.id.detail_back_ib).performClick(); // the list drops the post's row
        assertEquals(count - 1, Gallery.count(list));
        row.findViewById(R.id.open_gallery_list_like_iv).performClick(); // as the row goes

        // Gives any like request time to go out before the log is checked; this member sends no
        // other like here, so any click_like.do in the log would come from the dropped row.
        Gallery.idle(300);
        assertFalse(StubServer.requests().stream().anyMatch(r -> r.contains("click_like.do")));
    }

    @Test
    public void curationRowOpensItsListAndPagesOn() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        ViewGroup rows = activity.findViewById(R.id.open_gallery_curation_frame_layout);
        // The gallery page must show exactly one curation row, and it must be visible, before it
        // is tapped.
        assertTrue(AppLauncher.runUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).getVisibility() == View.VISIBLE, 10000));
        rows.getChildAt(0).findViewById(R.id.open_gallery_curation_layout).performClick();
        CurationFragment curation = Gallery.waitTop(activity, CurationFragment.class);
        assertEquals("Challenges", ((TextView) curation.getView().findViewById(R.id.title_bar_title_tv)).getText().toString());
        RecyclerView list = curation.getView().findViewById(R.id.curation_list_rv);
        assertEquals(12, Gallery.count(list)); // the row's posts

        assertTrue(Gallery.scrollUntil(list, 57)); // every #challenge post
        // The further pages are fetched as a curation list with type C and key 11.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("type=[C], typeKey=[11]")));
    }

    @Test
    public void topBannerOpensItsCurationAndPagesOn() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        ViewPager banners = activity.findViewById(R.id.open_gallery_top_banner_viewpager);
        // Both banner pages must be laid out before the first is tapped.
        assertTrue(AppLauncher.runUntil(() -> banners.getAdapter() != null && banners.getChildCount() == 2, 10000));
        banners.getChildAt(0).performClick();
        BannerCurationFragment curation = Gallery.waitTop(activity, BannerCurationFragment.class);
        assertEquals("Everyday moments", ((TextView) curation.getView().findViewById(R.id.title_bar_title_tv)).getText().toString());
        RecyclerView list = curation.getView().findViewById(R.id.open_banner_curation_rv);
        // The curation opens with a first page of 50; 86 below is every #daily post.
        assertEquals(50, Gallery.count(list));

        assertTrue(Gallery.scrollUntil(list, 86)); // every #daily post
        // Paging must have sent a type C, key 21 request carrying a last file id.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("type=[C], typeKey=[21]") && r.contains("pgLastFileId")));
        Gallery.idle(300);
        assertNull(Gallery.popup(activity, R.id.popup_content)); // no retry offered after a page that came
    }

    @Test
    public void tappedHashtagListsItsPostsAndPagesOn() {
        MessagingUnityPlayerActivity activity = Gallery.open();
        TextView content = Gallery.page(Gallery.openDetail(activity, 0)).findViewById(R.id.detail_item_content_tv);
        assertEquals("#daily coffee break", content.getText().toString());
        long t = SystemClock.uptimeMillis();
        // 4 px inside the text's padding, so the touch lands on the first characters, "#daily",
        // and not on the padding.
        float x = content.getTotalPaddingLeft() + 4, y = content.getTotalPaddingTop() + 4;
        // A down and an up 50 ms apart at the same point make a tap on the text.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        OpenHashFragment hash = Gallery.waitTop(activity, OpenHashFragment.class);
        // The hashtag page's title is the tag without its "#".
        assertEquals("daily", ((TextView) hash.getView().findViewById(R.id.title_bar_title_tv)).getText().toString());
        RecyclerView list = hash.getView().findViewById(R.id.open_list_rv);
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(list) == 50, 10000));
        assertTrue(Gallery.scrollUntil(list, 86));
        // The later pages are hashtag requests (type H, key daily) that carry a last file id.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("type=[H], typeKey=[daily]") && r.contains("pgLastFileId")));
    }

    @Test
    public void myPageListsOwnPostsAndLikesPageByPage() {
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        activity.findViewById(R.id.open_gallery_my_fab).performClick();
        MyFragment my = Gallery.waitTop(activity, MyFragment.class);
        RecyclerView posts = my.getView().findViewById(R.id.my_post_rv);
        // The posts tab loads a first page of 45, while its label already shows the total of 57.
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(posts) == 45, 10000));
        TabLayout tabs = my.getView().findViewById(R.id.my_tab);
        assertTrue(tabs.getTabAt(0).getText().toString().contains("57"));
        assertTrue(Gallery.scrollUntil(posts, 57));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The likes list pages the same way: 45 first, then up to the 56 in its tab label.
        RecyclerView likes = my.getView().findViewById(R.id.my_like_rv);
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(likes) == 45, 10000));
        assertTrue(tabs.getTabAt(1).getText().toString().contains("56"));
        assertTrue(Gallery.scrollUntil(likes, 56));
    }
}
