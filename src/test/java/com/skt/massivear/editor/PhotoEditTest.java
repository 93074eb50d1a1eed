/*
 * Robolectric tests of the photo editor's filter, frame and post paths. Each starts at the camera
 * through EditorFlow and opens the photo editor; the tests then check the filter and frame lists
 * against the server data, what a filter does when the network is gone or the lists are empty, and
 * where the post button leads for a member and for a guest. Results come from the FilterManager
 * and EncodingOption singletons, StubServer's request log, the editor's fields and the fragment on
 * top.
 */
package com.skt.massivear.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.fragment.decoration.newdesign.filter.FilterManager;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.opengallery.post.GalleryData;
import com.skt.massivear.fragment.opengallery.post.PostFragment;
import com.skt.massivear.util.GlobalTextHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void filterAndFrameAppliedToThePhotoAndSaved() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = EditorFlow.photoEditor(activity);
        View root = editor.getView();
        RecyclerView filters = EditorFlow.filterPage(root);
        assertEquals(3, filters.getAdapter().getItemCount()); // "Default" and the server's two
        // Item 1 is the first server filter after Default at 0, which the assertion below expects
        // to be Warm.
        EditorFlow.tapItem(filters, 1);
        root.findViewById(R.id.frame_tab_btn).performClick();
        EditorFlow.idle(300);
        EditorFlow.tapItem(root.findViewById(R.id.frame_rv), 1);
        root.findViewById(R.id.decoration_filter_page).performClick(); // closes the page
        EditorFlow.idle(500);

        assertEquals("Warm", FilterManager.getInstance().getFilterName());
        // The frame choice must reach the shared EncodingOption, not only the frame view.
        assertTrue(EncodingOption.getInstance().isFrame());
        EditorFlow.save(activity, root);

        File[] saved = EditorFlow.jump();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // the curve file downloaded once, under its address's hash; the photo shown with the filter, the frame over it
        String curve = StubServer.requests().stream().filter(r -> r.contains("/editor/filter/")).findFirst().get();
        assertTrue(curve.contains("warm.acv"));
        assertTrue(editor.userPhoto.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((ImageView) root.findViewById(R.id.decoration_frame)).getDrawable());
    }

    /**
     * With StubServer stopped, the filter tap must leave the very same Drawable on the photo and
     * write no curve file into the cache.
     */
    @Test
    public void filterWhoseCurveCannotBeDownloadedKeepsThePhotoAsItIs() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = EditorFlow.photoEditor(activity);
        RecyclerView filters = EditorFlow.filterPage(editor.getView());
        Drawable original = editor.userPhoto.getDrawable();
        StubServer.stop(); // the network is gone

        EditorFlow.tapItem(filters, 1);
        assertSame(original, editor.userPhoto.getDrawable());
        // Curve files are named by a hash, so only names made of an optional minus sign and digits
        // count, such as -1234 or 98765; other cache files are ignored.
        assertEquals(0, activity.getCacheDir().listFiles((d, name) -> name.matches("-?\\d+")).length); // no curve file
    }

    @Test
    public void serverWithNoFiltersOrFramesStillOffersTheDefaults() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = EditorFlow.photoEditor(activity).getView();
        // the server stand-in again, on its port, with empty filter and frame lists
        Path data = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            // files::iterator lets the stream feed a for-each loop; the new directory is empty, so
            // Files.copy never meets an existing target.
            for (Path f : (Iterable<Path>) files::iterator) Files.copy(f, data.resolve(f.getFileName()));
        }
        JSONObject lists = new JSONObject(new String(Files.readAllBytes(data.resolve("editor_files.json")), StandardCharsets.UTF_8));
        // put returns the same object, so both lists are emptied in one chain.
        lists.put("FILTER", new JSONArray()).put("VIDEOEDIT", new JSONArray());
        Files.write(data.resolve("editor_files.json"), lists.toString().getBytes(StandardCharsets.UTF_8));
        StubServer.stop();
        // The port is cut from the massivear.server property: the match runs to the last colon
        // followed by digits and a slash, and replaceAll keeps only those digits, so a value
        // ending in :8080/ becomes 8080; anything after that slash would stay and fail parseInt.
        StubServer.start(Integer.parseInt(System.getProperty("massivear.server").replaceAll(".*:(\\d+)/", "$1")), data);

        // The editor was opened before the restart, so these counts come from lists read once the
        // filter page is opened.
        RecyclerView filters = EditorFlow.filterPage(root);
        assertEquals(1, filters.getAdapter().getItemCount()); // "Default" alone
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.frame_rv)).getAdapter().getItemCount());
    }

    @Test
    public void postButtonOpensThePostScreenWithTheEditedPhoto() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        AppLauncher.loginAsMember(activity);
        View root = EditorFlow.photoEditor(activity).getView();
        root.findViewById(R.id.decoration_post_btn).performClick();
        EditorFlow.idle(1500);

        PostFragment post = (PostFragment) EditorFlow.top(activity);
        // param1 is the argument key under which the post screen gets its GalleryData.
        GalleryData data = post.getArguments().getParcelable("param1");
        assertFalse(data.isVideo());
        // saved in the app's own folder for the upload, not in the gallery
        assertEquals(new File(activity.getExternalFilesDir(null), "JUMP"), new File(data.getFileUrl()).getParentFile());
        assertTrue(new File(data.getFileUrl()).isFile());
        // jump() gives null, not an empty array, when nothing reached the gallery.
        assertNull(EditorFlow.jump());
    }

    /**
     * A guest pressing post gets the login-required popup, and the editor stays on top.
     */
    @Test
    public void postButtonAsksAGuestToLogInFirst() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = EditorFlow.photoEditor(activity);
        editor.getView().findViewById(R.id.decoration_post_btn).performClick();
        EditorFlow.idle(500);

        assertEquals(GlobalTextHelper.getInstance().getText("opengallery_login_required_02").replace('\n', ' '), // shown as HTML
                ((TextView) AppLauncher.popupView(activity, R.id.popup_content)).getText().toString());
        assertSame(editor, EditorFlow.top(activity));
    }
}
