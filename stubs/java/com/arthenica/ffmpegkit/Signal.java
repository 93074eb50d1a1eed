// Stand-in for ffmpeg-kit (not served): the signal names FFmpegKitConfig.ignoreSignal takes.
package com.arthenica.ffmpegkit;

public enum Signal {
    SIGXCPU
}
