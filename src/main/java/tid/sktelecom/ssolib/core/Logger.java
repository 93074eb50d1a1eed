/*
 * Static logging facade that prefixes each message with its caller's class, method and line, found
 * by walking the current stack. It can also append messages that carry the performance tag to a
 * file on external storage. All state is static and shared across the process. The environment
 * field starts as "production", and every public entry point checks it first: while it matches
 * PRODUCTION_ENV, ignoring case, nothing is logged and the setters have no effect. Beyond that,
 * messages need enabled to be true, and file output also needs fileLogging and a positive
 * stackDepth.
 */
package tid.sktelecom.ssolib.core;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class Logger {

    private enum LogLevel {
        DEBUG(0), INFO(1), ERROR(2),
        WARN(3), VERBOSE(4);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }
    }

    private static String tag = "_SSOLib_";
    private static String performanceTag = "_SSO_PERFORMANCE_";

    /**
     * Number of caller frames put in the prefix; 0 or less skips both the prefix and file output.
     */
    private static int stackDepth = 1;
    private static boolean enabled = false;
    private static boolean fileLogging = false;

    private static String className = null;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS: ", Locale.getDefault());
    private static String fileNameSuffix = null;
    private static FileHandler fileHandler = null;

    private static String environment = "production";

    public static String getTag() {
        return tag;
    }

    public static void debug(String log) {
        log(LogLevel.DEBUG, getTag(), log);
    }


    public static void debug(String tag, String log) {
        log(LogLevel.DEBUG, tag, log);
    }
    public static void performance(String tag, String type, String subType, String api, String time) {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return;
        }
        // Reuses the api parameter to build a comma-led record: type "A", subType "B", api "login"
        // and time "120" give ",A,B,login,120". Passing Constants.performanceTag as tag lets it
        // reach the log file.
        api = "," + type + "," + subType + "," + api + "," + time;
        log(LogLevel.DEBUG, tag, api);
    }


    private static void log(LogLevel lvl, String tag, String log) {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return;
        }
        String caller = "";
        if (!enabled) {
            return;
        }
        try {
            if (stackDepth > 0) {
                StackTraceElement[] elements = Thread.currentThread().getStackTrace();

                int startIndex = 0, maxStackDepth = stackDepth;

                // Skip frames up to and including this logger's own frames
                int step = 0;
                for (int i = 0; i < elements.length; ++i) {
                    // Frames before the first Logger frame, such as the getStackTrace call itself,
                    // are passed over. The first non-Logger frame after the Logger block becomes
                    // startIndex; if none is found, startIndex stays 0.
                    if (step == 0) {
                        if (elements[i].getClassName().equals(getClassName2())) {
                            ++step;
                        }
                    } else if (step == 1) {
                        if (!elements[i].getClassName().equals(getClassName2())) {
                            startIndex = i;
                            break;
                        }
                    }
                }

                // Clamps the depth to the frames that remain, so a large stackDepth near the
                // bottom of the stack cannot index past the array.
                if ((elements.length - startIndex) < maxStackDepth) {
                    maxStackDepth = elements.length - startIndex;
                }

                for (int i = startIndex; i < startIndex + maxStackDepth; ++i) {
                    if (i == startIndex) {
                        caller = elements[i].getClassName() + "::" + elements[i].getMethodName() + "(" + elements[i].getLineNumber() + ")";
                        continue;
                    }
                    caller += (" << " + elements[i].getClassName() + "::" + elements[i].getMethodName() + "(" + elements[i].getLineNumber() + ")");
                }

                if (caller != null && caller.length() > 0) {
                    log = "[" + caller + "] " + log;
                }

                // Compares with Constants.performanceTag, not this class's own performanceTag
                // field, so "_SSOPER_" is the tag that reaches the file.
                if (isFileLogging() && Constants.performanceTag.equalsIgnoreCase(tag)) {
                    if (fileHandler == null) {
                        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "ssolog");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // Writes to <external storage>/ssolog/<suffix>_sso.log, or "_sso.log" with
                        // no suffix. The size limit is 3 * 1024 * 1024 = 3,145,728 bytes, with one
                        // file opened in append mode.
                        fileHandler = new FileHandler(Environment.getExternalStorageDirectory() + File.separator + "ssolog" + File.separator + (fileNameSuffix != null ? fileNameSuffix : "") + "_" + "sso.log", 1024 * 1024 * 3, 1, true);
                        fileHandler.setFormatter(new Formatter() {

                            @Override
                            public String format(LogRecord r) {
                                // The timestamp is taken when the record is formatted, not from
                                // the LogRecord.
                                Date d = new Date();
                                return new StringBuilder(80).append(dateFormat.format(d)).append(r.getMessage()).toString();
                            }
                        });
                    }
                    fileHandler.publish(new LogRecord(Level.ALL, log + "\n"));
                    fileHandler.flush();
                    // The handler is opened, written, flushed and closed for each record, then the
                    // field is reset to null, so no file stays open between calls.
                    fileHandler.close();
                    fileHandler = null;
                }
            }
        } catch (Exception e) {
        }
        // Any failure in the stack walk or file output is swallowed above, so the message still
        // reaches emit.
        emit(lvl, tag, log);
    }

    public static void setEnabled(boolean enabled) {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return;
        }
        Logger.enabled = enabled;
    }
    public static void error(String log) {
        log(LogLevel.ERROR, getTag(), log);
    }


    public static void error(String tag, String log) {
        log(LogLevel.ERROR, tag, log);
    }


    private static void emit(LogLevel lvl, String tag, String log) {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return;
        }
        if (stackDepth <= 0 && log != null && log.length() <= 0) {

        }

        // No output is attached to any level
        switch (lvl) {
            case DEBUG:
                break;
            case ERROR:
                break;
            case INFO:
                break;
            case VERBOSE:
                break;
            case WARN:
                break;
        }

    }

    public static void setFileLogging(boolean fileLogging) {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return;
        }
        Logger.fileLogging = fileLogging;
    }

    public static boolean isFileLogging() {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return false;
        }
        return fileLogging;
    }

    public static void deleteLogFile() {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return;
        }
        if (isFileLogging()) {
            // Builds the same path the file handler writes to; nothing is deleted unless file
            // logging is on.
            File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + "ssolog" + File.separator + ((fileNameSuffix != null) ? fileNameSuffix : "") + "_" + "sso.log");
            if (destFile.exists()) {
                destFile.delete();
            }
        }
    }

    public static void info(String log) {
        log(LogLevel.INFO, getTag(), log);
    }

    public static void info(String tag, String log) {
        if (Constants.PRODUCTION_ENV.equalsIgnoreCase(environment)) {
            return;
        }
    }

    public static void warn(String log) {
        log(LogLevel.WARN, getTag(), log);
    }

    private static String getClassName2() {
        if (className == null) {
            // Cached so each stack walk compares against the Logger class name without rebuilding
            // it.
            className = new Logger().getClass().getName();
        }
        return className;
    }
}
