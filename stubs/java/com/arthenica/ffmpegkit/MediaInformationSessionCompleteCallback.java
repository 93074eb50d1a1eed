// Stand-in for ffmpeg-kit (not served): called when an async media information session ends.
package com.arthenica.ffmpegkit;

public interface MediaInformationSessionCompleteCallback {
    void apply(MediaInformationSession session);
}
