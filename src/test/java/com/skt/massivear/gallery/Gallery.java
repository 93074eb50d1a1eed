package com.skt.massivear.gallery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.fragment.notice.NoticeFragment;
import com.skt.massivear.fragment.opengallery.more.OpenListFragment;
import com.skt.massivear.fragment.sociallogin.SocialLoginFragment;
import com.skt.massivear.fragment.tutorial.TutorialFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StubServer;

/** The open gallery as a user reaches it: the app's start, then the gallery button. */
final class Gallery {
    private Gallery() {}

    /** Starts the app (by the intent, if any) as a new process does, up to its main screen. */
    static MessagingUnityPlayerActivity start(Intent intent) {
        AppLauncher.freshProcess();
        MessagingUnityPlayerActivity activity = AppLauncher.launch(intent).get();
        assertTrue(AppLauncher.mainScreen(activity));
        return activity;
    }

    /** Starts the app and opens the gallery page with its latest grid filled. */
    static MessagingUnityPlayerActivity open() {
        return open(false);
    }

    /**
     * As open(); a member logs in first. The gallery page was loaded at the start, so it is
     * reloaded the way it does when the user comes back to it from one of its pages.
     */
    static MessagingUnityPlayerActivity open(boolean member) {
        MessagingUnityPlayerActivity activity = start(null);
        // the first start's tutorial, then the notice, as the user closes them
        if (AppLauncher.runUntil(() -> top(activity) instanceof TutorialFragment && top(activity).getView() != null, 5000))
            top(activity).getView().findViewById(R.id.tutorial_close_btn).performClick();
        if (AppLauncher.runUntil(() -> top(activity) instanceof NoticeFragment && top(activity).getView() != null, 3000))
            top(activity).getView().findViewById(R.id.notice_close_btn).performClick();
        assertTrue(AppLauncher.runUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0, 5000));
        if (member) AppLauncher.loginAsMember(activity);
        activity.findViewById(R.id.open_gallery).performClick();
        assertTrue(AppLauncher.runUntil(() -> count(activity.findViewById(R.id.open_gallery_open_recyclerview)) > 0, 20000));
        idle(300);
        if (member) {
            long layouts = galleryLayouts();
            activity.findViewById(R.id.open_gallery_more_layout).performClick();
            waitTop(activity, OpenListFragment.class).getView().findViewById(R.id.title_bar_back_ib).performClick();
            assertTrue(AppLauncher.runUntil(() -> galleryLayouts() > layouts
                    && count(activity.findViewById(R.id.open_gallery_open_recyclerview)) > 0, 20000));
            idle(300);
        }
        return activity;
    }

    private static long galleryLayouts() {
        return StubServer.requests().stream().filter(r -> r.contains("main_layout.do") && r.contains("serviceId=[2]")).count();
    }

    static void idle(long millis) {
        AppLauncher.runUntil(() -> false, millis);
    }

    static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The page on top of the stack (the gallery's pages are added over android.R.id.content). */
    static Fragment top(MessagingUnityPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitTop(MessagingUnityPlayerActivity activity, Class<T> type) {
        assertTrue("top page " + type.getSimpleName(), AppLauncher.runUntil(() -> type.isInstance(top(activity)) && top(activity).getView() != null, 15000));
        idle(200);
        return (T) top(activity);
    }

    /** The item view at the position, scrolled into view and laid out. */
    static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        AppLauncher.runUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, h);
        return h.itemView;
    }

    /** On the login page: signs in with Apple, whose sign-in page finishes with the account's token. */
    static void signInWithApple(MessagingUnityPlayerActivity activity) {
        waitTop(activity, SocialLoginFragment.class).getView().findViewById(R.id.login_apple).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull(signIn);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id_token", "stub-apple-token-1"));
    }

    /** Taps the latest grid's item and waits for its detail page. */
    static DetailFragment openDetail(MessagingUnityPlayerActivity activity, int position) {
        item(activity.findViewById(R.id.open_gallery_open_recyclerview), position).findViewById(R.id.open_gallery_list_item_iv).performClick();
        DetailFragment detail = waitTop(activity, DetailFragment.class);
        assertTrue(AppLauncher.runUntil(() -> page(detail) != null, 5000));
        return detail;
    }

    /** The detail page showing now. */
    static View page(DetailFragment detail) {
        RecyclerView.ViewHolder h = ((RecyclerView) detail.viewpager.getChildAt(0)).findViewHolderForAdapterPosition(detail.viewpager.getCurrentItem());
        return h == null ? null : h.itemView;
    }

    /** Taps the detail's more button; returns the menu shown. */
    static View moreMenu(MessagingUnityPlayerActivity activity) {
        activity.findViewById(R.id.detail_more_ib).performClick();
        idle(200);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        return menu.getContentView();
    }

    /** Scrolls the list to its end as a user's fling does, until it holds at least n items. */
    static boolean scrollUntil(RecyclerView rv, int n) {
        return AppLauncher.runUntil(() -> {
            if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && count(rv) < n) rv.smoothScrollToPosition(count(rv) - 1);
            return count(rv) >= n;
        }, 20000);
    }

    /** A view of the newest shown dialog holding that id. */
    @SuppressWarnings("unchecked")
    static <T extends View> T popup(MessagingUnityPlayerActivity activity, int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) return (T) v;
            }
        }
        return null;
    }

    /** Waits for a popup whose content reads the text. */
    static boolean popupSays(MessagingUnityPlayerActivity activity, String text) {
        return AppLauncher.runUntil(() -> {
            TextView t = popup(activity, R.id.popup_content);
            return t != null && plain(t.getText().toString()).contains(plain(text));
        }, 10000);
    }

    /** A text as the popup shows it (line breaks, written "\\n" or "<br>", shown as spaces). */
    private static String plain(String text) {
        return text.replace("\\n", " ").replace("<br>", " ").replaceAll("\\s+", " ").trim();
    }

    /** The stored post line of the server stand-in ("fileId|user|desc|tags|likeCount|fileType|bytes"). */
    static String post(String fileId) {
        return StubServer.galleryPosts().stream().filter(l -> l.startsWith(fileId + "|")).findFirst().orElse(null);
    }
}
