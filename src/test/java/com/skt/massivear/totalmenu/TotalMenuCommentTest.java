/*
 * Tests the battle comment section of the total menu: writing, editing, a refused edit, deleting,
 * reporting, paging through comment pages, and an app param that blocks the section. Tests that
 * need server state seed it through OtherUsers before TotalMenuFlow.launch or open, because the
 * comment pages load when the menu opens. The UI is driven with TotalMenuFlow.click, which idles
 * before and after each tap so that single-click guards and network threads finish. Each outcome
 * is checked both on screen and in what StubServer recorded: its battleComments and commentReports
 * lists and its request log. The expected entries show that the stub starts with two comments, and
 * each entry is stored as name|text|code.
 */
package com.skt.massivear.totalmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.sociallogin.SocialLoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TotalMenuCommentTest {

    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();
    /**
     * Returns null instead of throwing when the current page has no rows yet. This lets runUntil
     * predicates poll it while the page is still loading.
     */
    private static String firstText(MessagingUnityPlayerActivity a) {
        List<View> rows = TotalMenuFlow.commentRows(a);
        return rows.isEmpty() ? null : ((TextView) rows.get(0).findViewById(R.id.total_comment_user_content)).getText().toString();
    }

    /** Opens the comment menu (CommentDialog) of the first comment on the page. */
    private static void commentMenu(MessagingUnityPlayerActivity a) {
        // commentRows only returns rows of the page currently shown, so this opens the menu of the
        // top row on that page. It throws if the page is empty.
        TotalMenuFlow.click(TotalMenuFlow.commentRows(a).get(0).findViewById(R.id.total_comment_etc));
    }

    /** The member, author of the comment "Bear!", on the total menu with that comment first. */
    private static MessagingUnityPlayerActivity authorOfBear() throws Exception {
        // The comment is posted before the app starts, so the page loaded on opening already holds
        // it. The tests then read it from row 0, which means the newest comment comes first.
        OtherUsers.comment(OtherUsers.memberSession("G", "stub-google-token-1"), "Bear!");
        MessagingUnityPlayerActivity a = TotalMenuFlow.launch();
        // logIn comes before open, so the menu is loaded as the member who wrote the seeded
        // comment.
        TotalMenuFlow.logIn(a);
        TotalMenuFlow.open(a);
        return a;
    }

    @Test
    public void memberWritesAComment() {
        MessagingUnityPlayerActivity a = TotalMenuFlow.launch();
        TotalMenuFlow.logIn(a);
        TotalMenuFlow.open(a);

        TotalMenuFlow.click(a.findViewById(R.id.total_comment_editor));
        View editor = a.findViewById(R.id.total_comment_write_big);
        assertEquals(View.VISIBLE, editor.getVisibility());
        ((EditText) editor.findViewById(R.id.total_comment_editor_big)).setText("Go bear go");
        TotalMenuFlow.click(editor.findViewById(R.id.total_comment_write));

        assertTrue(AppLauncher.runUntil(() -> "Go bear go".equals(firstText(a)), 5000));
        // Index 2 is the third stored entry: the two seeded comments come first, and the new one
        // is appended after them.
        assertEquals("Kim Minji|Go bear go|COM0001", StubServer.battleComments().get(2));
        // The editor's hide is checked only after idling, because it is not yet GONE when the text
        // first appears.
        TotalMenuFlow.idle(500);
        assertEquals(View.GONE, editor.getVisibility());
    }

    @Test
    public void writingWhileLoggedOutAsksToLogIn() {
        // open() alone starts a fresh process without logging in, so the user is a guest here.
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();

        TotalMenuFlow.click(a.findViewById(R.id.total_comment_editor));
        TextView title = AppLauncher.popupView(a, R.id.popup_title);
        assertEquals("Log in", title.getText().toString());
        TotalMenuFlow.click(AppLauncher.popupView(a, R.id.popup_ok_layout));
        assertTrue(TotalMenuFlow.top(a) instanceof SocialLoginFragment);
        // No POST to comments.do was sent, so the log-in prompt stops the write before any
        // request.
        assertFalse(StubServer.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("comments.do")));
    }

    @Test
    public void authorEditsTheirComment() throws Exception {
        MessagingUnityPlayerActivity a = authorOfBear();

        commentMenu(a);
        // For the author the menu offers editing but hides reporting. The report test checks the
        // opposite for another user's comment.
        assertEquals(View.GONE, AppLauncher.popupView(a, R.id.comment_dialog_report_tv).getVisibility());
        TotalMenuFlow.click(AppLauncher.popupView(a, R.id.comment_dialog_update_tv));
        View row = TotalMenuFlow.commentRows(a).get(0);
        EditText editor = row.findViewById(R.id.total_comment_editor_big);
        // Editing happens inside the row itself, whose big editor is prefilled with the current
        // text.
        assertEquals("Bear!", editor.getText().toString());
        editor.setText("Bear forever");
        TotalMenuFlow.click(row.findViewById(R.id.total_comment_write));

        // contains() is used because the entry changes in place rather than being appended.
        assertTrue(AppLauncher.runUntil(() -> StubServer.battleComments().contains("Kim Minji|Bear forever|COM0001"), 5000));
        assertEquals("Bear forever", firstText(a));
    }

    @Test
    public void anEditTheServerRefusesPutsThePreviousTextBack() throws Exception {
        MessagingUnityPlayerActivity a = authorOfBear();

        commentMenu(a);
        TotalMenuFlow.click(AppLauncher.popupView(a, R.id.comment_dialog_update_tv));
        View row = TotalMenuFlow.commentRows(a).get(0);
        ((EditText) row.findViewById(R.id.total_comment_editor_big)).setText(""); // the server takes no empty comment
        TotalMenuFlow.click(row.findViewById(R.id.total_comment_write));

        // Once the empty text is refused, the row shows the earlier text again and the stored
        // entry is unchanged.
        assertTrue(AppLauncher.runUntil(() -> "Bear!".equals(firstText(a)), 5000));
        assertTrue(StubServer.battleComments().contains("Kim Minji|Bear!|COM0001"));
    }

    @Test
    public void authorDeletesTheirComment() throws Exception {
        OtherUsers.comment(OtherUsers.memberSession("G", "stub-google-token-1"), "Oops");
        MessagingUnityPlayerActivity a = TotalMenuFlow.launch();
        TotalMenuFlow.logIn(a);
        TotalMenuFlow.open(a);

        commentMenu(a);
        TotalMenuFlow.click(AppLauncher.popupView(a, R.id.comment_dialog_delete_tv));
        TotalMenuFlow.click(AppLauncher.popupView(a, R.id.popup_ok_layout));

        // Two seeded comments plus "Oops" make three entries, so a size of 2 means the delete
        // reached the stub.
        assertTrue(AppLauncher.runUntil(() -> StubServer.battleComments().size() == 2, 5000));
        // With "Oops" gone, the first row is again the newest seeded comment.
        assertTrue(AppLauncher.runUntil(() -> "The cat is so cute".equals(firstText(a)), 5000));
    }

    @Test
    public void memberReportsAnotherUsersComment() {
        MessagingUnityPlayerActivity a = TotalMenuFlow.launch();
        TotalMenuFlow.logIn(a);
        TotalMenuFlow.open(a);

        // No comment is seeded here, so the first row belongs to another user and the menu hides
        // editing.
        commentMenu(a); // Jung Hoon's
        assertEquals(View.GONE, AppLauncher.popupView(a, R.id.comment_dialog_update_tv).getVisibility());
        TotalMenuFlow.click(AppLauncher.popupView(a, R.id.comment_dialog_report_tv));
        // The report dialog fills its reasons after it opens, so the test waits for all four radio
        // buttons.
        assertTrue(AppLauncher.runUntil(() -> {
            RadioGroup reasons = AppLauncher.popupView(a, R.id.report_radio_group);
            return reasons != null && reasons.getChildCount() == 4;
        }, 5000));
        RadioGroup reasons = AppLauncher.popupView(a, R.id.report_radio_group);
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        TotalMenuFlow.click(AppLauncher.popupView(a, R.id.report_positive_btn));

        assertTrue(AppLauncher.runUntil(() -> StubServer.commentReports().size() == 1, 5000));
        // The record ends with the same login type and token that authorOfBear signs in with,
        // which ties the report to the logged-in member.
        assertEquals("BATTLE:2:ZRR02:member:G:stub-google-token-1", StubServer.commentReports().get(0));
        assertEquals("Your report has been sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrowsBrowseCommentPagesAndNearTheEndTheNextServerPageIsAdded() throws Exception {
        String other = OtherUsers.memberSession("F", "stub-facebook-token-1");
        // 34 posted comments plus the 2 seeded ones make 36. A maximum of 12 pages means 3
        // comments per page, and a 30-comment server page fills the 10 pages first loaded.
        for (int i = 1; i <= 34; i++) OtherUsers.comment(other, "Comment " + i); // 36 in all: 30 a server page
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();
        ViewPager2 pages = a.findViewById(R.id.total_comment_viewpager);
        assertEquals("12", ((TextView) a.findViewById(R.id.total_comment_indicator_max)).getText().toString());
        assertEquals(10, pages.getAdapter().getItemCount());

        View right = a.findViewById(R.id.total_comment_right);
        // This makes six taps, moving from page 1 to page 7.
        for (int page = 2; page <= 7; page++) TotalMenuFlow.click(right);

        assertEquals("7", ((TextView) a.findViewById(R.id.total_comment_indicator_now)).getText().toString());
        // By page 7 the second server page has been fetched (pgNum=[1] in the log). Its 6
        // remaining comments add 2 pages, giving 12.
        assertTrue(AppLauncher.runUntil(() -> pages.getAdapter().getItemCount() == 12, 5000));
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("comments.do") && r.contains("pgNum=[1]")));
        // Newest first, index k holds "Comment (34 - k)". Page 7 starts at index 18 (6 pages × 3),
        // which is "Comment 16".
        assertEquals("Comment 16", ((TextView) TotalMenuFlow.commentRows(a).get(0).findViewById(R.id.total_comment_user_content)).getText().toString());
    }

    @Test
    public void battleCommentBlockHidesTheCommentsAndLoadsNone() throws Exception {
        // The stub restarts with the param before the app starts, so the first load already sees
        // the block.
        TotalMenuFlow.serverWithAppParam("BLOCK_BATTLECOMMENT", "Y");
        MessagingUnityPlayerActivity a = TotalMenuFlow.open();

        assertEquals(View.GONE, a.findViewById(R.id.total_comment_viewpager_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.total_comment_editor_layout).getVisibility());
        // The ranking still loads, so only the comment section is affected by the block.
        assertEquals("Bear", ((TextView) a.findViewById(R.id.total_ranking_1_name)).getText().toString());
        assertFalse(StubServer.requests().stream().anyMatch(r -> r.contains("comments.do")));
    }
}
