/*
 * Queues downloads of URLs into the public Downloads folder through the system DownloadManager,
 * and opens each tracked download that finishes successfully as an Android package for
 * installation. initialize must run before download, because it sets both static fields that
 * download uses: the manager and the list of enqueued IDs. The broadcast receiver registered in
 * initialize hears every download-complete broadcast but acts only on IDs that download recorded.
 */
package site.belrolia.androidhelpers;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import site.belrolia.javahelpers.AutoExpandLongArray;

/**
 * Helper class to provide simplified downloading.
 */
@Deprecated
public class DownloadHelper {
    /**
     * Set by initialize; download uses it to enqueue requests.
     */
    private static DownloadManager sDownloadManager;
    /**
     * IDs returned by enqueue, checked by the completion receiver so that downloads started
     * elsewhere are ignored.
     */
    private static AutoExpandLongArray sDownloadIds;

    /**
     * Downloads the file specified by url to the downloads folder.
     *
     * @param url URL to download.
     * @return Returns true if the download was enqueued, false if the downloads folder is unavailable.
     */
    public static boolean download(String url) {
        Uri uri = Uri.parse(url);
        // The last path segment is both the notification title and the saved file name; a URL
        // ending in /files/app.apk is saved as app.apk.
        String fileName = uri.getLastPathSegment();

        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs is not used; the check below decides whether the folder is usable.
        directory.mkdirs();
        if (!directory.exists() || !directory.isDirectory()) {
            return false;
        }

        Request request = new Request(uri);

        // Set allowed network types.
        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
        // Set network roaming allowed.
        request.setAllowedOverRoaming(false);
        // Set title.
        request.setTitle(fileName);
        // Set destination.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Set notification visibility.
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Add to the requests queue.
        sDownloadIds.add(sDownloadManager.enqueue(request));

        return true;
    }


    public static void initialize(Context context) {
        sDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        sDownloadIds = new AutoExpandLongArray(2);

        // Set up broadcast receiver for download completion.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the fallback when the broadcast carries no download ID.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (sDownloadIds.has(downloadId)) {
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    // The query is filtered to this one ID, so only the first row is read.
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Get object information.
                            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int statusCode = cursor.getInt(statusIndex);

                            if (statusCode == DownloadManager.STATUS_SUCCESSFUL) {
                                Intent install = new Intent();
                                // NEW_TASK is required because the activity is started from a
                                // receiver context, not an activity; the read grant lets the
                                // viewer open the content URI.
                                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                install.setAction(Intent.ACTION_VIEW);

                                // Every successful tracked download is handed to the viewer typed
                                // as an APK.
                                install.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
                                context.startActivity(install);
                            }
                        }
                        // Closed whether or not a row was found.
                        cursor.close();
                    }
                }
            }
        };
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

}
