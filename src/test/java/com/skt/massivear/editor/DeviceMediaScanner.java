/*
 * A Robolectric shadow for MediaScannerConnection that records scans through the parent shadow and
 * then reports each path to the callback with a file URI, so code waiting for scan completion goes
 * on.
 */
package com.skt.massivear.editor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/** The device's media scanner, which reports each scanned file back (Robolectric's only records them). */
@Implements(MediaScannerConnection.class)
public class DeviceMediaScanner extends ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        // Calls the parent first so the scan is still recorded as Robolectric does.
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        if (callback != null) {
            // Calls back once per path in order; a null callback skips the calls.
            for (String path : paths) callback.onScanCompleted(path, Uri.fromFile(new File(path)));
        }
    }
}
