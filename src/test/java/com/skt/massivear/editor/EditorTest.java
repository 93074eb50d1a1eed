/*
 * Robolectric tests of the decoration editor reached after a capture. Each test gets an activity
 * from EditorFlow.launchToCamera, opens the photo editor, then drives its views with clicks, typed
 * text and synthetic MotionEvents, calling EditorFlow.idle between steps so posted work and
 * animations can finish before the next step or assertion. Results are read back from sticker
 * counts, popup text, the files EditorFlow.jump returns and their EXIF data, paths recorded by the
 * media-scanner shadow, requests logged by StubServer and messages recorded by UnityPlayer.
 */
package com.skt.massivear.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.sticker.StickerView;
import com.skt.massivear.util.GlobalTextHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    /**
     * One server sticker plus one typed text sticker, then a save: exactly one JPEG must come out,
     * carrying the selected node list in its EXIF user comment and passed to the media scanner.
     */
    @Test
    public void serverStickerAndTextStickerSavedToGalleryWithNodeInfo() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = EditorFlow.photoEditor(activity).getView();
        StickerView stickerView = root.findViewById(R.id.decoration_sticker_view);

        EditorFlow.addServerSticker(root);
        assertEquals(2, ((TabLayout) root.findViewById(R.id.sticker_tab)).getTabCount()); // the server's categories
        assertEquals(1, stickerView.getStickerCount());
        View page = EditorFlow.textEditor(root);
        ((EditText) page.findViewById(R.id.deco_text_edit_et)).setText("Hello JUMP");
        page.findViewById(R.id.deco_text_edit_complete_tv).performClick();
        EditorFlow.keyboard(false);
        assertEquals(2, stickerView.getStickerCount());

        EditorFlow.save(activity, root);

        // Exactly one file is expected, so a second save or a leftover file fails here as well as
        // a missing one.
        File[] saved = EditorFlow.jump();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // the selected nodes: depth one, depth two, no depth five
        assertEquals("k100,k110,0", new ExifInterface(saved[0].getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }

    /**
     * A sticker whose image the server cannot supply must leave nothing behind and must not hold
     * up the next one: after it the server sticker is added, and the count must be exactly 1.
     */
    @Test
    public void stickerWhoseImageFailsToLoadDoesNotBlockTheNext() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = EditorFlow.photoEditor(activity).getView();
        root.findViewById(R.id.decoration_sticker_btn).performClick();
        // Lets the sticker page open and its list bind, since getChildAt(2) below needs at least
        // three laid-out rows.
        EditorFlow.idle(1000);
        RecyclerView stickers = root.findViewById(R.id.sticker_view_pager).findViewById(R.id.sticker_rv);
        stickers.getChildAt(2).findViewById(R.id.sticker_icon).performClick(); // "lost": the server has no image for it
        EditorFlow.idle(1000);

        EditorFlow.addServerSticker(root);

        assertEquals(1, ((StickerView) root.findViewById(R.id.decoration_sticker_view)).getStickerCount());
    }

    /**
     * Content 1 puts a notice in front of the first save. Cancelling it with the don't-show choice
     * still saves one file, and the next press of save shows the ordinary save question instead of
     * the notice.
     */
    @Test
    public void contentsNoticeBeforeSavingThatContentCanBeTurnedOff() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        EditorFlow.tapContent(activity, 1); // Selfie Frames, the content of the notice (app param WARNNING_TEXT)
        EditorFlow.idle(4000);
        View save = EditorFlow.photoEditor(activity).getView().findViewById(R.id.decoration_save_btn);

        save.performClick();
        EditorFlow.idle(500);
        assertEquals("Photos and videos made with this content are for personal use only.",
                ((TextView) AppLauncher.popupView(activity, R.id.popup_content)).getText().toString());
        AppLauncher.popupView(activity, R.id.popup_cancel_layout).performClick(); // "don't show": saves all the same
        EditorFlow.idle(1500);
        // The file count is taken after the popup is dismissed and 1.5 s of idle, so a save held
        // back by the notice would leave none.
        assertEquals(1, EditorFlow.jump().length);

        save.performClick();
        EditorFlow.idle(500);
        // The expected text is built with the same GlobalTextHelper call and fallback, so the
        // assertion does not hard-code one language.
        assertEquals(GlobalTextHelper.getInstance().getTextFallback("deco_save_popup_title", "저장하시겠습니까?"), // the save question
                ((TextView) AppLauncher.popupView(activity, R.id.popup_content)).getText().toString());
    }

    /**
     * Focusing the search box brings up the Giphy list; an unmatched word hides it behind the
     * failure view, a matched word shows results again, and tapping the first result adds one
     * sticker.
     */
    @Test
    public void giphySearchShowsMatchingStickersAndAddsOne() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = EditorFlow.photoEditor(activity).getView();
        root.findViewById(R.id.decoration_sticker_btn).performClick();
        EditorFlow.idle(1000);

        EditText search = root.findViewById(androidx.appcompat.R.id.search_src_text);
        search.requestFocus();
        EditorFlow.idle(1000);
        RecyclerView giphy = root.findViewById(R.id.sticker_glyph_view);
        assertEquals(View.VISIBLE, giphy.getVisibility());
        assertEquals(4 + 1, giphy.getAdapter().getItemCount()); // trending, and the Giphy footer
        search.setText("zebra"); // no sticker matches
        // The search answer depends on a server round trip, so the test waits on the list's
        // visibility instead of a fixed idle.
        AppLauncher.waitFor(() -> giphy.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.sticker_glyph_search_fail).getVisibility());
        search.setText("cat");
        AppLauncher.waitFor(() -> giphy.getAdapter().getItemCount() == 2 + 1);
        assertEquals(View.VISIBLE, giphy.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.sticker_glyph_search_fail).getVisibility());
        // The request log must hold a call to the search endpoint carrying the word, so the two
        // results are not simply the trending list.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("/v1/stickers/search") && r.contains("q=[cat]")));

        giphy.getChildAt(0).findViewById(R.id.giphy_icon).performClick();
        EditorFlow.idle(1000);
        assertEquals(1, ((StickerView) root.findViewById(R.id.decoration_sticker_view)).getStickerCount());
    }

    /**
     * Tapping the sticker shows its option popup fully opaque; dragging the sticker onto the bin
     * then removes it and hides the bin.
     */
    @Test
    public void tappedStickerShowsItsOptionsAndDraggedOntoTheBinIsDeleted() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = EditorFlow.photoEditor(activity).getView();
        StickerView stickerView = root.findViewById(R.id.decoration_sticker_view);
        EditorFlow.addServerSticker(root);
        ShadowChoreographer.setPaused(true); // frames follow the clock: the option popup stays for 3 s

        // The mapped centre is in the sticker view's coordinates, so the tap lands on the sticker
        // wherever it was placed.
        PointF centre = StickerManager.getInstance().getStickers().get(0).getMappedCenterPoint();
        EditorFlow.tap(stickerView, centre.x, centre.y);
        EditorFlow.idle(500);
        View options = ((ViewGroup) root.findViewById(R.id.sticker_option_layout)).getChildAt(0);
        assertEquals(View.VISIBLE, options.getVisibility());
        assertEquals(1f, options.getAlpha(), 0.01f);
        assertFalse(options.findViewById(R.id.option_edit).isClickable()); // editing is for text stickers

        // One gesture with a shared down time t and rising event times: a 30 px move at 50 ms
        // brings up the bin, then a move at 400 ms and the up at 450 ms land on the bin's centre.
        long t = SystemClock.uptimeMillis();
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, centre.x + 30, centre.y + 30, 0));
        EditorFlow.idle(300);
        View bin = root.findViewById(R.id.decoration_sticker_delete_iv);
        assertTrue(bin.isShown());
        int[] at = new int[2];
        bin.getLocationOnScreen(at);
        // x and y are the bin's centre, its top-left from getLocationOnScreen plus half its size:
        // a 100 by 80 bin at (500, 1600) gives (550, 1640).
        float x = at[0] + bin.getWidth() / 2f, y = at[1] + bin.getHeight() / 2f;
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x, y, 0));
        EditorFlow.idle(300);

        assertEquals(0, stickerView.getStickerCount());
        assertFalse(bin.isShown());
    }

    /**
     * Back plus OK on the popup must leave the editor for a BaseFragment, send Unity the messages
     * to delete media and restart the AR camera, and remove the captured file.
     */
    @Test
    public void exitDeletesTheCapturesAndReturnsToTheCamera() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = EditorFlow.photoEditor(activity);
        // The path is taken while the editor is still up, since the file's absence is checked
        // after the editor is gone.
        File photo = new File(editor.userContentPath);

        editor.getView().findViewById(R.id.decoration_back_btn).performClick();
        EditorFlow.idle(500);
        AppLauncher.popupView(activity, R.id.popup_ok_layout).performClick();
        EditorFlow.idle(1000);

        assertTrue(EditorFlow.top(activity) instanceof BaseFragment);
        // Each recorded message is an array whose second element is matched against the method
        // name sent to Unity.
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("DeleteAllMediaFiles")));
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("ContentARCameraStart")));
        assertFalse(photo.exists());
    }
}
