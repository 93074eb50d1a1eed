/*
 * Drives a bottom-sheet page for trimming the decoration video's play range. init looks up the
 * sheet's views, wires its buttons and schedules the trimmer's video load, and it must run before
 * show, which reads those views. show snapshots the current range for cancel, expands the sheet,
 * shrinks the video and sticker views, pauses playback and reapplies any saved range. Trimmer
 * callbacks update startTime and endTime, pause playback while dragging, resume it afterwards and
 * set the encoding trim flag. Save commits the range to the last* fields, cancel or back restores
 * the show snapshot, and hide resumes playback and returns back-key handling to the fragment.
 */
package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.ffmpeg.EncodingOption;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.decoration.newdesign.main.StickerViewManager;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.view.videotrimmer.VideoTrimmerView;
import com.skt.massivear.view.videotrimmer.data.TrimmerDraft;

public class TrimPageController {

    private NewDecorationFragment fragment;
    private View view;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private VideoTrimmerView trimmerView;
    private ImageView playMiniBtn, pauseMiniBtn;
    private View playBigBtn;
    private View videoView;
    private TextView trimTimeText;
    /**
     * Range in milliseconds, changed by onSelectRangeEnd, the full-range reset, load and
     * cancelSave; duration holds the first end value the trimmer reports and is compared against
     * the range end.
     */
    private long startTime = 0, endTime = 0, duration = 0;
    /**
     * Written by save and read by load on the next show; used only once hasBeenSaved is true.
     */
    private long lastStartTime = 0, lastEndTime = 0, lastDuration = 0;
    /**
     * Captured at the start of each show, so cancel or back restores the range as it was when the
     * page opened.
     */
    private long originStartTime, originEndTime;
    /**
     * Set by the first onSelectRange call, which stores its end as duration; nothing here clears
     * it, so later callbacks leave duration alone.
     */
    private boolean durationFlag;
    private boolean hasBeenSaved = false;
    private Vibrator vibrator;


    public TrimPageController(NewDecorationFragment fragment, View view, BottomSheetBehavior<View> bottomSheetBehavior, View playBtn) {
        this.fragment = fragment;
        this.view = view;
        this.bottomSheetBehavior = bottomSheetBehavior;
        this.playBigBtn = playBtn;
        this.videoView = fragment.getVideoView();
    }

    public void init() {
        trimmerView = view.findViewById(R.id.trimmer_view);

        ImageView cancelBtn = view.findViewById(R.id.trim_cancel_btn);
        ImageView saveBtn = view.findViewById(R.id.trim_save_btn);
        ImageView undoBtn = view.findViewById(R.id.trim_undo_btn);
        playMiniBtn = view.findViewById(R.id.trim_play_icon_mini);
        pauseMiniBtn = view.findViewById(R.id.trim_pause_icon_mini);
        trimTimeText = view.findViewById(R.id.trim_time_text);

        TextView trimInfoTV = view.findViewById(R.id.trim_info_text);
        trimInfoTV.setText(GlobalTextHelper.getInstance().getTextFallback("deco_trim_info", "영역을 이동하여 길이를 조절해보세요."));

        saveBtn.setOnClickListener(new SaveClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        undoBtn.setOnClickListener(new UndoClickListener(this));

        // The load is posted 100 ms later, so the trimmer's measured width is read after layout;
        // before layout a measured width is 0.
        setVideo();
    }

    /**
     * The origin snapshot is taken before load can change the range, so cancelling returns to the
     * state the user saw on opening.
     */
    public void show() {
        originStartTime = startTime;
        originEndTime = endTime;
        originTrimmerDraft = trimmerView.getTrimmerDraft();

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        initBackButtonEvent(view);

        fragment.hideButtons();

        introAnimation(videoView, true);

        introAnimation(StickerViewManager.getInstance().getStickerView(), true);

        initPlayPauseIcon();

        load();

        // The video jumps to the range start while the sound player and seek bar go to 0, because
        // sound position is counted from the range start (see onSeekRange).
        fragment.getExoPlayer().seekTo(startTime);
        if (fragment.getSoundPlayer() != null) {
            fragment.getSoundPlayer().seekTo(0);
        }
        trimmerView.setSeekBar(0);
    }

    /**
     * setPlayMode runs first, so leaving the page always resumes playback and GIFs whatever the
     * mode was inside it.
     */
    public void hide() {
        setPlayMode();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        fragment.showButtons();

        fragment.initBackButtonEvent();

        introAnimation(videoView, false);

        introAnimation(StickerViewManager.getInstance().getStickerView(), false);
    }

    /**
     * Listeners are created again on each show, replacing the previous ones on the same views.
     */
    private void initPlayPauseIcon() {
        if (fragment.getExoPlayer().isPlaying()) {
            fragment.getExoPlayer().pause();
        }
        playBigBtn.setVisibility(View.VISIBLE);
        playMiniBtn.setVisibility(View.VISIBLE);
        pauseMiniBtn.setVisibility(View.GONE);

        playMiniBtn.setOnClickListener(new PlayMiniClickListener(this));
        pauseMiniBtn.setOnClickListener(new PauseMiniClickListener(this));
        playBigBtn.setOnClickListener(new PlayBigClickListener(this));
        view.setOnClickListener(new ScreenClickListener(this));
    }

    private void onClickScreen() {
        if (fragment.getExoPlayer().isPlaying()) {
            setPauseMode();
        } else {
            setPlayMode();
        }
    }

    /**
     * With show true the target moves up 86 dp and scales to 0.65 over 250 ms; with false it
     * reverses the motion in 80 ms. waitForHeight delays the start until the view has a height.
     */
    private void introAnimation(View viewTarget, boolean show) {
        float scaleFrom, scaleTo;
        float transFrom, transTo;
        int duration;

        transFrom = 0;
        transTo = -86;
        scaleFrom = 1f;
        scaleTo = 0.65f;
        duration = 250;

        if (!show) {
            transFrom = -86;
            transTo = 0;
            scaleFrom = 0.65f;
            scaleTo = 1f;
            duration = 80;
        }

        ViewAnimator.animate(viewTarget)
                .waitForHeight()
                .scale(scaleFrom, scaleTo)
                .dp()
                .translationY(transFrom, transTo)
                .duration(duration)
                .accelerate()
                .start();
    }

    /**
     * Marks hasBeenSaved so the next show's load restores this range and draft instead of whatever
     * the trimmer holds.
     */
    private void save() {
        lastStartTime = startTime;
        lastEndTime = endTime;
        lastDuration = duration;
        lastTrimmerDraft = trimmerView.getTrimmerDraft();

        hasBeenSaved = true;

    }

    /**
     * Before the first save this only refreshes the label; afterwards it overwrites the range with
     * the saved values and restores the draft when one exists.
     */
    private void load() {
        if (!hasBeenSaved) {
            showDuration(startTime, endTime);
            return;
        }

        startTime = lastStartTime;
        endTime = lastEndTime;
        duration = lastDuration;
        if (lastTrimmerDraft != null) trimmerView.restoreTrimmer(lastTrimmerDraft);

        showDuration(startTime, endTime);
    }

    private void undo() {
        // The popup appears only when the range differs from the full video; with start 0 and end
        // equal to the player's duration nothing happens.
        if (startTime > 0 || endTime < fragment.getExoPlayer().getDuration()) {
            PopupFragment dialog = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getTextFallback("deco_undo_popup_title", "변경사항을 초기화 하시겠습니까?"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(new UndoOkListener(this))
                    .build();
            dialog.show();
        }
    }

    /**
     * Only the range and draft are restored; duration and the saved last* values stay, so a
     * previous save is still applied on the next show.
     */
    private void cancelSave() {
        startTime = originStartTime;
        endTime = originEndTime;
        trimmerView.restoreTrimmer(originTrimmerDraft);
    }

    private void setPauseMode() {
        fragment.getExoPlayer().pause();
        playMiniBtn.setVisibility(View.VISIBLE);
        pauseMiniBtn.setVisibility(View.GONE);
        playBigBtn.setVisibility(View.VISIBLE);

        fragment.setRestartGIF(false);
        StickerManager.getInstance().stopGif();
    }

    private void setPlayMode() {
        fragment.getExoPlayer().setPlayWhenReady(true);
        playMiniBtn.setVisibility(View.GONE);
        pauseMiniBtn.setVisibility(View.VISIBLE);
        playBigBtn.setVisibility(View.GONE);

        fragment.setRestartGIF(true);
        StickerManager.getInstance().startGif();
    }

    private void showCheckToast() {
        Toast toast = new Toast(MessagingUnityPlayerActivity.getInstance());
        View view = LayoutInflater.from(MessagingUnityPlayerActivity.getInstance())
                .inflate(R.layout.decoration_sticker_check_toast, null);

        toast.setView(view);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Milliseconds become seconds with one decimal and a localized suffix; 4300 gives "4.3"
     * followed by the suffix.
     */
    private String timeConverter(long milli) {
        return String.format("%.1f%s", ((float) milli) / 1000, GlobalTextHelper.getInstance().getTextFallback("deco_trim_time", "초 선택됨"));
    }

    private void showDuration(long start, long end) {
        trimTimeText.setText(timeConverter(end - start));
    }


    private void setVideo() {
        // A Handler created with no argument posts to the current thread's looper, so init must
        // run on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new SetVideoRunnable(this), 100);
    }

    /**
     * Runs after every committed range change and sets each sticker's start to -1, end to 0 and
     * alpha to fully opaque 255.
     */
    private void resetStickerTime() {
        for (Sticker sticker : StickerManager.getInstance().stickerList) {
            sticker.stickerInfo.setStartTime(-1);
            sticker.stickerInfo.setEndTime(0);
            sticker.setAlpha(255);
        }
    }

    /**
     * A drag starts with onSelectRangeStart (pause), reports onSelectRange while moving (label
     * only), and commits in onSelectRangeEnd.
     */
    private VideoTrimmerView.OnSelectedRangeChangedListener trimmerListener = new VideoTrimmerView.OnSelectedRangeChangedListener() {

        @Override
        public void onSelectRange(long start, long end) {
            if (!durationFlag) {
                duration = end;
                durationFlag = true;
            }
            showDuration(start, end);
        }

        @Override
        public void onSelectRangeStart() {
            setPauseMode();
        }

        @Override
        public void onSelectRangeEnd(long start, long end) {
            startTime = start;
            endTime = end;
            showDuration(start, end);

            setPlayMode();

            // Ranges under 4000 ms hide the V coloring button; 1000 to 4500 gives 3500 and hides
            // it.
            if (end - start < 4000) {
                fragment.hideVColoringBtn();
            } else {
                fragment.showVColoringBtn();
            }

            // a range within 25 ms of both ends counts as untrimmed
            if (start < 25 && duration - end < 25) {
                // With duration 10000, start 20 and end 9990 this stays untrimmed; a start of 30
                // sets trim on.
                EncodingOption.getInstance().setTrim(false);
            } else {
                EncodingOption.getInstance().setTrim(true);
            }

            // The playhead moves only when it sits before the new start; one already inside or
            // past the range is left where it is.
            if (fragment.getExoPlayer().getCurrentPosition() < startTime) {
                fragment.getExoPlayer().seekTo(startTime);
                if (fragment.getSoundPlayer() != null) {
                    fragment.getSoundPlayer().seekTo(0);
                }
            }
            resetStickerTime();
        }

        @Override
        public void onDragSeekBarEnd() {
        }

        @Override
        public void onSeekRange(float position) {
            long exoDuration = fragment.getExoPlayer().getDuration();
            // A negative player duration means it isn't known yet, so no seek is made.
            if (exoDuration < 0) return;

            // Scales the position by the range length, adds startTime, then clamps it to
            // [startTime, endTime]. With start 2000 and end 6000, a position of 0.25 gives 3000,
            // and 0.75 gives 5000.
            float seekPosition = startTime + position * (endTime - startTime);
            if (seekPosition < startTime) seekPosition = startTime;
            if (seekPosition > endTime) seekPosition = endTime;

            fragment.getExoPlayer().seekTo((long) seekPosition);
            if (fragment.getSoundPlayer() != null) {
                // Sound offset is measured from the range start: 3000 with start 2000 gives 1000;
                // negative results become 0.
                long soundPosition = (long) (seekPosition - startTime);
                fragment.getSoundPlayer().seekTo(soundPosition >= 0 ? soundPosition : 0);
            }
        }
    };

    private void initBackButtonEvent(View view) {
        // The view must hold focus to receive key events, so it is made focusable in touch mode
        // before the listener is attached.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new BackButtonKeyListener(this));
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public VideoTrimmerView getTrimmerView() {
        return trimmerView;
    }

    private TrimmerDraft lastTrimmerDraft;
    private TrimmerDraft originTrimmerDraft;

    /**
     * The range is saved before hide; hide does not change the range, so the saved values match
     * what the user confirmed.
     */
    public void onInitClick0(View p0) {
        save();
        hide();
        showCheckToast();
    }

    public void onInitClick1(View p0) {
        cancelSave();
        hide();
    }

    public void onInitClick2(View p0) {
        undo();
    }

    public boolean onBackButtonKey7(View p0, int p1, KeyEvent p2) {
        // Only the back key's ACTION_UP is handled, so one press cancels once; ACTION_DOWN returns
        // false and passes on.
        if ((p1 == KeyEvent.KEYCODE_BACK) && (p2.getAction() == KeyEvent.ACTION_UP)) {
            cancelSave();
            hide();
            return true;
        }
        return false;
    }

    /**
     * All four entry points behave the same, toggling on whether the player is currently playing.
     */
    public void onPlayPauseClick3(View p0) {
        onClickScreen();
    }

    public void onPlayPauseClick4(View p0) {
        onClickScreen();
    }

    public void onPlayPauseClick5(View p0) {
        onClickScreen();
    }

    public void onPlayPauseClick6(View p0) {
        onClickScreen();
    }

    public void onSetVideo8() {
        // Limits the selection to between 1 s and 60 s and shows 12 frames per window across the
        // measured width; the listener is attached before show.
        trimmerView
                .setVideo(fragment.userContentFile)
                .setMaxDuration(60 * 1000)
                .setMinDuration(1000)
                .setFrameCountInWindow(12)
                .setTotalWidth(trimmerView.getMeasuredWidth())
                .setExtraDragSpace(DimenUtil.dpToPx(fragment.getContext(), 30))
                .setOnSelectedRangeChangedListener(trimmerListener)
                .show();
    }

    public void onUndoClick9(View p0) {
        // Resets to the full range from 0 to the player's duration and rebuilds the trimmer
        // window; the last* values and the origin snapshot stay, so cancel still returns to the
        // opening state.
        startTime = 0;
        endTime = fragment.getExoPlayer().getDuration();

        showDuration(startTime, endTime);
        trimmerView.setupSlidingWindow();
    }
}
