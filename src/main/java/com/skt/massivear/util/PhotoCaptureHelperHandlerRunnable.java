/*
 * A runnable that holds a PhotoCaptureHelper, an Android Handler and an int result. Each run
 * passes that Handler and result to the helper's onPixelCopyFinishedOnHandler, with the values
 * fixed at construction.
 */
package com.skt.massivear.util;

import android.os.Handler;

public final class PhotoCaptureHelperHandlerRunnable implements Runnable {
    public final PhotoCaptureHelper helper;
    public final Handler handler;
    public final int result;

    public PhotoCaptureHelperHandlerRunnable(PhotoCaptureHelper helper, Handler handler, int result) {
        this.helper = helper;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final void run() {
        helper.onPixelCopyFinishedOnHandler(handler, result);
    }
}
