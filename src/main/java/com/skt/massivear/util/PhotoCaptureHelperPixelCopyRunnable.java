/*
 * A runnable that holds a PhotoCaptureHelper, a success flag and an int result. Each run calls
 * onPixelCopyFinished with the values captured at construction, unchanged.
 */
package com.skt.massivear.util;

public final class PhotoCaptureHelperPixelCopyRunnable implements Runnable {
    public final PhotoCaptureHelper helper;
    public final boolean success;
    public final int result;

    public PhotoCaptureHelperPixelCopyRunnable(PhotoCaptureHelper helper, boolean success, int result) {
        this.helper = helper;
        this.success = success;
        this.result = result;
    }

    @Override
    public final void run() {
        helper.onPixelCopyFinished(success, result);
    }
}
