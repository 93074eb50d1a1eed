// Stand-in for ffmpeg-kit (not served): the session executeAsync reports.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
}
