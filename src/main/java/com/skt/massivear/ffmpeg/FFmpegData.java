/*
 * Carries the parameters for one video encode: input, output, image and thumbnail paths, a node
 * info string, a time range, height, volume, a GPU filter, a sound file set and bitrate data.
 * Instances are made with the nested Builder, whose chained setters collect values and whose build
 * copies them into a new object. The outer setters allow single fields to change after building.
 * It is declared Serializable, so it can be passed where a serializable value is required.
 */
package com.skt.massivear.ffmpeg;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.skt.massivear.api.model.receive.FileSet;

import java.io.Serializable;

public class FFmpegData implements Serializable {
    /**
     * The same values as the EncodingOption constants, but kept as separate non-final statics, so
     * reassigning one pair leaves the other unchanged.
     */
    public static String EFFECT_NAME = "/effect.webm";
    public static String FRAME_NAME = "/frame.png";


    private String path;
    private String outPath;
    private String ImgPath;
    private String nodeInfo;
    private String thumbnailPath;

    /**
     * start, end and duration are plain longs with no unit or relation enforced here; duration is
     * stored on its own rather than computed from end minus start.
     */
    private long start;
    private long end;
    private long duration;
    private BitrateData bitrateData;

    /**
     * Stays 0 when never set, as do the other numeric fields (videoVolume defaults to 0.0f), while
     * unset references stay null.
     */
    private int height;

    private float videoVolume;

    private GlFilter videoFilter;
    private FileSet soundFileSet;

    public BitrateData getBitrateData() {
        return bitrateData;
    }

    public long getDuration() {
        return duration;
    }

    public long getEnd() {
        return end;
    }

    public int getHeight() {
        return height;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public String getNodeInfo() {
        return nodeInfo;
    }

    public String getOutPath() {
        return outPath;
    }

    public String getPath() {
        return path;
    }

    public FileSet getSoundFileSet() {
        return soundFileSet;
    }

    public long getStart() {
        return start;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public GlFilter getVideoFilter() {
        return videoFilter;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setBitrateData(BitrateData bitrateData) {
        this.bitrateData = bitrateData;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Writes the capitalised field ImgPath, which differs from the parameter name, so no this
     * qualifier is needed.
     */
    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public void setNodeInfo(String nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSoundFileSet(FileSet soundFileSet) {
        this.soundFileSet = soundFileSet;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setVideoFilter(GlFilter videoFilter) {
        this.videoFilter = videoFilter;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    /**
     * Mirrors every field of FFmpegData, so a value not given to the Builder ends up as null or
     * zero in the built object.
     */
    public static class Builder{
        private String path;
        private String outPath;
        private String ImgPath;
        private String nodeInfo;
        private String thumbnailPath;

        private long start;
        private long end;
        private long duration;
        private BitrateData bitrateData;

        private int height;

        private float videoVolume;

        private GlFilter videoFilter;
        private FileSet soundFileSet;

        /**
         * Makes a new FFmpegData on each call and copies all thirteen fields, so one Builder can
         * produce several objects; references such as the filter, file set and bitrate data are
         * shared between them, not copied.
         */
        public FFmpegData build(){
            FFmpegData ffMpegData = new FFmpegData();
            ffMpegData.path = this.path;
            ffMpegData.outPath = this.outPath;
            ffMpegData.ImgPath = this.ImgPath;
            ffMpegData.nodeInfo = this.nodeInfo;
            ffMpegData.start = this.start;
            ffMpegData.end = this.end;
            ffMpegData.duration = this.duration;
            ffMpegData.height = this.height;
            ffMpegData.videoFilter = this.videoFilter;
            ffMpegData.soundFileSet = this.soundFileSet;
            ffMpegData.videoVolume = this.videoVolume;
            ffMpegData.bitrateData = this.bitrateData;
            ffMpegData.thumbnailPath = this.thumbnailPath;

            return ffMpegData;
        }
        /**
         * Each Builder setter returns this so calls can chain, e.g. new
         * Builder().setPath(p).setStart(0).setEnd(5000).build().
         */
        public Builder setBitrateData(BitrateData bitrateData) {
            this.bitrateData = bitrateData;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setEnd(long end) {
            this.end = end;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setImgPath(String imgPath) {
            ImgPath = imgPath;
            return this;
        }

        public Builder setNodeInfo(String nodeInfo) {
            this.nodeInfo = nodeInfo;
            return this;
        }

        public Builder setOutPath(String outPath) {
            this.outPath = outPath;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setSoundFileSet(FileSet soundFileSet) {
            this.soundFileSet = soundFileSet;
            return this;
        }

        public Builder setStart(long start) {
            this.start = start;
            return this;
        }

        public Builder setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }

        public Builder setVideoFilter(GlFilter videoFilter) {
            this.videoFilter = videoFilter;
            return this;
        }

        public Builder setVideoVolume(float videoVolume) {
            this.videoVolume = videoVolume;
            return this;
        }
    }
}
