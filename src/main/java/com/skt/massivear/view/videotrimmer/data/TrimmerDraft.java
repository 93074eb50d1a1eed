package com.skt.massivear.view.videotrimmer.data;

import java.io.Serializable;

/**
 * Snapshot of a VideoTrimmerView selection, in ms from the start of the trimmer's clip: where the
 * frame strip was scrolled to and the selected start and end. Immutable.
 */
public class TrimmerDraft implements Serializable {
    private final long scrollTime;
    private final long startTime;
    private final long endTime;

    public TrimmerDraft(long scrollTime, long startTime, long endTime) {
        this.scrollTime = scrollTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getScrollTime() {
        return scrollTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * False for a snapshot taken before the trimmer was shown (nothing selected yet).
     */
    public boolean isValid() {
        return endTime > startTime;
    }
}
