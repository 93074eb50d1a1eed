// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit, not served): runs no ffmpeg. executeAsync hands
// the command to the mobile-ffmpeg stand-in (the output becomes a byte copy of the input) on a
// background thread, then calls the callback with the session.
package com.arthenica.ffmpegkit;

import com.arthenica.mobileffmpeg.FFmpeg;

public class FFmpegKit {
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback callback) {
        FFmpegSession session = new FFmpegSession();
        new Thread(() -> {
            FFmpeg.execute(command);
            callback.apply(session);
        }).start();
        return session;
    }
}
