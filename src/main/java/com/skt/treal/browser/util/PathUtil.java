/*
 * Builds file paths for tra and tro files. Temporary copies go under the app cache directory in
 * tra and tro subfolders. Kept files go under the app-specific external files directory in
 * treal/tra, with one folder per server key and asset id. Temporary file names join the key, asset
 * id, optional tro name and version with underscores.
 */
package com.skt.treal.browser.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    ////////////////////////////////////////////////////////
    /// static
    ////////////////////////////////////////////////////////

    public static String getTempTraFilePath(Context context, String serverKey, String assetId, String ver) {
        // make [app home]/cache/tra/ path
        String cacheDir = context.getCacheDir().getAbsolutePath();
        String traPath = cacheDir + "/tra";
        File traDir = new File(traPath);
        // Creates only the tra folder itself, since the cache directory already exists; an
        // existing tra folder is left as it is.
        traDir.mkdir();

        // For key k1, asset a7 and version 3, the name is k1_a7_3.tra.
        String fileName =  serverKey + "_" + assetId + "_" + ver + ".tra";

        return traDir.getAbsolutePath() + "/" + fileName;
    }

    public static String getTempTroFilePath(Context context, String serverKey, String assetId, String troFileName, String ver) {
        // make [app home]/cache/tro/ path
        String cacheDir = context.getCacheDir().getAbsolutePath();
        String troPath = cacheDir + "/tro";
        File troDir = new File(troPath);
        troDir.mkdir();

        // For key k1, asset a7, tro name m and version 3, the name is k1_a7_m_3.tro.
        String fileName =  serverKey + "_" + assetId + "_" + troFileName + "_" + ver + ".tro";

        return troDir.getAbsolutePath() + "/" + fileName;
    }

    public static String getTraDirPath(Context context) {
        // base dir (ANDROID:SD card)
        File traDir = context.getExternalFilesDir(null);

        // No folder is created here; callers get only the path string.
        return traDir.getAbsolutePath() + "/treal/tra";
    }

    public static String getTraDirPath(Context context, String serverKey, String assetId) {
        String baseTraDirPath = getTraDirPath(context);
        // Key k1 and asset a7 give the folder treal/tra/k1_a7 under the base path.
        String traDirPath = baseTraDirPath + "/" + serverKey + "_" + assetId;

        return traDirPath;
    }

    public static String getTroFilePath(Context context, String serverKey, String assetId, String troFileName) {
        String path = getTraDirPath(context, serverKey, assetId);
        path += "/" + troFileName;

        return path;
    }
}
