/*
 * Robolectric tests of text stickers. One sets text, colour, font, alignment and style on the text
 * page and reads them back from the sticker's TextStickerInfo; the other reopens a text sticker by
 * double tap and removes it by emptying its text. Both close the page with the complete button
 * followed by EditorFlow.keyboard(false).
 */
package com.skt.massivear.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.sticker.StickerView;
import com.skt.massivear.sticker.TextStickerInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void textStickerTakesTheChosenColourFontAlignmentAndStyle() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = EditorFlow.photoEditor(activity);
        View root = editor.getView();
        AppLauncher.waitFor(() -> editor.fontList.size() >= 2); // the server's fonts (file_list.do UE_FONT) download on their own
        // Exactly two fonts, and fontList.get(1) below needs the second.
        assertEquals(2, editor.fontList.size());

        View page = EditorFlow.textEditor(root);
        assertEquals(View.VISIBLE, page.getVisibility());
        ((EditText) page.findViewById(R.id.deco_text_edit_et)).setText("Hi");
        ((RecyclerView) page.findViewById(R.id.deco_text_edit_color_rcv)).getChildAt(2).performClick();
        ((RecyclerView) page.findViewById(R.id.deco_text_edit_font_rcv)).getChildAt(1).performClick();
        // One click on each toggle moves it one step from its start, centre and plain, giving the
        // states asserted below.
        page.findViewById(R.id.deco_text_edit_align_iv).performClick();
        page.findViewById(R.id.deco_text_edit_style_iv).performClick();
        page.findViewById(R.id.deco_text_edit_complete_tv).performClick();
        EditorFlow.keyboard(false);

        assertEquals(View.GONE, page.getVisibility());
        TextStickerInfo info = ((StickerView) root.findViewById(R.id.decoration_sticker_view)).getTextSticker().getInfo();
        assertEquals("Hi", info.getText());
        // Colour row 2 yields this hex value, so the expected string follows the palette's order.
        assertEquals("#ff3b30", info.getColor());
        // assertSame: the sticker holds the same font object as the list entry.
        assertSame(editor.fontList.get(1).getFont(), info.getFont());
        assertEquals(2, info.getAlignState()); // centre -> right
        assertEquals(1, info.getStyleState()); // plain -> italic with shadow
    }

    @Test
    public void emptyingTheTextOfAnEditedStickerRemovesIt() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = EditorFlow.photoEditor(activity).getView();
        StickerView stickerView = root.findViewById(R.id.decoration_sticker_view);
        View page = EditorFlow.textEditor(root);
        ((EditText) page.findViewById(R.id.deco_text_edit_et)).setText("Bye");
        page.findViewById(R.id.deco_text_edit_complete_tv).performClick();
        EditorFlow.keyboard(false);
        assertEquals(1, stickerView.getStickerCount());

        // a double tap on the sticker opens it in the text editor
        PointF centre = stickerView.getTextSticker().getMappedCenterPoint();
        // No idle separates the two taps, so they reach the view as one double tap, which opens
        // the text page again.
        EditorFlow.tap(stickerView, centre.x, centre.y);
        EditorFlow.tap(stickerView, centre.x, centre.y);
        EditorFlow.keyboard(true);
        EditText text = page.findViewById(R.id.deco_text_edit_et);
        // The reopened page shows the sticker's text before it is cleared.
        assertEquals("Bye", text.getText().toString());
        text.setText("");
        page.findViewById(R.id.deco_text_edit_complete_tv).performClick();
        EditorFlow.keyboard(false);

        // An emptied text removes the sticker instead of keeping an empty one.
        assertEquals(0, stickerView.getStickerCount());
    }
}
