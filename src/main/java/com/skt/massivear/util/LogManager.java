/*
 * Logging helpers gated by PreferenceManager.getLoggingState. startFileLogging clears the logcat
 * buffer, then starts a logcat process that writes into a file under the app's external AndroidLog
 * directory. The file name joins the app version with a timestamp. The log file is created only
 * once per process and reused after that.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.MessagingUnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogManager {

    private static String LOG_FILE_NAME;
    private static File mLogFile;

    /**
     * The pattern contains a space and colons, and its output becomes part of the log file name.
     */
    private static final SimpleDateFormat fileNameFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Created when the class loads, so the file name records the time LogManager was first loaded,
     * not the time file logging started.
     */
    private final static Date date = new Date();

    private static String buildLogMessage(String msg) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        return "[" + caller.getFileName() + ":" + caller.getMethodName() + "]" + msg;
    }

    public static void logD(String tag, String msg) {
        if(PreferenceManager.getLoggingState()) {
        }
    }

    public static void logV(String tag, String msg) {
        if(PreferenceManager.getLoggingState()) {
            buildLogMessage(msg);
        }
    }

    public static void startFileLogging(){
        try {
            // Runs logcat -c to empty the buffer first, so the file starts with fresh entries. The
            // second process keeps running and writes into the file through -f.
            Runtime.getRuntime().exec(new String[] { "logcat", "-c" });
            createLogFile();
            Runtime.getRuntime().exec(new String[] { "logcat", "-f", mLogFile.getPath() });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static void createLogFile(){
        // Builds the file only when mLogFile is still null; later calls keep the existing file.
        if(mLogFile == null) {
            Context context = MessagingUnityPlayerActivity.getInstance();
            LOG_FILE_NAME = getVersionInfo(context) + "_" + fileNameFormatter.format(date) + ".log";
            String dirPath = context.getExternalFilesDir("AndroidLog").getAbsolutePath();
            File dir = new File(dirPath);
            // mkdir returns true when it creates the folder, and isDirectory covers a folder that
            // already exists.
            if (dir.mkdir() || dir.isDirectory()) {
                mLogFile = new File(dirPath, LOG_FILE_NAME);
                try {
                    mLogFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getVersionInfo(Context context) {
        PackageInfo pInfo = null;
        String versionName = null;
        String versionCode = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode =  pInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
            versionCode = null;
        }

        // For example, versionName "1.2.0" and code 45 give "1.2.0_45". If the package is not
        // found, the result is "null_null".
        return versionName + "_" + versionCode;
    }
}
