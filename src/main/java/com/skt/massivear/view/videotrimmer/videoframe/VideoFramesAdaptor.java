/*
 * Fills a RecyclerView with one square thumbnail per millisecond position. The first bind of a
 * position queues a read on the single worker. The worker opens the video lazily, grabs and scales
 * the frame, and posts it to the main thread, where it is stored and the cell is rebound.
 * Detaching queues the release behind any pending reads, so opening, reading and releasing run in
 * queue order on one thread.
 */
package com.skt.massivear.view.videotrimmer.videoframe;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Row of square video frames, one per position (ms). Frames are read with MediaMetadataRetriever
 * on one worker thread, when their cell is first bound, and kept for the adapter's life.
 */
public class VideoFramesAdaptor extends RecyclerView.Adapter<VideoFramesAdaptor.FrameViewHolder> {
    private final File videoFile;
    private final List<Long> positionList;
    private final int itemHeight;
    private final Bitmap[] frames;
    /**
     * Marked on first bind and never cleared, so each position is read at most once, even when its
     * cell is rebound or recycled or its read gave null.
     */
    private final boolean[] requested;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker at most; it ends after 5 s without work.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());
    /**
     * Touched only on the worker thread.
     */
    private MediaMetadataRetriever retriever;

    public VideoFramesAdaptor(File videoFile, List<Long> positionList, int itemHeight) {
        this.videoFile = videoFile;
        this.positionList = positionList;
        this.itemHeight = itemHeight;
        this.frames = new Bitmap[positionList.size()];
        this.requested = new boolean[positionList.size()];
    }

    @Override
    public int getItemCount() {
        return positionList.size();
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemHeight, itemHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        // Set before the early return so a recycled holder never keeps the previous position's
        // bitmap; it shows nothing until this position's frame arrives.
        holder.frameView.setImageBitmap(frames[position]);
        if (requested[position]) {
            return;
        }
        requested[position] = true;
        final long timeMs = positionList.get(position);
        executor.execute(() -> {
            Bitmap frame = null;
            try {
                if (retriever == null) {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoFile.getAbsolutePath());
                }
                frame = grabFrame(retriever, timeMs, itemHeight);
            } catch (RuntimeException e) {
                // an unreadable file leaves the cell empty
            }
            final Bitmap result = frame;
            // The worker hands the result to the main thread, where frames is written and
            // notifyItemChanged may be called; the rebind then finds requested set and only shows
            // the stored bitmap.
            mainHandler.post(() -> {
                frames[position] = result;
                notifyItemChanged(position);
            });
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Queued rather than run here, so it waits for reads already in the queue; clearing the
        // field lets a later bind open a new retriever.
        executor.execute(() -> {
            if (retriever != null) {
                releaseQuietly(retriever);
                retriever = null;
            }
        });
    }

    /**
     * The sync frame nearest to timeMs, scaled to targetHeight px high (aspect kept). Null when the
     * retriever has no frame there.
     */
    public static Bitmap grabFrame(MediaMetadataRetriever retriever, long timeMs, int targetHeight) {
        // Positions are clamped at 0 and turned into microseconds, e.g. 1500 ms asks for 1,500,000
        // µs.
        Bitmap frame = retriever.getFrameAtTime(Math.max(0, timeMs) * 1000,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null || targetHeight <= 0 || frame.getHeight() <= targetHeight) {
            return frame;
        }
        // Width keeps the aspect ratio with integer division, e.g. a 1920x1080 frame at target 120
        // gives 1920*120/1080 = 213; the floor of 1 covers very tall, narrow frames.
        int width = Math.max(1, frame.getWidth() * targetHeight / frame.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, targetHeight, true);
        // createScaledBitmap may return the source itself when the size does not change, so the
        // source is recycled only when a new bitmap was made.
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    public static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // nothing left to free
        }
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView frameView;

        public FrameViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            frameView = itemView;
        }
    }
}
