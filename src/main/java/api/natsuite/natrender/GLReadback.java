package api.natsuite.natrender;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Semaphore;

/**
 * GL Readback utility
 */
public class GLReadback implements Readback {

    /*
    Singleton
     */

    static {
        // Provides the native copyFrame and baseAddress.
        System.loadLibrary("NatRender");
    }

    /*
    Rendering state
     */

    private final ByteBuffer pixelBuffer;

    /*
    Graphics State
     */

    private final ImageReader imageReader;
    private final HandlerThread imageReaderThread = new HandlerThread("NatRender GLReadback");
    private GLBlitEncoder blitEncoder;
    private final GLRenderContext renderContext;
    private final Handler renderContextHandler;
    private final Readback.Callback callback;
    private final Handler callbackHandler;

    /**
     * Create a GLReadback for reading out GL textures.
     *
     * @param width Pixel buffer width
     * @param height Pixel buffer height
     * @param sharedContext GL shared context
     * @param callback Callback for reading out pixel buffers
     * @param callbackOnReaderThread Invoke callback inline on the image reader thread instead of the calling thread
     */
    public GLReadback (int width, int height, EGLContext sharedContext, Readback.Callback callback, boolean callbackOnReaderThread) {
        this.imageReaderThread.start();
        this.imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        this.imageReader.setOnImageAvailableListener(imageHandler, new Handler(imageReaderThread.getLooper()));
        this.pixelBuffer = ByteBuffer.allocateDirect(width * height * 4) // RGBA8888
                .order(ByteOrder.nativeOrder());
        // The shared context lets this context read textures created by the caller.
        this.renderContext = new GLRenderContext(sharedContext, imageReader.getSurface(), false);
        this.renderContext.start();
        this.renderContextHandler = new Handler(this.renderContext.getLooper());
        this.callback = callback;
        // Without inline dispatch, callbacks go to the looper of the constructing thread.
        this.callbackHandler = callbackOnReaderThread ? null : new Handler(Looper.myLooper());
        // Created asynchronously. Handler FIFO order ensures it is set before any blit posted by
        // readback.
        this.renderContextHandler.post(() -> {
            this.blitEncoder = GLBlitEncoder.blitEncoder();
        });
    }

    /**
     * Perform a readback
     *
     * @param texture Source texture to read back
     * @param presentationTime Presentation timestamp
     */
    @Override
    public void readback (int texture, long presentationTime) {
        Semaphore readbackCompleteSemaphore = new Semaphore(0);
        renderContextHandler.post(() -> {
            this.blitEncoder.blit(texture);
            // Released before the swap, so readback returns once the blit is issued. The pixels
            // arrive later through the callback.
            readbackCompleteSemaphore.release();
            this.renderContext.setPresentationTime(presentationTime);
            this.renderContext.swapBuffers();
        });
        // Wait for the blit to be issued
        try {
            readbackCompleteSemaphore.acquire();
        } catch (InterruptedException ignored) {}
    }

    /**
     * Release resources
     */
    @Override
    public void release () {
        // Detach first so no new callbacks start.
        imageReader.setOnImageAvailableListener(null, new Handler(Looper.getMainLooper()));
        // Join the reader thread before closing the reader so no callback is still copying from an
        // image.
        imageReaderThread.quit();
        // Wakes a callback still waiting on its dispatched readback so the join can complete.
        imageReaderThread.interrupt();
        try {
            imageReaderThread.join();
        } catch (InterruptedException ignored) {}
        // Posted before quitSafely so the encoder is released on the GL thread, and the reader is
        // closed only after any queued swaps have run.
        renderContextHandler.post(() -> {
            blitEncoder.release();
            imageReader.close();
        });
        renderContext.quitSafely();
    }

    /*
    Callbacks
     */

    private final ImageReader.OnImageAvailableListener imageHandler = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Copy image
            final Image image = reader.acquireLatestImage();
            // Null when no new image is pending.
            if (image == null)
                return;
            Image.Plane plane = image.getPlanes()[0];
            final int width = image.getWidth();
            final int height = image.getHeight();
            final long timestamp = image.getTimestamp();
            // Strips row padding into the tightly packed buffer. Rows may be longer than width*4
            // bytes.
            copyFrame(plane.getBuffer(), plane.getRowStride(), pixelBuffer, width, height);
            image.close();
            // If we have a callback handler, dispatch callback
            if (callbackHandler != null) {
                // Wait for the callback, because the next image overwrites pixelBuffer.
                final Semaphore semaphore = new Semaphore(0);
                callbackHandler.post(() -> {
                    callback.onReadback(timestamp, pixelBuffer);
                    semaphore.release();
                });
                try {
                    semaphore.acquire();
                } catch (InterruptedException ignored) {}
            }
            // Otherwise dispatch inline
            else {
                // Runs on the reader thread. The same buffer reuse applies.
                callback.onReadback(timestamp, pixelBuffer);
            }
        }
    };

    /*
    Helpers
     */

    /**
     * Get native address for `ByteBuffer` instance
     */
    public static native long baseAddress (ByteBuffer buffer);

    /**
     * Copy an `ImageReader` plane into the pixel buffer
     */
    private native void copyFrame (ByteBuffer plane, int rowStride, ByteBuffer pixelBuffer, int width, int height);
}
