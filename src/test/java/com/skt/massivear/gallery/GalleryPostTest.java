/*
 * Covers posting from the device gallery. Each test first seeds one file in the public DCIM JUMP
 * folder with savedPhoto, then opens the gallery with Gallery.open(true) and goes through the
 * picker to the post page with postPage. The picker is expected to list exactly that one file. The
 * tests check the hashtags offered for the photo's node and the V coloring option for a long
 * video. They also check that a submitted post reaches the stub server and comes back first in the
 * grid.
 */
package com.skt.massivear.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.post.GallerySelectFragment;
import com.skt.massivear.fragment.opengallery.post.PostFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryPostTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    /** A photo the app saved for node k110 (the node id in its EXIF user comment). */
    private static File savedPhoto(String name) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "JUMP");
        // Either the folder exists from an earlier test or it is created now; the assertion fails
        // only if neither holds.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File photo = new File(dir, name);
        // A plain 90 by 160 orange image written with java.awt's ImageIO, which runs on the JVM
        // under Robolectric, gives the picker a real JPEG to list.
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 90, 160);
        g.dispose();
        ImageIO.write(img, "jpg", photo);
        // The EXIF tag can only be written once the JPEG is on disk, because ExifInterface edits
        // an existing file and saveAttributes rewrites it in place.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_USER_COMMENT, "k110");
        exif.saveAttributes();
        return photo;
    }

    /** Taps post, picks the gallery's one photo and waits for the post page. */
    private static PostFragment postPage(MessagingUnityPlayerActivity activity) {
        activity.findViewById(R.id.open_gallery_post_fab).performClick();
        RecyclerView photos = Gallery.waitTop(activity, GallerySelectFragment.class).getView().findViewById(R.id.gallery_recyclerview);
        // Exactly one item is expected because savedPhoto put a single file in the folder.
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(photos) == 1, 10000));
        Gallery.item(photos, 0).findViewById(R.id.gallery_item_iv).performClick();
        return Gallery.waitTop(activity, PostFragment.class);
    }

    @Test
    public void memberPostsAPhotoFromTheGalleryWithItsNodesHashtag() throws Exception {
        File photo = savedPhoto("JUMP_photo_1.jpg");
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        PostFragment post = postPage(activity);
        RecyclerView tags = post.getView().findViewById(R.id.post_hashtag_recyclerview);
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(tags) == 2, 10000)); // node k110's: bear, friends
        EditText content = post.getView().findViewById(R.id.post_content_et);
        // The caret goes after "hello " so the tapped tag is added there; the record checked below
        // holds "hello #bear " with its trailing space.
        content.setText("hello ");
        content.setSelection(content.length());
        TextView bear = Gallery.item(tags, 0).findViewById(R.id.hashtag_item_tv);
        // Tags come in the node's order, with bear first.
        assertEquals("#bear", bear.getText().toString());
        bear.performClick();
        post.getView().findViewById(R.id.title_bar_ok_tv).performClick();

        // 118 is the next id after the seeded posts, whose newest is 117; the wait ends once the
        // stub server holds it.
        assertTrue(AppLauncher.runUntil(() -> Gallery.post("118") != null, 10000));
        // The fields are id, author, text, chosen tag, like count 0, file extension and size. The
        // size must equal the saved photo's byte length, which shows the whole file was uploaded.
        assertEquals("118|Kim Minji|hello #bear |bear|0|.jpg|" + photo.length(), Gallery.post("118"));
        assertTrue(AppLauncher.runUntil(() -> "Your post is up.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // back on the gallery page, which shows the new post first
        assertTrue(AppLauncher.runUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0, 5000));
        RecyclerView grid = activity.findViewById(R.id.open_gallery_open_recyclerview);
        // The grid reloads once the back stack is empty; within 15000 ms the new post must come
        // first, showing 0 likes.
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(grid) > 0
                && ((TextView) Gallery.item(grid, 0).findViewById(R.id.open_gallery_list_like_tv)).getText().toString().equals("0"), 15000));
    }

    @Test
    public void videoOverAMinuteLongOffersVColoring() throws Exception {
        File clip = savedPhoto("JUMP_video_1.jpg");
        // Renaming the JPEG to .mp4 keeps its bytes; the duration that makes it a long video comes
        // from the shadow metadata below.
        File video = new File(clip.getParentFile(), "JUMP_video_1.mp4");
        assertTrue(clip.renameTo(video));
        // Robolectric's metadata shadow answers for this path: 62000 ms is 62 seconds, two seconds
        // over the one minute in the test name.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "62000");
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        PostFragment post = postPage(activity);

        // With the clip over a minute, the post page must show the coloring option as soon as it
        // opens, with no wait.
        assertEquals(View.VISIBLE, post.getView().findViewById(R.id.post_coloring_layout).getVisibility());
    }

    @Test
    public void photoSavedWithAnUpperCaseExtensionIsPosted() throws Exception {
        // Same photo as the member test but ending in .JPG, so the extension match must ignore
        // case for the file to be listed and posted.
        savedPhoto("JUMP_photo_1.JPG");
        MessagingUnityPlayerActivity activity = Gallery.open(true);
        PostFragment post = postPage(activity);
        RecyclerView tags = post.getView().findViewById(R.id.post_hashtag_recyclerview);
        assertTrue(AppLauncher.runUntil(() -> Gallery.count(tags) == 2, 10000));

        post.getView().findViewById(R.id.title_bar_ok_tv).performClick();

        // Only the arrival of post 118 and the success toast are checked here, not the record's
        // fields.
        assertTrue(AppLauncher.runUntil(() -> Gallery.post("118") != null, 10000));
        assertTrue(AppLauncher.runUntil(() -> "Your post is up.".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
