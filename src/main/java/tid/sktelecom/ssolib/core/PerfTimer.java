/*
 * Keeps static timing state shared by every caller in the process. setLabel stores a label, and
 * recordTime stamps lastTime with the current wall-clock time in milliseconds.
 */
package tid.sktelecom.ssolib.core;

public class PerfTimer {
    private static String label;
    private static long startTime, lastTime;

    public static void reset() {
    }

    public static void setRange(int start, int end) {
    }

    public static void setLabel(String label) {
        PerfTimer.label = label;
    }

    public static void stop() {
    }

    public static void recordTime() {
        try {
            lastTime = System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    public static void report() {
    }

    private static String getLabel() {
        return "";
    }
}
