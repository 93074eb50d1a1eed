/*
 * Robolectric tests of the video editor: music with volumes, trimming, sticker timing, the warning
 * before a trim would discard edits, filters, the button that saves and then opens a link, and
 * posting. Each opens the editor through VideoFlow.videoEditor and drives it with clicks and
 * synthetic touches built by dragStartHandle and touch. Saved output is checked through the last
 * matching command in FFmpeg.executedCommands, and preview behaviour by idling in steps and
 * sampling the ExoPlayer position or a sticker's alpha.
 */
package com.skt.massivear.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.daasuu.gpuv.egl.filter.GlToneCurveFilter;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.AppLauncher;
import com.skt.massivear.R;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.ffmpeg.FFmpegData;
import com.skt.massivear.fragment.decoration.newdesign.filter.FilterManager;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.decoration.newdesign.sound.SoundManager;
import com.skt.massivear.fragment.opengallery.post.GalleryData;
import com.skt.massivear.fragment.opengallery.post.PostFragment;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.sticker.StickerView;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.view.videotrimmer.VideoTrimmerView;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
    @Rule
    public final AppLauncher.Server server = new AppLauncher.Server();

    /** Drags the trimmer's start handle to the fraction of its window. */
    private static void dragStartHandle(VideoTrimmerView trimmer, float fraction) {
        // The window is inset by 30 dp on each side, so its width is the view's less 60 dp: at
        // density 2.0 and 1080 px, extra is 60 px and fraction 0.5 gives to = 60 + 960 × 0.5 =
        // 540.
        float dp = trimmer.getResources().getDisplayMetrics().density, extra = 30 * dp;
        // The press starts 6 dp left of the window's start, inside the inset, and every event is
        // at the vertical middle.
        float from = extra - 6 * dp, to = extra + (trimmer.getWidth() - 2 * extra) * fraction, y = trimmer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up 50 ms apart with one down time t; the idle afterwards lets the trimmer
        // settle before the caller reads it.
        trimmer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        trimmer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        trimmer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        EditorFlow.idle(300);
    }

    /**
     * The first sound is picked and previewed, the two volume bars are tapped at 30% and 70% of
     * their width, and the save's last amerge command must name the picked file and both volumes.
     */
    @Test
    public void musicPickedAndVolumesChangedThenTheVideoIsSavedWithThem() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = VideoFlow.videoEditor(activity);
        View root = editor.getView();
        root.findViewById(R.id.decoration_sound_btn).performClick();
        EditorFlow.idle(1500);
        ViewPager2 pages = root.findViewById(R.id.sound_view_pager);
        RecyclerView sounds = pages.findViewById(R.id.sound_rv);
        sounds.getChildAt(0).findViewById(R.id.sound_item).performClick();
        EditorFlow.idle(1500);
        assertTrue(editor.getSoundPlayer().isPlaying() || editor.getSoundPlayer().getPlayWhenReady()); // the preview
        root.findViewById(R.id.volume_tab_btn).performClick();
        IndicatorSeekBar original = root.findViewById(R.id.volume_tab_original_seek_bar);
        IndicatorSeekBar added = root.findViewById(R.id.volume_tab_added_seek_bar);
        // The expected volumes are read back from getProgress, so the test does not depend on the
        // exact progress a tap at that fraction yields.
        touch(original, 0.3f);
        touch(added, 0.7f);
        root.findViewById(R.id.decoration_sound_page).performClick(); // closes the page

        String picked = SoundManager.getInstance().getSelectedSound().getFilePath();
        assertTrue(new File(picked).isFile()); // downloaded to cacheDir/SOUND
        EditorFlow.save(activity, root);

        File[] saved = EditorFlow.jump();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        List<String> commands = FFmpeg.executedCommands();
        // reduce((a, b) -> b) keeps the last match, the one from this save, and get() throws if
        // there is none.
        String sound = commands.stream().filter(c -> c.contains("amerge")).reduce((a, b) -> b).get(); // the sound step
        assertTrue(sound.contains(picked));
        // Progress over 100 at two places: a progress of 30 must appear as volume=0.30.
        assertTrue(sound.contains(String.format("volume=%.2f", original.getProgress() / 100f)));
        assertTrue(sound.contains(String.format("volume=%.2f", added.getProgress() / 100f)));
    }

    /**
     * Dragging the start handle to the middle and saving must set a trim from about half the
     * length to its end, loop the preview over that part and pass the same bounds to FFmpeg.
     */
    @Test
    public void trimmedVideoSavedFromTheChosenStart() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = VideoFlow.videoEditor(activity);
        View root = editor.getView();
        root.findViewById(R.id.decoration_trim_btn).performClick(); // no edits yet: no warning
        EditorFlow.idle(500);
        View page = root.findViewById(R.id.decoration_trim_page);
        dragStartHandle(page.findViewById(R.id.trimmer_view), 0.5f);
        page.findViewById(R.id.trim_save_btn).performClick();
        EditorFlow.idle(500);

        // Both times are in milliseconds, as the seconds and millisecond split below shows.
        long start = editor.getTrimPageController().getStartTime(), end = editor.getTrimPageController().getEndTime();
        assertEquals(editor.getExoPlayer().getDuration(), end); // the recorded length, about 5 s
        // The delta is 5% of the length: for a 5000 ms video, start must lie between 2250 and
        // 2750.
        assertEquals(end / 2.0, start, end / 20.0); // half of it
        assertTrue(EncodingOption.getInstance().isTrim());
        // last starts at -1, so the first sample can never count as a wrap.
        long last = -1;
        boolean looped = false;
        int inside = 0;
        for (int i = 0; i < 8; i++) { // the preview plays the trimmed part over and over
            EditorFlow.idle(500);
            long at = editor.getExoPlayer().getCurrentPosition();
            // the player runs on its own thread: at the end it may wrap to 0 until the next tick seeks back
            if (at >= start && at <= end) inside++;
            looped |= at < last;
            last = at;
        }
        assertTrue(looped);
        // Five of eight rather than all, since a sample can land on the wrap to 0 described above.
        assertTrue(inside >= 5);
        EditorFlow.save(activity, root);

        assertEquals(1, EditorFlow.jump().length);
        String trim = FFmpeg.executedCommands().stream().filter(c -> c.contains(" -ss ")).reduce((a, b) -> b).get();
        // Seconds with two digits and milliseconds with three: a start of 2480 and end of 4960
        // give -ss 00:00:02.480 -to 00:00:04.960.
        assertTrue(trim.contains(String.format("-ss 00:00:%02d.%03d -to 00:00:%02d.%03d", start / 1000, start % 1000, end / 1000, end % 1000)));
    }

    /**
     * A start just past one second checks that the millisecond part keeps its leading zero.
     */
    @Test
    public void trimStartingJustPastASecondIsSentWithItsMilliseconds() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = VideoFlow.videoEditor(activity);
        View root = editor.getView();
        root.findViewById(R.id.decoration_trim_btn).performClick();
        EditorFlow.idle(500);
        View page = root.findViewById(R.id.decoration_trim_page);
        // Dividing 1050 ms by the duration gives the handle's fraction: 0.21 for a 5000 ms video.
        dragStartHandle(page.findViewById(R.id.trimmer_view), 1050f / editor.getExoPlayer().getDuration());
        page.findViewById(R.id.trim_save_btn).performClick();
        EditorFlow.idle(500);
        long start = editor.getTrimPageController().getStartTime();
        // Within 10 ms of 1050, start / 1000 is 1 and start % 1000 is between 40 and 60, which
        // %03d writes as 040 to 060.
        assertEquals(1050, start, 10);
        EditorFlow.save(activity, root);

        String trim = FFmpeg.executedCommands().stream().filter(c -> c.contains(" -ss ")).reduce((a, b) -> b).get();
        // The message argument prints the whole command when the check fails; the trailing space
        // makes the millisecond field end right after its three digits.
        assertTrue(trim, trim.contains(String.format("-ss 00:00:01.%03d ", start % 1000)));
    }

    /**
     * A sticker timed from the middle of the video must get that start and the video's end in
     * seconds, be hidden before the start and shown after it in the preview, and carry the same
     * window into the overlay command.
     */
    @Test
    public void stickerShownForTheChosenTimeOfTheVideo() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        NewDecorationFragment editor = VideoFlow.videoEditor(activity);
        View root = editor.getView();
        EditorFlow.addServerSticker(root);
        root.findViewById(R.id.decoration_sticker_page).performClick(); // closes the sticker page
        EditorFlow.idle(500);
        Sticker sticker = StickerManager.getInstance().getStickers().get(0);
        PointF centre = sticker.getMappedCenterPoint();
        EditorFlow.tap(root.findViewById(R.id.decoration_sticker_view), centre.x, centre.y);
        EditorFlow.idle(300);
        ((ViewGroup) root.findViewById(R.id.sticker_option_layout)).getChildAt(0).findViewById(R.id.option_timer).performClick();
        EditorFlow.idle(500);
        View page = root.findViewById(R.id.decoration_timer_page);
        dragStartHandle(page.findViewById(R.id.trimmer_view), 0.5f);
        page.findViewById(R.id.timer_save_btn).performClick();
        EditorFlow.idle(500);

        // stickerInfo keeps seconds, so the duration is divided by 1000 to compare alike.
        double start = sticker.stickerInfo.getStartTime(), end = editor.getExoPlayer().getDuration() / 1000.0;
        assertEquals(end / 2, start, end / 20); // seconds
        assertEquals(end, sticker.stickerInfo.getEndTime(), 0.001);
        boolean hidden = false, shown = false;
        for (int i = 0; i < 12; i++) { // the preview shows the sticker from its start time on
            EditorFlow.idle(400);
            double before = editor.getExoPlayer().getCurrentPosition() / 1000.0;
            EditorFlow.idle(100); // the preview's timer last set the alpha at a position between the two reads
            double now = editor.getExoPlayer().getCurrentPosition() / 1000.0;
            int alpha = sticker.getDrawable().getAlpha();
            // Only samples where playback moved forward by under 0.3 s and stand more than 0.3 s
            // from the start are checked, which skips loop wraps and the boundary; before 1.2, now
            // 1.3 and start 2.5 expect alpha 0.
            if (now >= before && now - before < 0.3 && Math.abs(now - start) > 0.3) assertEquals(now >= start ? 255 : 0, alpha);
            hidden |= alpha == 0;
            shown |= alpha == 255;
        }
        // Both values must have been seen, so the preview crossed the start time at least once.
        assertTrue(hidden && shown);
        EditorFlow.save(activity, root);

        assertEquals(1, EditorFlow.jump().length);
        String overlay = FFmpeg.executedCommands().stream().filter(c -> c.contains("overlay=")).reduce((a, b) -> b).get();
        // Times at three places in seconds: a start of 2.5 and end of 5.0 give
        // enable='between(t,2.500,5.000)'.
        assertTrue(overlay.contains(String.format("enable='between(t,%.3f,%.3f)'", start, end)));
    }

    /**
     * With a sticker placed, pressing trim must ask first; only OK clears the stickers from both
     * the view and StickerManager and opens the trim page.
     */
    @Test
    public void trimAfterEditsAsksFirstAndClearsTheStickers() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = VideoFlow.videoEditor(activity).getView();
        EditorFlow.addServerSticker(root);
        root.findViewById(R.id.decoration_sticker_page).performClick();
        EditorFlow.idle(500);

        root.findViewById(R.id.decoration_trim_btn).performClick();
        EditorFlow.idle(500);
        String warning = GlobalTextHelper.getInstance().getTextFallback("deco_trim_popup_title", "영상을 조절하시겠습니까?\n현재 적용된 편집 내용이\n모두 초기화 됩니다.");
        assertEquals(warning.replace('\n', ' '), ((TextView) AppLauncher.popupView(activity, R.id.popup_content)).getText().toString()); // shown as HTML
        // The sticker is still there while the question is open.
        assertEquals(1, ((StickerView) root.findViewById(R.id.decoration_sticker_view)).getStickerCount());
        AppLauncher.popupView(activity, R.id.popup_ok_layout).performClick();
        EditorFlow.idle(500);

        assertEquals(0, ((StickerView) root.findViewById(R.id.decoration_sticker_view)).getStickerCount());
        assertEquals(0, StickerManager.getInstance().getSize());
        assertEquals(View.GONE, root.findViewById(R.id.decoration_sticker_btn).getVisibility()); // the trim page is up
    }

    /**
     * A filter chosen in a photo editor that was then left must not count as an edit in the next
     * video editor, so its trim opens at once.
     */
    @Test
    public void filterOfAnEarlierEditorIsNoEditOfTheNextOne() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View photo = EditorFlow.photoEditor(activity).getView();
        EditorFlow.tapItem(EditorFlow.filterPage(photo), 1);
        photo.findViewById(R.id.decoration_back_btn).performClick(); // leaves that editor
        EditorFlow.idle(500);
        AppLauncher.popupView(activity, R.id.popup_ok_layout).performClick();
        EditorFlow.idle(1000);
        View toggle = activity.findViewById(R.id.camera_toggle); // back to video
        // A lone ACTION_UP at a quarter of the toggle's width, on its left half, vertically
        // centred.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toggle.getWidth() * 0.25f, toggle.getHeight() / 2f, 0));

        View root = VideoFlow.videoEditor(activity).getView();
        root.findViewById(R.id.decoration_trim_btn).performClick();
        EditorFlow.idle(500);
        assertNull(AppLauncher.popupView(activity, R.id.popup_content)); // nothing to lose: no warning
        assertEquals(View.GONE, root.findViewById(R.id.decoration_sticker_btn).getVisibility()); // the trim page is up
    }

    @Test
    public void filteredVideoSavedThroughTheFilterStep() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = VideoFlow.videoEditor(activity).getView();
        EditorFlow.tapItem(EditorFlow.filterPage(root), 2);
        root.findViewById(R.id.decoration_filter_page).performClick();
        EditorFlow.idle(500);
        assertTrue(FilterManager.getInstance().videoFilter instanceof GlToneCurveFilter); // sunset.acv, downloaded
        EditorFlow.save(activity, root);

        assertEquals(1, EditorFlow.jump().length);
        // The last command of the whole log, not the last of one kind.
        String last = FFmpeg.executedCommands().stream().reduce((a, b) -> b).get();
        assertTrue(last.startsWith("-y -i " + activity.getExternalCacheDir() + "/filter.mp4 ")); // the filter step's output goes on
    }

    /**
     * Confirming the popup must save one file to the gallery and then start an ACTION_VIEW intent.
     */
    @Test
    public void vColoringSavesTheVideoThenOpensVColoring() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        View root = VideoFlow.videoEditor(activity).getView();
        View vColoring = root.findViewById(R.id.decoration_vcoloring_btn);
        assertEquals(View.VISIBLE, vColoring.getVisibility()); // the video is 4 s or longer
        vColoring.performClick();
        EditorFlow.idle(500);
        // The 3 s idle gives the save time to finish before the started intent is checked.
        AppLauncher.popupView(activity, R.id.popup_ok_layout).performClick();
        EditorFlow.idle(3000);

        assertEquals(1, EditorFlow.jump().length);
        // getNextStartedActivity returns the intent the app started, whose data must end in
        // /uploadjump.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/uploadjump"));
    }

    @Test
    @Config(shadows = DeviceMediaScanner.class) // the post goes on when the thumbnail's scan is done
    public void postButtonOpensThePostScreenWithTheVideoAndItsEdits() throws Exception {
        MessagingUnityPlayerActivity activity = EditorFlow.launchToCamera();
        AppLauncher.loginAsMember(activity);
        NewDecorationFragment editor = VideoFlow.videoEditor(activity);
        // The command count before posting must be unchanged after it: the post takes the raw
        // recording and its FFmpegData, so nothing is encoded.
        int encoded = FFmpeg.executedCommands().size();
        editor.getView().findViewById(R.id.decoration_post_btn).performClick();
        EditorFlow.idle(1500);

        PostFragment post = (PostFragment) EditorFlow.top(activity);
        GalleryData data = post.getArguments().getParcelable("param1");
        FFmpegData edits = (FFmpegData) post.getArguments().getSerializable("param2");
        assertTrue(data.isVideo());
        assertEquals(editor.userContentPath, data.getFileUrl()); // the recording: its edits go along to the post
        assertEquals(editor.userContentPath, edits.getPath());
        assertTrue(new File(edits.getThumbnailPath()).isFile());
        assertEquals(encoded, FFmpeg.executedCommands().size());
    }

    /**
     * Taps at a fraction of the width with a down and an up 10 ms apart, both from time 0:
     * fraction 0.3 on a 1000 px bar lands at x = 300.
     */
    private static void touch(IndicatorSeekBar bar, float fraction) {
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
