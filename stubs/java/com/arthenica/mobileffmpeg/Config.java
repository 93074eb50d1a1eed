// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg, not served): the global settings and
// return codes. The stand-in keeps the statistics callback; FFmpeg's byte copy reports no
// statistics (it does not know the media time), and ignoring a signal does nothing.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void ignoreSignal(Signal signal) {
    }
}
