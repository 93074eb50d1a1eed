// Stand-in for ffmpeg-kit (not served): a media file's duration in seconds, as text.
package com.arthenica.ffmpegkit;

public class MediaInformation {
    private final String duration;

    MediaInformation(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }
}
