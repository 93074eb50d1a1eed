/*
 * Turns a streamed download response into progress updates: it writes the body to a working file,
 * then unzips that file into the destination or copies it there. The constructor starts a
 * one-second timer at once. apply later installs the disconnect and timeout callbacks that the
 * timer calls, so ticks before apply only count seconds. Each chunk read resets the idle count and
 * may emit an update from the shared byte counters. After the body is written, the timer stops and
 * the file is finalised. The subscriber then completes, or the cancel listener is told if the
 * subscriber was disposed.
 */
package com.skt.treal.browser.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.skt.treal.browser.error.NoConnectivityException;
import com.skt.treal.browser.listener.DownloadCancelListener;
import com.skt.treal.browser.unitywrapper.TrealLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lingala.zip4j.ZipFile;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Response;

public class DownloadFunction implements Function<Response<ResponseBody>, Observable<ProgressAmount>> {


    private final QueueItem queueItem;
    private final File src;
    private final File dest;

    private long contentLength;
    private long totalBytes;
    /**
     * Bytes of the whole file held so far, including any resumed prefix; it starts at startingByte
     * and grows with every read.
     */
    private long totalRead;
    /**
     * Highest percent already emitted; it starts at 0, so a 0% update is never sent and each later
     * percent is sent at most once.
     */
    private int lastPercentage;
    /**
     * One instance is reused for every onNext, so a subscriber that keeps an earlier update sees
     * it change.
     */
    private final ProgressAmount progressAmount = new ProgressAmount();
    private DownloadCancelListener cancelListener;
    private long startingByte;
    private long endingByte;

    /**
     * Splits a Content-Range value such as "bytes 500-999/1000" into start, end and total length.
     */
    private static final String contentRangePattern = "bytes ([0-9]*)-([0-9]*)/([0-9]*)";

    private InternetConnectionListener internetConnectionListener;
    private TimeoutListener timeoutListener;
    private final Timer timeoutTimer;
    /**
     * Seconds since the last chunk was read; the timer increments it and each read sets it back to
     * 0.
     */
    private int timeoutAmt;
    private final int timeout;
    private final Context context;

    public DownloadFunction(Context context, QueueItem queueItem, DownloadCancelListener cancelListener) {
        this.context = context;
        this.src = queueItem.src;
        this.dest = queueItem.dest;
        this.queueItem = queueItem;
        this.cancelListener = cancelListener;
        this.timeoutTimer = new Timer();
        this.timeout = queueItem.timeout;
        this.timeoutAmt = 0;

        // Every second: check connectivity and count seconds without received data
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if(!isInternetConnected() && internetConnectionListener != null) {
                    internetConnectionListener.onDisConnect();
                }

                ++timeoutAmt;
                // Equality rather than >= means the callback runs on a single tick: with timeout
                // 30 it fires on the 30th idle second.
                if(timeoutAmt == timeout && timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
            }
        }, 0, 1000);
    }


    /**
     * Asks the system connectivity service for the active network; having no active network counts
     * as disconnected.
     */
    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * For "bytes 500-999/1000" this sets startingByte 500, endingByte 999 and totalBytes 1000;
     * when nothing matches, the three fields keep their earlier values.
     */
    private void parseContentRange(String content) {
        Pattern pattern = Pattern.compile(contentRangePattern);
        Matcher m = pattern.matcher(content);
        if(m.find()){
            startingByte = Long.parseLong(m.group(1));
            endingByte = Long.parseLong(m.group(2));
            totalBytes = Long.parseLong(m.group(3));
        }
    }


    @Override
    public Observable<ProgressAmount> apply(Response<ResponseBody> response) {
        return Observable.create(subscriber -> {
            try {

                // A failed HTTP status becomes an error carrying the response message, or a cancel
                // if the subscriber is already disposed.
                if (!response.isSuccessful()) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(new IllegalStateException(response.message()));
                    }else {
                        if(cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                    return;
                }
                if(response.body() == null) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(new IllegalStateException("RESPONSE BODY IS NULL"));
                    }else {
                        if(cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                    return;
                }else {
                    // Records the final request URL, after any redirects, against the product id.
                    TrealLogger.setRedirectingUrl(queueItem.pdInfo.pdId, response.raw().request().url().toString());
                }

                // On a partial response this is only the remaining length, which is why the 206
                // branch takes totalBytes from Content-Range instead.
                contentLength = response.body().contentLength();

                // 206: partial content, resume after the bytes already on disk
                if(response.code() == 206) {
                    parseContentRange(response.headers().get("Content-Range"));
                }else {
                    // A full response restarts from byte 0, so any partial working file from an
                    // earlier attempt is removed.
                    endingByte = totalBytes = contentLength;

                    if(src.exists()) {
                        src.delete();
                    }
                }

                // Both callbacks clear cancelListener first so the catch block and later branches
                // skip onCancel; they then stop the timer and fail the subscriber.
                internetConnectionListener = new InternetConnectionListener() {
                    @Override
                    public void onDisConnect() {
                        cancelListener = null;
                        if(timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }

                        if (!subscriber.isDisposed()) {
                            subscriber.onError(new NoConnectivityException());
                            subscriber.onComplete();
                        }
                    }
                };

                timeoutListener = new TimeoutListener() {
                    @Override
                    public void onTimeout() {
                        cancelListener = null;
                        if(timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }

                        if (!subscriber.isDisposed()) {
                            subscriber.onError(new SocketTimeoutException("Connection timeout"));
                            subscriber.onComplete();
                        }
                    }
                };


                BufferedSink sink;
                totalRead = startingByte;
                // Resuming appends to the existing partial file; starting from byte 0 opens the
                // file fresh and truncates it.
                if(totalRead > 0) {
                    sink = Okio.buffer(Okio.appendingSink(src));
                }else {
                    sink = Okio.buffer(Okio.sink(src));
                }

                try {
                // Wraps the body source so each chunk updates the counters while writeAll copies
                // it to the file.
                sink.writeAll(new ForwardingSource(response.body().source()) {
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        totalRead += (bytesRead != -1 ? bytesRead : 0);

                        timeoutAmt = 0;

                        // Percent of the whole file, computed in float and then truncated: 512000
                        // of 1024000 bytes gives 50, and 50.9 also becomes 50.
                        int percent = (int) ((totalRead * 100f) / totalBytes);
                        if(percent > lastPercentage) {
                            lastPercentage = percent;
                            if (!subscriber.isDisposed()) {
                                progressAmount.progress = percent;
                                // Megabytes here are decimal: 2500000 bytes shows as 2.5.
                                progressAmount.totalMb = totalBytes / 1000000.0;
                                progressAmount.downloadedMb = totalRead / 1000000.0;
                                subscriber.onNext(progressAmount);
                            }
                        }

                        return bytesRead;
                    }
                });
                } finally {
                    // Closing flushes the buffered bytes to the file even when a read throws.
                    sink.close();
                }

                // Stops the idle and connectivity checks before the unzip or copy, which reads no
                // network data and would otherwise run up the idle count.
                if(timeoutTimer != null) {
                    timeoutTimer.cancel();
                }

                if(queueItem.needUnzip) {
                    try {
                        // Extracts every entry into the dest directory; the zip is deleted only
                        // while a subscriber is still there to be completed.
                        ZipFile zip = new ZipFile(src);
                        zip.extractAll(dest.getAbsolutePath());


                        if (!subscriber.isDisposed()) {
                            src.delete();
                            subscriber.onComplete();
                        }else {
                            if(cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }
                    } catch (IOException e) {
                        if (!subscriber.isDisposed()) {
                            Exception exception = new Exception("Unzip fail: " + e.getMessage());
                            subscriber.onError(exception);
                        }else {
                            if(cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        }
                    }
                }else {
                    // mkdirs creates dest along with its parent directories, and dest itself is
                    // then deleted, leaving the parents in place for the output file at that path.
                    dest.mkdirs();
                    if(dest.exists()) {
                        dest.delete();
                    }

                    try (InputStream inputStream = new FileInputStream(src); OutputStream outputStream = new FileOutputStream(dest)) {
                        // Copies in 2048-byte chunks; read returns -1 at the end of the file,
                        // which ends the loop.
                        byte[] buffer = new byte[2048];
                        int length;
                        while ((length = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, length);
                        }
                    }

                    // The working file is removed whether or not the subscriber is still
                    // listening.
                    src.delete();

                    if(!subscriber.isDisposed()) {
                        subscriber.onComplete();
                    }else {
                        if(cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                }

            }catch (Exception e) {
                // An exception with a null message, or any other message without "CANCEL", goes to
                // onError. A message containing "CANCEL"
                // goes to the cancel listener. After disposal, any exception counts as a cancel.
                if(!subscriber.isDisposed()) {
                    if(e.getMessage() == null) {
                        subscriber.onError(e);
                        subscriber.onComplete();
                    }else if(e.getMessage().contains("CANCEL")) {
                        if(cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }else {
                        subscriber.onError(e);
                    }
                }else {
                    if(cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            }finally {
                // Runs on every exit, including the early returns, so each path through the
                // emission stops the one-second timer.
                timeoutTimer.cancel();
            }
        });
    }

    /**
     * Called from the timer thread when no network is active.
     */
    interface InternetConnectionListener {
        void onDisConnect();
    }

    /**
     * Called from the timer thread once no data has arrived for the configured number of seconds.
     */
    interface TimeoutListener {
        void onTimeout();
    }


}
