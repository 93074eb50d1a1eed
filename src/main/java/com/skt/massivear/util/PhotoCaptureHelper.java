/*
 * Copies a SurfaceView's pixels into a bitmap with PixelCopy and saves it as a JPEG in the app's
 * external files directory. init must run first to supply the Context and view. capturePhoto
 * allocates a bitmap the size of the view and starts the copy, whose result comes back through
 * onPixelCopyFinished. The save then runs on a new thread, and the outcome is posted through a
 * Handler made on the callback thread so that the PhotoCaptureListener hears of it there. The
 * singleton shares the bitmap of the latest capture between these steps in one field.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoCaptureHelper implements PixelCopy.OnPixelCopyFinishedListener {
    private static PhotoCaptureHelper instance = null;

    private Context context;
    private PhotoCaptureListener onPhotoCaptureListener;

    private SurfaceView surfaceView;

    private Bitmap destBitmap = null;

    private PhotoCaptureHelper() {

    }

    public static PhotoCaptureHelper getInstance() {
        if (instance == null) {
            instance = new PhotoCaptureHelper();
        }
        return instance;
    }

    /**
     * Writes destBitmap as a quality-50 JPEG named capture_ plus the current milliseconds; returns
     * true only when the whole write finishes and false on any exception, and the stream is closed
     * even when compression throws.
     */
    private boolean saveBitmapToFile() {
        String text = "start";
        try {
            long start = System.currentTimeMillis();

            // The name has millisecond resolution.
            String id = "capture_" + Long.toString(System.currentTimeMillis());
            String jpeg = ".jpg";
            String fileName = id + jpeg;
            File path = context.getExternalFilesDir(null);
            text = path.getAbsolutePath();
            File file = new File(path.getAbsoluteFile(), fileName);
            text += file.getAbsolutePath();
            FileOutputStream ostream = new FileOutputStream(file);

            try {
                destBitmap.compress(Bitmap.CompressFormat.JPEG, 50, ostream);

                ostream.flush();
            } finally {
                ostream.close();
            }

            long end = (System.currentTimeMillis() - start) / 1000;
            text = "end" + end;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only the AR path captures; with isAr false, no view, or a view with a zero side, it returns
     * without calling the listener. top holds the view height.
     */
    public void capturePhoto(boolean isAr) {
        int top = 0, width = 0;

        if (surfaceView == null) return;

        if (isAr) {
            top = surfaceView.getHeight();
            width = surfaceView.getWidth();
        } else {
            return;
        }

        if (width < 1 || top < 1) return;

        // RGB_565 stores 2 bytes per pixel with no alpha, so a 1080×1920 view needs about 4 MB.
        destBitmap = Bitmap.createBitmap(width, top, Bitmap.Config.RGB_565);

        if (isAr) {
            // The copy result is delivered on the view's own handler thread.
            PixelCopy.request(surfaceView, destBitmap, PhotoCaptureHelper.this, surfaceView.getHandler());
        }
    }

    public void init(Context context, SurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        String text = "copyResult : " + copyResult;

        Handler handler = new Handler();
        new Thread(new PhotoCaptureHelperHandlerRunnable(this, handler, copyResult)).start();
    }

    void onPixelCopyFinishedOnHandler(Handler handler, int copyResult) {
        // Saving runs only when the copy succeeded. copyResult reaches the listener whenever
        // the copy or the saving fails.
        boolean bSaved = copyResult == PixelCopy.SUCCESS && saveBitmapToFile();

        // Posting sends the result back to the thread that made the Handler, so the listener does
        // not run on the saving thread.
        handler.post(new PhotoCaptureHelperPixelCopyRunnable(this, bSaved, copyResult));
    }

    /**
     * With no listener set, the result is dropped; a failure that carries PixelCopy.SUCCESS as its
     * code means the copy worked and the file save failed.
     */
    void onPixelCopyFinished(boolean bSaved, int copyResult) {
        if(bSaved == true) {
            if (onPhotoCaptureListener != null)
                onPhotoCaptureListener.onPhotoCaptureSuccess();
        }else{
            if (onPhotoCaptureListener != null)
                onPhotoCaptureListener.onPhotoCaptureFail(copyResult);
        }
    }

    public void setOnCaptureCallback(PhotoCaptureListener captureCallback) {
        onPhotoCaptureListener = captureCallback;
    }
}
