/*
 * Downloads one sound file on a background thread into the SOUND folder of the app cache.
 * checkFileExist must run first, because it picks the output file from the URL's last path segment
 * and reports whether that file is already there. doInBackground connects, copies the stream to
 * that file in 1 KB chunks and reports through SoundCallBack: onSuccess with the path, onCancel on
 * an interrupted read, and onFail on other errors.
 */
package com.skt.massivear.fragment.decoration.utill;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class SoundDownload extends AsyncTask<String, String, Long> {
    private final String TAG = "!!!SoundDownload!!!";
    private Context context;
    private URL url;
    /**
     * Content length from the connection. It stays -1 until connectUrl succeeds, and it is also -1
     * when the server gives no length.
     */
    private long fileSize = -1;
    private URLConnection connection = null;
    private File outputFile;
    private SoundCallBack callback;

    public SoundDownload(Context context) {
        this.context = context;
    }

    /**
     * On failure this shows a general retry popup and leaves fileSize at -1.
     */
    private void connectUrl(String... aurl) {
        try {
            url = new URL(aurl[0]);
            connection = url.openConnection();
            connection.connect();

            fileSize = connection.getContentLength();

        } catch (Exception e) {
            e.toString();
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_complete")).build().show();
        }
    }

    public boolean checkFileExist(String url) {
        // The file name is the text after the last '/', so a URL ending in /a/b.mp3 gives b.mp3.
        String[] split = url.split("/");
        String fileName = split[split.length - 1];

        File file = new File(context.getCacheDir().getAbsolutePath() + "/SOUND");
        if (!file.exists()) {
            file.mkdirs();
        }

        outputFile = new File(file, fileName);
        return outputFile.exists();
    }

    @Override
    protected Long doInBackground(String... aurls) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        try {
            // Connects only while the size is still unknown.
            if (fileSize < 0)
                connectUrl(aurls[0]);

            // Reads from the kept connection, or opens the URL directly when no connection was
            // kept.
            input = new BufferedInputStream(connection != null ? connection.getInputStream() : url.openStream(), 8192);
            output = new FileOutputStream(outputFile);
            byte data[] = new byte[1024];
            // The progress indicator is hidden before the copy starts.
            MessagingUnityPlayerActivity.getInstance().hideProgress();
            while ((count = input.read(data)) != -1) {
                // When cancelled, returns -1 without a callback. The partly written file is
                // removed.
                if (this.isCancelled()) {
                    input.close();
                    output.close();
                    outputFile.delete();
                    return Long.valueOf(-1);
                }
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            if (callback != null) {
                // This runs on the background thread, not on the main thread.
                callback.onSuccess(outputFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.toString();
            // The partial file is deleted only if the output stream was opened.
            if (output != null)
                outputFile.delete();
            if (e instanceof InterruptedIOException) {
                callback.onCancel();
            } else {
                callback.onFail();
            }
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (Exception e) {
            }
        }

        // The result is the reported content length, which can be -1, not the number of bytes
        // written.
        return fileSize;
    }

    public File getOutputFile() {
        return outputFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setCallback(SoundCallBack callback) {
        this.callback = callback;
    }

    public interface SoundCallBack {
        void onSuccess(String path);

        void onCancel();

        void onFail();
    }
}
