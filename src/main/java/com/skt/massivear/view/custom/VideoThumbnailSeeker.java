/*
 * A RecyclerView that lays out video frame thumbnails in one horizontal row. Each constructor sets
 * up the layout manager. initAdapter later passes the video file, the frame positions and the item
 * height to a VideoFramesAdaptor.
 */
package com.skt.massivear.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.view.videotrimmer.videoframe.VideoFramesAdaptor;

import java.io.File;
import java.util.List;

public class VideoThumbnailSeeker extends RecyclerView {

    public VideoThumbnailSeeker(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoThumbnailSeeker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoThumbnailSeeker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        // Horizontal and not reversed, so the first position appears at the left edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public void initAdapter (File selectedVideoFile, List<Long> positionList, int itemHeight) {
        // A new adapter is built on each call and replaces any previous one, so calling again with
        // another file or position list rebuilds the whole strip.
        VideoFramesAdaptor adaptor  = new VideoFramesAdaptor(selectedVideoFile, positionList, itemHeight);
        setAdapter(adaptor);
    }
}
