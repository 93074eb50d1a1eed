/*
 * Holds one timed span, with its absolute start in milliseconds and its offset from ElapsedTimer's
 * app start time, both taken at construction.
 */
package com.skt.massivear.util.experiment;

public class ElapsedTimerItem {
    private long startAt = 0;
    private long timeStamp = 0;

    public ElapsedTimerItem() {
        this.timeStamp = System.currentTimeMillis();
        // If ElapsedTimer.init has not run, the base is 0 and startAt equals the absolute
        // timestamp.
        this.startAt = this.timeStamp - ElapsedTimer.APP_START_TIMESTAMP;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
