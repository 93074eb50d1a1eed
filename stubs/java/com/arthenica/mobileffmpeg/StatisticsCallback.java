// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg, not served): the statistics listener.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
