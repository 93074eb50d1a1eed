// Stand-in for GPUVideo (com.daasuu.gpuv, not served): the GL video composer. It renders nothing:
// start() copies the input file to the output path on a background thread, then reports progress
// 1.0 and onCompleted, or onFailed on an IO error; after cancel() it reports onCanceled instead.
package com.daasuu.gpuv.composer;

import com.daasuu.gpuv.egl.filter.GlFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the file instead of composing; the filter and fill mode are stored but never applied,
 * unlike GPUVideo, which draws each frame through the filter.
 */
public class GPUMp4Composer {

    public interface Listener {
        void onProgress(double progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private GlFilter filter;
    private FillMode fillMode;
    private Listener listener;
    private volatile boolean canceled;

    public GPUMp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public GPUMp4Composer filter(GlFilter filter) {
        this.filter = filter;
        return this;
    }

    public GPUMp4Composer fillMode(FillMode fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public GPUMp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public GPUMp4Composer start() {
        final Listener l = listener;
        Thread thread = new Thread(() -> {
            try {
                copy(new File(srcPath), new File(destPath));
            } catch (Exception e) {
                if (l != null) l.onFailed(e);
                return;
            }
            if (l != null && canceled) {
                l.onCanceled();
            } else if (l != null) {
                l.onProgress(1.0);
                l.onCompleted();
            }
        }, "GPUMp4Composer");
        thread.start();
        return this;
    }

    public void cancel() {
        // Does not interrupt the copy, which runs to its end; the flag is read only once the copy
        // is done.
        canceled = true;
    }

    private static void copy(File src, File dest) throws IOException {
        if (src.getCanonicalFile().equals(dest.getCanonicalFile())) return;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
