/*
 * Downloads one URL into the DCIM "JUMP_V" folder as a background task with a progress popup.
 * checkFileExiest(url) must run first: it creates the folder, sets outputFile from the last path
 * segment, and reports whether the file already exists. doInBackground probes the content length,
 * streams the body in 1 KB chunks while updating a percentage, and deletes the partial file on
 * cancel or error. On completion it asks the media scanner to index the file and calls the
 * callback.
 */
package com.skt.massivear.util;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.popup.PopupFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUrlFiles extends AsyncTask<String, String, Long> {

    /**
     * onSuccess fires after the file is written and the scan is requested, and onFail on
     * exceptions. Neither fires on cancel.
     */
    private CommonCallback callback;

    private final String TAG = "!!!DownloadUrlFiles!!!";

    /**
     * Set by checkFileExiest. doInBackground writes to it, so it must be set before execution.
     */
    private File outputFile;

    private URL url;

    // 파일의 크기
    private long fileSize = -1;

    // 사용자가 download 취소하는 지 여부
    private volatile boolean isCancel;

    /**
     * Opened only to read the content length. The body is read through a separate
     * url.openStream().
     */
    private URLConnection connection = null;

    /**
     * Sets url, connection and fileSize. A failure shows a retry popup, and the fields keep their
     * previous values.
     */
    private void connectUrl(String... f_url) {
        try {
            url = new URL(f_url[0]);

            connection = url.openConnection();

            connection.connect();
            fileSize = connection.getContentLength();
        } catch (Exception e) {
            e.toString();
            // Popup display
            new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build().show();
        }
    }

    /**
     * Determines whether a video file exists after downloading it using VCroloring.
     */
    public boolean checkFileExiest(String f_url) {
        // The file name is the text after the last "/", so ".../clip.mp4" gives "clip.mp4".
        String[] filename = f_url.split("/");
        String file_name = filename[filename.length-1];

        File rootPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/JUMP_V");

        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        outputFile = new File(rootPath, file_name);

        if (outputFile.exists()) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... f_url) {
        // Resets the flag so a cancel from an earlier run does not stop this one.
        isCancel = false;

        InputStream input = null;
        FileOutputStream output = null;
        PopupFragment p = null;
        try {
            // 먼저 파일의 사이즈를 가져옵니다.
            if (fileSize < 0) {
                connectUrl(f_url[0]);
            }

            input = new BufferedInputStream(url.openStream(), 8192);

            // 파일이 저장될 위치를 정합니다.
            output = new FileOutputStream(outputFile);
            byte data[] = new byte[1024];
            long total = 0;
            int count;

            // The popup's cancel action wraps this task, and a pause listener is registered for
            // the same popup before it is shown.
            p = new PopupFragment(
                    GlobalTextHelper.getInstance().getText("popup_v_coloring_video_saving"),
                    GlobalTextHelper.getInstance().getText("popup_v_coloring_auto_connect"),
                    "",
                    "");
            p.setCancelFun(new DownloadUrlFilesAction(this));
            p.setModeState("#DownloadFile");
            MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(new DownloadUrlFilesPauseListener(p));
            p.show();

            while ((count = input.read(data)) != -1) {
                // Both the AsyncTask cancel and the isCancel flag are checked once per chunk. A
                // cancel deletes the partial file and returns -1 without any callback.
                if (isCancelled() || isCancel) {
                    p.dismiss();
                    input.close();

                    // 파일 삭제
                    outputFile.delete();
                    return -1L;
                }
                total += count;

                if (fileSize > 0L) {
                    // For example, 512000 of 2048000 bytes gives 25 percent.
                    float per = ((float)total/(float)fileSize) * 100;
                    p.setDownloadProgressPercent((int)per);
                }

                output.write(data, 0, count);
            }
            p.dismiss();

            output.flush();
            output.close();
            // The file is complete; a later failure keeps it.
            output = null;
            input.close();

            // Asks the media scanner to index the new file by its file URI.
            MessagingUnityPlayerActivity.getInstance().getApplication().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + outputFile.getAbsolutePath())));

            if (callback != null) {
                callback.onSuccess();
            }
            // Returns the probed length, not the byte count written. The failure path below
            // returns it as well.
            return fileSize;
        } catch (Exception e) {
            e.toString();
            if (p != null)
                p.dismiss();
            // A non-null output means the write had not finished, so the incomplete file is
            // removed.
            if (output != null)
                outputFile.delete();

            // Server error display
            if (callback != null) {
                callback.onFail();
            }
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
        }
        return fileSize;
    }

    static void onPopupPause(PopupFragment p) {
        p.dismiss();
    }

    public void setCallback(CommonCallback callback) {
        this.callback = callback;
    }

    /**
     * isCancel is volatile, so the download loop sees this write from another thread at its next
     * chunk.
     */
    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

}
