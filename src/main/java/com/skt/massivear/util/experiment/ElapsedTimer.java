/*
 * Measures wall-clock time for named spans. init records the app start time once, startItem stores
 * a timestamped ElapsedTimerItem under a tag, and stopItem looks that item up, takes the
 * milliseconds since it began and removes the entry. Items take their offset from the app start
 * time, so init should run before startItem.
 */
package com.skt.massivear.util.experiment;

import java.util.HashMap;
import java.util.Map;

public class ElapsedTimer {


    private static ElapsedTimer instance;

    public static long APP_START_TIMESTAMP = 0;

    public static ElapsedTimer getInstance() {
        if(instance == null) {
            instance = new ElapsedTimer();
        }
        return instance;
    }

    Map<String, ElapsedTimerItem> timerItems = new HashMap<>();


    public void init() {
        // Only the first call sets the start time, and later calls keep it.
        if(APP_START_TIMESTAMP == 0) {
            APP_START_TIMESTAMP = System.currentTimeMillis();
        }
    }

    public void startItem(String nameTag) {

        ElapsedTimerItem item = new ElapsedTimerItem();

        // Starting a tag that is already running replaces its earlier item.
        timerItems.put(nameTag, item);
    }


    public void stopItem(String nameTag) {
        // A startItem call with this tag must come first, or item is null here.
        ElapsedTimerItem item = timerItems.get(nameTag);

        long execTime = System.currentTimeMillis() - item.getTimeStamp();

        String message = nameTag + "\t" + ": " + "StartAT: " + Long.toString(item.getStartAt()) + ", " + "ExecTime: " + Long.toString(execTime);

        timerItems.remove(nameTag);

    }


}
