// Stand-in for ffmpeg-kit (not served): no native signal handlers to change.
package com.arthenica.ffmpegkit;

public class FFmpegKitConfig {
    public static void ignoreSignal(Signal signal) {
    }
}
