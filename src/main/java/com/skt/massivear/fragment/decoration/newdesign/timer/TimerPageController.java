/*
 * Runs the timer bottom sheet where the user picks which span of the video a sticker is shown for.
 * init() finds the child views and must run before show(sticker), which expands the sheet, takes
 * back-key focus, pauses playback and posts a delayed video setup. loadVideoIntoTrimmer()
 * configures the trimmer, then load() restores the sticker's saved draft and backs up its times.
 * Trimmer callbacks keep startTime and endTime in milliseconds and write them to the sticker in
 * seconds, so cancel and back restore the backed-up values, while save also stores the trimmer
 * draft. hide() reverses show.
 */
package com.skt.massivear.fragment.decoration.newdesign.timer;

import android.os.Handler;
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
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.decoration.newdesign.main.StickerViewManager;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.view.videotrimmer.VideoTrimmerView;
import com.skt.massivear.view.videotrimmer.data.TrimmerDraft;

public class TimerPageController {
    private NewDecorationFragment fragment;
    private View playBigBtn;
    private View view;
    private View videoView;
    private BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * Selected range in milliseconds, updated when a trimmer drag ends or the range is reset to
     * the full span.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Sticker times in seconds as they were when the sheet opened; the -1 start stays until load()
     * copies the sticker's value, and resetStickerTime writes both back.
     */
    private double originStartTime = -1;
    private double originEndTime = 0;

    private ImageView playMiniBtn;
    private ImageView pauseMiniBtn;
    private TextView trimTimeText;
    private Sticker sticker;
    private VideoTrimmerView trimmerView;
    /**
     * Draft read from the sticker in load(); when it is null the trimmer keeps the range it was
     * configured with.
     */
    private TrimmerDraft lastTrimmerDraft;

    /**
     * False until the trimmer's first range-end callback of a session, which is treated as the
     * initial setup rather than a user edit; hide() sets it back to false.
     */
    private boolean durationUpdateFlag = false;


    public TimerPageController(NewDecorationFragment fragment, View view, BottomSheetBehavior<View> bottomSheetBehavior, View closeBigBtn) {
        this.fragment = fragment;
        this.view = view;
        this.bottomSheetBehavior = bottomSheetBehavior;
        // The last constructor argument is kept as the big play button that initPlayPauseIcon and
        // the play and pause modes show and hide.
        this.playBigBtn = closeBigBtn;
        videoView = fragment.getVideoView();
    }

    private void initBackButtonEvent(View view) {
        // Focusable in touch mode so that requestFocus succeeds on a touch device and the key
        // listener receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackButtonKeyListener(this));
    }

    /**
     * Opens the sheet paused: playback stops, the big and mini play icons are shown, and then the
     * mini buttons, the big button and the sheet view each get a click listener.
     */
    private void initPlayPauseIcon() {

        if (fragment.getExoPlayer().isPlaying()) {
            fragment.getExoPlayer().pause();
        }

        playBigBtn.setVisibility(View.VISIBLE);
        playMiniBtn.setVisibility(View.VISIBLE);
        pauseMiniBtn.setVisibility(View.GONE);

        playMiniBtn.setOnClickListener(new PlayPauseClick3Listener(this));

        pauseMiniBtn.setOnClickListener(new PlayPauseClick4Listener(this));

        playBigBtn.setOnClickListener(new PlayPauseClick5Listener(this));

        view.setOnClickListener(new PlayPauseClick6Listener(this));

    }

    private void introAnimation(View view, boolean show) {
        // Showing shrinks the view from scale 1 to 0.65 and lifts it 86 dp over 250 ms; hiding
        // runs the same path backwards in 80 ms, ending at scale 1 with no offset.
        int duration = show ? 250 : 80;
        float start = show ? 0 : -86;
        float end = show ? -86 : 0;
        float endScale = show ? 0.65f : 1;
        float startScale = show ? 1 : 0.65f;

        ViewAnimator
                .animate(view)
                .waitForHeight()
                .scale(startScale, endScale)
                .dp().translationY(start, end)
                .duration(duration)
                .accelerate()
                .start();
    }

    /**
     * Must run after show() has set the sticker, because it reads stickerInfo.
     */
    private void load() {

        //시작 종료 구간 설정
        lastTrimmerDraft = sticker.stickerInfo.getTrimmerDraft();
        if (lastTrimmerDraft != null) {
            trimmerView.restoreTrimmer(lastTrimmerDraft);
        }

        //현재 시작 종료 시간 백업
        originStartTime = sticker.stickerInfo.getStartTime();
        originEndTime = sticker.stickerInfo.getEndTime();

        //시작 시간이 음수면 아직 설정되지 않은 상태
        if (originStartTime < 0) {
            // With no stored times, the label shows the length of the trim page's range instead.
            showDuration(fragment.getTrimPageController().getStartTime(), fragment.getTrimPageController().getEndTime());
        } else {
            // Stored seconds become milliseconds: 1.5 and 4.0 give 1500 and 4000, which are shown
            // as a 2.5 s selection.
            startTime = (long)(originStartTime * 1000);
            endTime = (long)(originEndTime * 1000);
            showDuration(startTime, endTime);
        }

    }

    /**
     * Every play and pause control funnels here, so each one toggles according to the player's
     * current state rather than according to which icon was tapped.
     */
    private void onClickScreen() {
        if (fragment.getExoPlayer().isPlaying()) {
            setPauseMode();
        } else {
            setPlayMode();
        }
    }


    /**
     * Undoes the live writes that setStickerTime made during this session, so cancel and back
     * leave the sticker as it was when load() ran.
     */
    private void resetStickerTime() {
        sticker.stickerInfo.setStartTime(originStartTime);
        sticker.stickerInfo.setEndTime(originEndTime);
    }

    /**
     * Times come from the fields, which hold the last completed drag; storing the draft lets a
     * later load() restore the handles.
     */
    private void save() {
        setStickerTime();

        sticker.stickerInfo.setTrimmerDraft(trimmerView.getTrimmerDraft());
    }

    /**
     * Pause and play modes keep the three icons consistent: the play icons are visible while
     * paused, and only the mini pause icon while playing. Sticker GIF animation follows the video
     * through the fragment flag and StickerManager.
     */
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


    private void setStickerTime() {
        // Milliseconds become seconds: 2500 is stored as 2.5.
        sticker.stickerInfo.setStartTime(startTime / 1000f);
        sticker.stickerInfo.setEndTime(endTime / 1000f);
    }

    private void setVideo() {
        // new Handler() binds to the calling thread's looper, and SetVideo8Runnable runs on it 100
        // ms later.
        new Handler().postDelayed(new SetVideo8Runnable(this), 100);

    }

    private void showCheckToast() {
        // Toast with a custom layout, centred vertically, shown after a save.
        Toast toast = new Toast(MessagingUnityPlayerActivity.getInstance());
        View v = LayoutInflater.from(MessagingUnityPlayerActivity.getInstance()).inflate(R.layout.decoration_sticker_check_toast, null);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    private void showDuration(long start, long end) {
        // Displays the span's length, not its endpoints: 2000 to 6500 shows 4.5 followed by the
        // localized suffix.
        trimTimeText.setText(timeConverter(end - start));
    }

    /**
     * Trimmer events: a drag start pauses playback, moves update only the label, and the end of a
     * drag stores the range and resumes playback.
     */
    private VideoTrimmerView.OnSelectedRangeChangedListener trimmerListener = new VideoTrimmerView.OnSelectedRangeChangedListener() {
        @Override
        public void onSelectRangeStart() {
            setPauseMode();
        }

        @Override
        public void onSelectRange(long start, long end) {
            showDuration(start, end);
        }

        @Override
        public void onSelectRangeEnd(long start, long end) {
            // The fields update on every end event, including the skipped first one, so save uses
            // them even when nothing was written to the sticker.
            startTime = start;
            endTime = end;

            //첫 호출은 초기 구간 설정이므로 스티커 시간에 반영하지 않음
            if (durationUpdateFlag == false) {
                durationUpdateFlag = true;
            } else {
                setStickerTime();
            }

            showDuration(start, end);
            setPlayMode();
        }


        @Override
        public void onDragSeekBarEnd() {

        }

        @Override
        public void onSeekRange(float pos) {
            long fileDuration = fragment.getExoPlayer().getDuration();

            // A negative duration means the player does not know the length yet, so no seek is
            // made.
            if (fileDuration < 0) {
                return;
            }

            // pos is the fraction of the selected range, so the target is startTime plus that
            // share of the range. With start 2000 and end 6000, 0.25 gives 3000.
            long seekPosition = startTime + (long) (pos * (endTime - startTime));
            fragment.getExoPlayer().seekTo(seekPosition);

            if (fragment.getSoundPlayer() != null) {
                // The sound player seeks to the same position, clamped at zero.
                fragment.getSoundPlayer().seekTo(seekPosition < 0 ? 0 : seekPosition);
            }
        }

    };

    private String timeConverter(long ms) {
        // Formats seconds to one decimal in the default locale, so some locales print a comma;
        // 1234 ms gives 1.2 followed by the localized suffix.
        String messageFallback = GlobalTextHelper.getInstance().getTextFallback("deco_trim_time", "초 선택됨");
        float modifiedDigit = ms / 1000f;
        String updateValue = String.format("%.1f%s", modifiedDigit, messageFallback);

        return updateValue;
    }

    private void undo() {
        // The confirmation appears only when the selection starts after 0 or ends before the trim
        // page's end; on the full range undo does nothing.
        if (startTime > 0 || endTime < fragment.getTrimPageController().getEndTime()) {
            // Confirming runs UndoClick9Listener with this controller.
            PopupFragment popup = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getTextFallback("deco_undo_popup_title", "변경사항을 초기화 하시겠습니까?"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(new UndoClick9Listener(this)).build();
            popup.show();
        }
    }

    public VideoTrimmerView getTrimmerView() {
        return trimmerView;
    }

    /**
     * Resumes playback on close, hands the sheet and back-key handling back to the fragment, and
     * reverses the intro animation.
     */
    public void hide() {
        setPlayMode();

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        fragment.showButtons();
        fragment.initBackButtonEvent();

        introAnimation(videoView, false);
        introAnimation(StickerViewManager.getInstance().getStickerView(), false);

        // Re-armed so that the trimmer's first range-end callback on the next opening is again not
        // written to the sticker.
        durationUpdateFlag = false;
    }

    /**
     * Must run before show() and loadVideoIntoTrimmer(), which use the views found here.
     */
    public void init() {
        trimmerView = view.findViewById(R.id.trimmer_view);
        ImageView closeBtn = view.findViewById(R.id.timer_cancel_btn);
        ImageView doneBtn = view.findViewById(R.id.timer_save_btn);
        ImageView undoBtn = view.findViewById(R.id.timer_undo_btn);
        playMiniBtn = view.findViewById((R.id.timer_play_icon_mini));
        pauseMiniBtn = view.findViewById(R.id.timer_pause_icon_mini);
        trimTimeText = view.findViewById(R.id.trim_time_text);
        TextView infoText = view.findViewById(R.id.timer_info_text);
        infoText.setText(GlobalTextHelper.getInstance().getTextFallback("deco_timer_info", "영역을 이동하여 길이를 조절해보세요."));

        doneBtn.setOnClickListener(new InitClick0Listener(this));
        closeBtn.setOnClickListener(new InitClick1Listener(this));
        undoBtn.setOnClickListener(new InitClick2Listener(this));
    }

    public void onCancelClicked(View view) {
        resetStickerTime();
        hide();
    }

    public void onUndoClicked(View view) {
        undo();
    }

    public void onSaveClicked(View view) {
        save();
        hide();

        showCheckToast();
    }

    public boolean onBackKey(View view, int keyCode, KeyEvent event) {
        // Only the key-up of back is consumed and handled like cancel; the key-down and all other
        // keys return false, so they pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            resetStickerTime();
            hide();
            return true;
        }

        return false;
    }

    public void onPlayMiniClicked(View view) {
        onClickScreen();
    }

    public void onPauseMiniClicked(View view) {
        onClickScreen();
    }

    public void onPlayBigClicked(View view) {
        onClickScreen();
    }

    public void onScreenClicked(View view) {
        onClickScreen();
    }

    public void loadVideoIntoTrimmer() {
        // The trim page's range becomes the trimmer's initial window; load() then applies the
        // sticker's own draft on top of it.
        long start = fragment.getTrimPageController().getStartTime();
        long end = fragment.getTrimPageController().getEndTime();

        // The selection is limited to between 1 and 60 seconds, with 12 frame thumbnails across
        // the window; the total width is the trimmer's measured width, which is 0 until it has
        // been laid out.
        trimmerView.
                setVideo(fragment.userContentFile).
                setSeekBarLock(false).
                setMaxDuration(60000L).
                setMinDuration(1000L).
                setFrameCountInWindow(12).
                setStartTime(start).
                setEndTime(end).
                setTotalWidth(trimmerView.getMeasuredWidth()).
                setExtraDragSpace(DimenUtil.dpToPx(fragment.getContext(), 30f)).
                setOnSelectedRangeChangedListener(trimmerListener).
                show();

        load();
    }

    /**
     * Resets the selection to run from 0 to the trim page's end and writes it to the sticker at
     * once; a later cancel still restores the backed-up times.
     */
    public void resetTrimToFullRange(View view) {
        startTime = 0;
        endTime = fragment.getTrimPageController().getEndTime();
        showDuration(startTime, endTime);
        setStickerTime();
        trimmerView.setupSlidingWindow();
    }

    public void show(Sticker sticker) {
        // The sticker is stored first because load() reads it.
        this.sticker = sticker;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        initBackButtonEvent(view);
        fragment.hideButtons();

        setVideo();

        introAnimation(videoView, true);
        introAnimation(StickerViewManager.getInstance().getStickerView(), true);

        initPlayPauseIcon();
    }
}
