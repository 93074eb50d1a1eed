/*
 * Keeps video playback looping inside a trim range and keeps stickers in step with the playback
 * position. init registers a tick callback on a PlayerTimer and starts it. onPlayerTick restarts
 * sticker GIFs at most once per 500 ms of tick time. It then reads the ExoPlayer position, holds
 * it between the trim controller's start and end, moves the trim and timer seek bars, and shows or
 * hides each sticker by its time window. pause, resume and release stop, restart or discard the
 * PlayerTimer together with an optional 10-second countdown that pauses the AR camera.
 */
package com.skt.massivear.fragment.decoration.newdesign.main;

import android.os.CountDownTimer;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.fragment.decoration.utill.PlayerTimer;
import com.skt.massivear.sticker.Sticker;
import com.skt.massivear.sticker.StickerManager;

public class PlayerTimerController {
    private static final int pauseTime = 10000;
    private NewDecorationFragment fragment;
    /**
     * Highest value of time / 500 seen so far; it is never reset, so it only grows.
     */
    private long gifLoopCount;
    private PlayerTimer playerTimer;
    /**
     * Set once the trim end has been seeded from the real video duration.
     */
    private boolean timeInit;
    private CountDownTimer timer;
    private long prePosition = 0L;
    private boolean restartGIF = true;

    /**
     * Sets each sticker fully visible or fully transparent for a playback time in seconds. The
     * window is inclusive at both ends, so start 1.0 and end 3.0 show the sticker at 1.0 through
     * 3.0 and hide it at 3.5.
     */
    private void setStickersVisible(double seconds) {
        for (Sticker sticker : StickerManager.getInstance().getStickers()) {
            double startTime = sticker.stickerInfo.getStartTime();
            double endTime = sticker.stickerInfo.getEndTime();
            // While stickers are being edited, the loop stops before changing any alpha, but the
            // view is still invalidated below.
            if (StickerViewManager.getInstance().isStickerEdit) {
                break;
            } else if (startTime < 0.0d) {
                sticker.setAlpha(255);
            } else if (startTime > seconds || seconds > endTime) {
                sticker.setAlpha(0);
            } else {
                sticker.setAlpha(255);
            }
        }
        // Redraws once after all alpha changes rather than once per sticker.
        StickerViewManager.getInstance().getStickerView().invalidate();
    }

    public void init(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
        // The PlayerTimer is kept across init calls, and release does not null it, so a later init
        // reuses the same instance.
        if (this.playerTimer == null) {
            this.playerTimer = new PlayerTimer();
        }
        // Playback starts from the beginning of the clip each time the controller is initialised.
        if (newDecorationFragment.getTrimPageController() != null) {
            newDecorationFragment.getTrimPageController().setStartTime(0);
        }
        this.playerTimer.setCallback(new PlayerTimerControllerTickCallback(this, newDecorationFragment));
        this.playerTimer.start();
    }

    public void initCountDownTimerForCamera() {
        // Fires once after 10 s with 1 s ticks that do nothing; onFinish pauses the AR camera.
        this.timer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                MessagingUnityPlayerActivity.getInstance().ContentARCameraPause();
            }
        }.start();
    }

    public boolean isRestartGIF() {
        return this.restartGIF;
    }

    public void onPlayerTick(NewDecorationFragment newDecorationFragment, long time) {
        long loopCount = this.gifLoopCount;
        // For example, with gifLoopCount 2, a tick at 1700 gives 3, so GIFs restart once and the
        // count becomes 3; another tick at 1900 also gives 3 and does nothing.
        long newLoopCount = time / 500;
        if (loopCount < newLoopCount) {
            this.gifLoopCount = newLoopCount;
            if (this.restartGIF) {
                StickerManager.getInstance().restartGif(StickerViewManager.getInstance().getStickerView());
            }
        }
        ExoPlayer exoPlayer = newDecorationFragment.getExoPlayer();
        ExoPlayer soundPlayer = newDecorationFragment.getSoundPlayer();
        // GIF restarts above still happen when there is no video player.
        if (exoPlayer == null) {
            return;
        }
        if (exoPlayer.getPlayWhenReady()) {
            long currentPosition = exoPlayer.getCurrentPosition();
            long duration = exoPlayer.getDuration();
            // A non-positive duration means the length is not known yet, so the tick leaves
            // trimming and stickers alone.
            if (duration > 0) {
                // Runs on the first tick with a known duration and sets the trim end to the full
                // video length.
                if (!this.timeInit) {
                    if (newDecorationFragment.getTrimPageController() != null) {
                        newDecorationFragment.getTrimPageController().setEndTime(duration);
                    }
                    this.timeInit = true;
                }
                long startTime = 0;
                long endTime = 0;
                if (newDecorationFragment.getTrimPageController() != null) {
                    startTime = newDecorationFragment.getTrimPageController().getStartTime();
                    endTime = newDecorationFragment.getTrimPageController().getEndTime();
                }
                long trimDuration = endTime - startTime;
                long playedTime = currentPosition - startTime;
                // Before the trim start: jump to it, rewind the sound track to its own start, and
                // skip this tick's UI update.
                if (playedTime < 0) {
                    exoPlayer.seekTo(startTime);
                    if (soundPlayer != null) {
                        soundPlayer.seekTo(0);
                        return;
                    }
                    return;
                }
                if (newDecorationFragment.getTrimPageController() != null) {
                    // Fraction of the trim range played; with start 2000 and end 8000, a position
                    // of 5000 gives 3000 / 6000 = 0.5.
                    newDecorationFragment.getTrimPageController().getTrimmerView().setSeekBar((float) ((((double) playedTime) * 1.0d) / ((double) trimDuration)));
                }
                if (newDecorationFragment.getTimerPageController() != null) {
                    newDecorationFragment.getTimerPageController().getTrimmerView().setSeekBarAbs((float) ((((double) playedTime) * 1.0d) / ((double) trimDuration)));
                }
                setStickersVisible(((double) playedTime) * 0.001d);
                // Loop back to the trim start shortly before the trim end
                long endMargin = 10;
                // With start 2000 and end 8000, a position of 7995 gives playedTime 5995, which is
                // at least 5990, so both players jump back.
                if (playedTime >= trimDuration - endMargin) {
                    exoPlayer.seekTo(startTime);
                    if (soundPlayer != null) {
                        // The sound track starts at 0 while the video starts at the trim start, so
                        // their start points line up on each loop.
                        soundPlayer.seekTo(0);
                    }
                }
            }
        }
    }

    public void pause() {
        PlayerTimer playerTimer = this.playerTimer;
        if (playerTimer != null) {
            playerTimer.stop();
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Cancels and drops the camera countdown, then stops the PlayerTimer and clears its queued
     * messages; any exception from that teardown is swallowed.
     */
    public void release() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.timer = null;
        }
        try {
            if (this.playerTimer != null) {
                this.playerTimer.stop();
                this.playerTimer.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
    }

    public void resume() {
        PlayerTimer playerTimer = this.playerTimer;
        if (playerTimer != null) {
            playerTimer.start();
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            // CountDownTimer.start begins the full 10 s again rather than continuing from where
            // pause cancelled it.
            countDownTimer.start();
        }
    }

    public void setRestartGIF(boolean restartGIF) {
        this.restartGIF = restartGIF;
    }
}
