// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg, not served): one statistics report of a
// running command; time is the media time processed so far, in milliseconds.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
