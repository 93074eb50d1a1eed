package com.skt.massivear.view.videotrimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.skt.massivear.view.videotrimmer.data.TrimmerDraft;
import com.skt.massivear.view.videotrimmer.videoframe.VideoFramesAdaptor;

import java.io.File;

/**
 * A strip of video frames with a draggable start/end range and a seek line.
 * <p>
 * Configure with the chained setters, then call show() once the view has a width. The strip
 * covers the clip [setStartTime, setEndTime] of the video (default: the whole video); every time
 * this view reports or takes is in ms from the start of that clip. The window between the two
 * extra drag spaces shows at most maxDuration; a longer clip scrolls under the window, keeping the
 * handles where they are on screen.
 */
public class VideoTrimmerView extends View {

    public interface OnSelectedRangeChangedListener {
        /**
         * A handle drag or a strip scroll begins.
         */
        void onSelectRangeStart();

        /**
         * The range while it changes, and once from show().
         */
        void onSelectRange(long startMillis, long endMillis);

        /**
         * The range when a drag ends, and once from show().
         */
        void onSelectRangeEnd(long startMillis, long endMillis);

        /**
         * The seek line was let go.
         */
        void onDragSeekBarEnd();

        /**
         * The seek line is dragged: position is its place in the selected range, 0 to 1.
         */
        void onSeekRange(float position);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_LEFT = 1;
    private static final int MODE_RIGHT = 2;
    private static final int MODE_SCROLL = 3;
    private static final int MODE_SEEK = 4;

    // settings
    private File videoFile;
    private long maxDuration = 60 * 1000;
    private long minDuration = 1000;
    private int frameCountInWindow = 10;
    private int totalWidth;
    private int extraDragSpace;
    private boolean seekBarLock;
    private long clipStartSetting;
    private long clipEndSetting;
    private OnSelectedRangeChangedListener listener;

    // state, ms from the clip start
    private boolean shown;
    private long clipStart;
    private long clipLength;
    private long windowLength;
    private long scrollTime;
    private long startTime;
    private long endTime;
    private float seekTime;

    // frames
    private Bitmap[] frames;
    private long frameStep;
    private String framesKey;
    private volatile int generation;

    // touch
    private int mode = MODE_NONE;
    private float lastX;

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint placeholderPaint = new Paint();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    private final float handleWidth;
    private final float borderWidth;
    private final float seekWidth;
    private final float touchSlop;

    public VideoTrimmerView(@NonNull Context context) {
        this(context, null);
    }

    public VideoTrimmerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimmerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleWidth = dp(12);
        borderWidth = dp(2);
        seekWidth = dp(2);
        touchSlop = dp(12);
        extraDragSpace = (int) handleWidth;
        placeholderPaint.setColor(Color.parseColor("#333333"));
        dimPaint.setColor(Color.parseColor("#99000000"));
        linePaint.setColor(Color.WHITE);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    // region settings
    public VideoTrimmerView setVideo(File videoFile) {
        this.videoFile = videoFile;
        return this;
    }

    /**
     * Longest range and width of the window; 0 or less means the whole clip.
     */
    public VideoTrimmerView setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public VideoTrimmerView setMinDuration(long minDuration) {
        this.minDuration = Math.max(0, minDuration);
        return this;
    }

    public VideoTrimmerView setFrameCountInWindow(int frameCountInWindow) {
        this.frameCountInWindow = Math.max(1, frameCountInWindow);
        return this;
    }

    /**
     * Width used for the layout of the strip; 0 uses the view's own width.
     */
    public VideoTrimmerView setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
        return this;
    }

    /**
     * Room left and right of the window, where the handles are drawn and grabbed.
     */
    public VideoTrimmerView setExtraDragSpace(int extraDragSpace) {
        this.extraDragSpace = Math.max(0, extraDragSpace);
        return this;
    }

    /**
     * true: the seek line only follows setSeekBar and cannot be dragged.
     */
    public VideoTrimmerView setSeekBarLock(boolean seekBarLock) {
        this.seekBarLock = seekBarLock;
        return this;
    }

    /**
     * Clip start in the video, ms.
     */
    public VideoTrimmerView setStartTime(long startTime) {
        this.clipStartSetting = Math.max(0, startTime);
        return this;
    }

    /**
     * Clip end in the video, ms; a value not after the clip start means the video's end.
     */
    public VideoTrimmerView setEndTime(long endTime) {
        this.clipEndSetting = endTime;
        return this;
    }

    public VideoTrimmerView setOnSelectedRangeChangedListener(OnSelectedRangeChangedListener listener) {
        this.listener = listener;
        return this;
    }
    // endregion

    /**
     * Reads the video length, selects the first window, starts loading frames and reports the
     * range once through onSelectRange and onSelectRangeEnd.
     */
    public void show() {
        long duration = readDuration(videoFile);
        long start = clipStartSetting;
        long end = clipEndSetting > start ? clipEndSetting : duration;
        if (duration > 0 && end > duration) {
            end = duration;
        }
        clipStart = start;
        clipLength = Math.max(0, end - start);
        windowLength = maxDuration > 0 ? Math.min(clipLength, maxDuration) : clipLength;
        shown = true;

        setupSlidingWindow();
        loadFrames();

        if (listener != null) {
            listener.onSelectRange(startTime, endTime);
            listener.onSelectRangeEnd(startTime, endTime);
        }
    }

    /**
     * Back to the first window, fully selected, seek line at its start. Reports nothing.
     */
    public void setupSlidingWindow() {
        scrollTime = 0;
        startTime = 0;
        endTime = windowLength;
        seekTime = 0;
        invalidate();
    }

    /**
     * Seek line at this fraction (0 to 1) of the selected range.
     */
    public void setSeekBar(float fraction) {
        if (mode == MODE_SEEK || Float.isNaN(fraction) || Float.isInfinite(fraction)) {
            return;
        }
        seekTime = startTime + clamp(fraction, 0f, 1f) * (endTime - startTime);
        postInvalidate();
    }

    /**
     * Seek line at this fraction (0 to 1) of the whole clip.
     */
    public void setSeekBarAbs(float fraction) {
        if (mode == MODE_SEEK || Float.isNaN(fraction) || Float.isInfinite(fraction)) {
            return;
        }
        seekTime = clamp(fraction, 0f, 1f) * clipLength;
        postInvalidate();
    }

    public TrimmerDraft getTrimmerDraft() {
        return new TrimmerDraft(scrollTime, startTime, endTime);
    }

    /**
     * Puts back a range taken with getTrimmerDraft, fitted into the current clip. A null or empty
     * draft, or a trimmer not shown yet, is ignored. Reports nothing.
     */
    public void restoreTrimmer(TrimmerDraft draft) {
        if (draft == null || !draft.isValid() || !shown) {
            return;
        }
        scrollTime = clamp(draft.getScrollTime(), 0, Math.max(0, clipLength - windowLength));
        startTime = clamp(draft.getStartTime(), scrollTime, scrollTime + windowLength);
        endTime = clamp(draft.getEndTime(), startTime, scrollTime + windowLength);
        seekTime = startTime;
        invalidate();
    }

    // region geometry
    private int viewWidth() {
        return totalWidth > 0 ? totalWidth : getWidth();
    }

    private float windowLeft() {
        return extraDragSpace;
    }

    private float windowWidth() {
        return Math.max(0, viewWidth() - 2f * extraDragSpace);
    }

    private float pxPerMs() {
        return windowLength > 0 ? windowWidth() / windowLength : 0;
    }

    private float timeToX(float time) {
        return windowLeft() + (time - scrollTime) * pxPerMs();
    }

    private long xToTime(float x) {
        float pxPerMs = pxPerMs();
        if (pxPerMs <= 0) {
            return scrollTime;
        }
        return scrollTime + Math.round((x - windowLeft()) / pxPerMs);
    }

    private long minSpan() {
        return Math.min(minDuration, windowLength);
    }
    // endregion

    // region drawing
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || windowLength <= 0 || pxPerMs() <= 0) {
            return;
        }
        int height = getHeight();
        float left = windowLeft();
        float right = Math.min(left + windowWidth(), timeToX(clipLength));
        float startX = timeToX(startTime);
        float endX = timeToX(endTime);

        canvas.save();
        canvas.clipRect(left, 0, right, height);
        float frameWidth = frameStep * pxPerMs();
        if (frames != null) {
            for (int i = 0; i < frames.length; i++) {
                float x = timeToX(i * frameStep);
                if (x + frameWidth < left || x > right) {
                    continue;
                }
                dstRect.set(x, borderWidth, x + frameWidth, height - borderWidth);
                Bitmap frame = frames[i];
                if (frame == null) {
                    canvas.drawRect(dstRect, placeholderPaint);
                } else {
                    centerCrop(frame, dstRect);
                    canvas.drawBitmap(frame, srcRect, dstRect, framePaint);
                }
            }
        }
        canvas.drawRect(left, 0, startX, height, dimPaint);
        canvas.drawRect(endX, 0, right, height, dimPaint);
        canvas.restore();

        // selection frame and handles
        canvas.drawRect(startX, 0, endX, borderWidth, linePaint);
        canvas.drawRect(startX, height - borderWidth, endX, height, linePaint);
        float radius = handleWidth / 3;
        canvas.drawRoundRect(startX - handleWidth, 0, startX, height, radius, radius, linePaint);
        canvas.drawRoundRect(endX, 0, endX + handleWidth, height, radius, radius, linePaint);

        float seekX = timeToX(seekTime);
        if (seekX >= left && seekX <= right) {
            canvas.drawRect(seekX - seekWidth / 2, 0, seekX + seekWidth / 2, height, linePaint);
        }
    }

    private void centerCrop(Bitmap bitmap, RectF dst) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float dstAspect = dst.width() / Math.max(1f, dst.height());
        if ((float) bw / bh > dstAspect) {
            int w = Math.round(bh * dstAspect);
            int l = (bw - w) / 2;
            srcRect.set(l, 0, l + w, bh);
        } else {
            int h = Math.round(bw / dstAspect);
            int t = (bh - h) / 2;
            srcRect.set(0, t, bw, t + h);
        }
    }
    // endregion

    // region touch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!shown || windowLength <= 0 || pxPerMs() <= 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = hitTest(x);
                if (mode == MODE_NONE) {
                    return false;
                }
                lastX = x;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (mode == MODE_SEEK) {
                    moveSeek(x);
                } else if (listener != null) {
                    listener.onSelectRangeStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_LEFT) {
                    startTime = clamp(xToTime(x), scrollTime, endTime - minSpan());
                    notifyRange();
                } else if (mode == MODE_RIGHT) {
                    endTime = clamp(xToTime(x), startTime + minSpan(), scrollTime + windowLength);
                    notifyRange();
                } else if (mode == MODE_SCROLL) {
                    long wanted = scrollTime + Math.round((lastX - x) / pxPerMs());
                    long delta = clamp(wanted, 0, clipLength - windowLength) - scrollTime;
                    scrollTime += delta;
                    startTime += delta;
                    endTime += delta;
                    lastX = x;
                    notifyRange();
                } else if (mode == MODE_SEEK) {
                    moveSeek(x);
                }
                invalidate();
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int ended = mode;
                mode = MODE_NONE;
                if (listener != null) {
                    if (ended == MODE_SEEK) {
                        listener.onDragSeekBarEnd();
                    } else if (ended != MODE_NONE) {
                        listener.onSelectRangeEnd(startTime, endTime);
                    }
                }
                invalidate();
                return ended != MODE_NONE;
            default:
                return mode != MODE_NONE;
        }
    }

    private int hitTest(float x) {
        float startX = timeToX(startTime);
        float endX = timeToX(endTime);
        float toLeft = Math.abs(x - (startX - handleWidth / 2));
        float toRight = Math.abs(x - (endX + handleWidth / 2));
        float reach = handleWidth / 2 + touchSlop;
        if (Math.min(toLeft, toRight) <= reach) {
            return toLeft <= toRight ? MODE_LEFT : MODE_RIGHT;
        }
        if (!seekBarLock && x > startX && x < endX) {
            return MODE_SEEK;
        }
        if (clipLength > windowLength) {
            return MODE_SCROLL;
        }
        return MODE_NONE;
    }

    private void moveSeek(float x) {
        seekTime = clamp(xToTime(x), startTime, endTime);
        long span = endTime - startTime;
        if (listener != null) {
            listener.onSeekRange(span > 0 ? (seekTime - startTime) / span : 0f);
        }
        invalidate();
    }

    private void notifyRange() {
        if (listener != null) {
            listener.onSelectRange(startTime, endTime);
        }
    }
    // endregion

    // region frames
    private static long readDuration(File file) {
        if (file == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            VideoFramesAdaptor.releaseQuietly(retriever);
        }
    }

    /**
     * One frame per frameStep over the clip, read on a worker thread. The frames of the same file
     * and clip are kept across show() calls.
     */
    private void loadFrames() {
        if (videoFile == null || windowLength <= 0) {
            frames = null;
            framesKey = null;
            return;
        }
        frameStep = Math.max(1, windowLength / frameCountInWindow);
        String key = videoFile.getAbsolutePath() + "|" + clipStart + "|" + clipLength + "|" + frameStep;
        if (key.equals(framesKey) && frames != null) {
            return;
        }
        framesKey = key;
        final int count = (int) ((clipLength + frameStep - 1) / frameStep);
        final Bitmap[] target = new Bitmap[count];
        frames = target;
        final int gen = ++generation;
        final int frameHeight = getHeight() > 0 ? getHeight() : (int) dp(64);
        final String path = videoFile.getAbsolutePath();
        final long start = clipStart;
        final long step = frameStep;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                for (int i = 0; i < count && gen == generation; i++) {
                    final Bitmap frame = VideoFramesAdaptor.grabFrame(retriever, start + i * step, frameHeight);
                    final int index = i;
                    post(() -> {
                        if (gen == generation) {
                            target[index] = frame;
                            invalidate();
                        }
                    });
                }
            } catch (RuntimeException e) {
                // an unreadable file keeps the placeholders
            } finally {
                VideoFramesAdaptor.releaseQuietly(retriever);
            }
        }, "VideoTrimmerFrames").start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stops a running load; the next show() starts again
        generation++;
        framesKey = null;
    }
    // endregion

    private static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
