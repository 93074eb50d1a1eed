/*
 * Robolectric tests drive the camera screen through EditorFlow and check what the capture
 * produces. A photo or a recording opens the editor with a file that exists. A recording stops
 * either through its cancel button or when its 20.9 s ring fills. A capture file deleted before
 * the editor opens leaves the camera screen up and shows a toast. Each test launches a fresh
 * process, then steps the main looper in fixed slices through EditorFlow.idle, so the waits set
 * how far the recording has run.
 */
package com.skt.massivear.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Each test launches its own app; the only shared piece is the server rule below.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    /**
     * No start function is given, so the place-AR nodes are not added to the served menu tree.
     */
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    @Test
    public void photoCaptureOpensEditorWithThePhoto() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        EditorFlow.photoMode(activity);
        EditorFlow.shutter(activity);
        // 1.5 s lets Unity's answer write the photo and the editor open.
        EditorFlow.idle(1500);

        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("PhotoCapture")));
        // The cast fails with a ClassCastException if anything other than the editor is on top.
        NewDecorationFragment editor = (NewDecorationFragment) EditorFlow.top(activity);
        assertEquals(UserContentType.PHOTO, editor.userContentType);
        // The editor's path must name a file that exists on disk, not only a path string.
        assertTrue(new File(editor.userContentPath).isFile());
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.user_photo).getVisibility());
    }

    @Test
    public void recordingCancelledByItsButtonOpensEditorWithTheVideo() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the 20.9 s ring runs in steps
        EditorFlow.shutter(activity); // video is the default mode
        // After 1.1 s the recording UI and its cancel button must be visible.
        EditorFlow.idle(1100);

        View recordUi = activity.findViewById(R.id.record_ui);
        assertEquals(View.VISIBLE, recordUi.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_cancel_btn).getVisibility());
        TextView seconds = activity.findViewById(R.id.record_time_text); // counts in real seconds
        // The expected text is the localized format filled with 1, so it follows the app's
        // strings.
        String oneSecond = String.format(GlobalTextHelper.getInstance().getText("record_time_text_format"), 1);
        // Bounded at 5000 ms of real waiting, since the counter follows real seconds rather than
        // the paused frame clock.
        assertTrue(AppLauncher.runUntil(() -> oneSecond.contentEquals(seconds.getText()), 5000));
        // Nothing has stopped the recording yet, so a StopRecording after the cancel below can
        // only come from the cancel.
        assertTrue(UnityPlayer.sentMessages().stream().noneMatch(m -> m[1].equals("StopRecording")));
        activity.findViewById(R.id.record_cancel_btn).performClick();
        EditorFlow.idle(1000);

        assertEquals(View.GONE, recordUi.getVisibility());
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("StopRecording")));
        NewDecorationFragment editor = (NewDecorationFragment) EditorFlow.top(activity);
        assertEquals(UserContentType.VIDEO, editor.userContentType);
        assertTrue(new File(editor.userContentPath).isFile());
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.decoration_video).getVisibility());
    }

    @Test
    public void recordingStopsWhenTheRingIsFullAfter20_9Seconds() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        ShadowChoreographer.setPaused(true);
        EditorFlow.shutter(activity); // the record quality is "normal" by default
        // At 20.5 s, still short of 20.9, the recording must still be running with no
        // StopRecording sent.
        EditorFlow.idle(20500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.record_ui).getVisibility());
        assertTrue(UnityPlayer.sentMessages().stream().noneMatch(m -> m[1].equals("StopRecording")));

        // One more second brings the total to 21.5 s, past the full ring, so the recording has
        // stopped and the editor holds a video.
        EditorFlow.idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.record_ui).getVisibility());
        assertEquals(UserContentType.VIDEO, ((NewDecorationFragment) EditorFlow.top(activity)).userContentType);
    }

    @Test
    public void captureFileGoneBeforeEditorOpensShowsToastAndStaysOnCamera() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        EditorFlow.photoMode(activity);
        EditorFlow.shutter(activity);
        // Unity's answer writes the photo; it is removed before the editor's screen is created
        File dir = activity.getExternalFilesDir(null);
        while (dir.list((d, name) -> name.startsWith("Photo_")).length == 0) shadowOf(Looper.getMainLooper()).runOneTask();
        // Every Photo_ file is deleted and each delete must succeed, so the editor finds no file
        // when it is created.
        for (File f : dir.listFiles((d, name) -> name.startsWith("Photo_"))) assertTrue(f.delete());
        EditorFlow.idle(1000);

        // The latest toast must be the localized file-not-found text.
        assertEquals(GlobalTextHelper.getInstance().getText("popup_error_file_not_found"), ShadowToast.getTextOfLatestToast());
        // A BaseFragment still on top shows the app stayed on the camera screen.
        assertTrue(EditorFlow.top(activity) instanceof BaseFragment);
        // ContentARCameraStart being sent shows the camera was restarted after the failed open.
        assertTrue(UnityPlayer.sentMessages().stream().anyMatch(m -> m[1].equals("ContentARCameraStart")));
    }
}
