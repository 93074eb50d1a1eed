package api.natsuite.natdevice.utility;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import api.natsuite.natdevice.MediaDevice;
import api.natsuite.natrender.GLBlitEncoder;
import api.natsuite.natrender.GLRenderContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Semaphore;

/**
 * A simple renderer that composites frames from a texture into a pixel buffer
 */
public final class FrameRenderer {

    /*
    Rendering State
     */

    private final float[] previewTransform = new float[16];
    private final ImageReader imageReader;
    private final ByteBuffer pixelBuffer;

    /*
    Graphics State
     */

    private final GLRenderContext renderContext;
    private final Handler handler;
    private int externalTextureID;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private GLBlitEncoder blitEncoder;

    /*
    Delegate
     */

    private final Handler delegateHandler;
    public MediaDevice.FrameDelegate delegate;

    /*
    Singleton
     */

    private static final HandlerThread imageReaderThread = new HandlerThread("NatDevice Camera Thread");
    static {
        imageReaderThread.start();
    }

    /**
     * Create a frame renderer
     *
     * @param width Frame width
     * @param height Frame height
     * @param orientation Frame orientation
     * @param delegateHandler Frame delegate handler
     */
    public FrameRenderer (int width, int height, int orientation, Handler delegateHandler) {
        this.delegateHandler = delegateHandler;
        this.rotation = correctedRotation(orientation);
        // Odd quarter turns are sideways, so the output swaps width and height. For example,
        // 1920x1080 at rotation 1 gives 1080x1920 and a buffer of 1080*1920*4 = 8,294,400 bytes.
        int shouldSwap = rotation % 2;
        final int destWidth = shouldSwap == 0 ? width : height, destHeight = shouldSwap == 0 ? height : width;
        this.pixelBuffer = ByteBuffer.allocateDirect(destWidth * destHeight * 4) // RGBA8888
                .order(ByteOrder.nativeOrder());
        this.imageReader = ImageReader.newInstance(destWidth, destHeight, PixelFormat.RGBA_8888, 3);
        // Image callbacks run on the one static thread that all renderers share, not on the render
        // thread.
        this.imageReader.setOnImageAvailableListener(imageReaderCallback, new Handler(imageReaderThread.getLooper()));
        // The GL context draws into the reader's surface, so every swapBuffers produces one reader
        // image.
        this.renderContext = new GLRenderContext(null, imageReader.getSurface(), false);
        this.renderContext.start();
        this.handler = new Handler(this.renderContext.getLooper());
        // Block until the render thread has created the texture and surface, so surface() has a
        // value once the constructor returns.
        Semaphore sem = new Semaphore(0);
        this.handler.post(new Runnable() {
            @Override
            public void run () {
                externalTextureID = GLBlitEncoder.getExternalTexture();
                surfaceTexture = new SurfaceTexture(externalTextureID);
                surface = new Surface(surfaceTexture);
                // Frame callbacks run on the render thread, where the GL context is current.
                surfaceTexture.setOnFrameAvailableListener(surfaceTextureCallback, handler);
                // The producer writes unrotated frames; the rotation is applied later in the blit.
                surfaceTexture.setDefaultBufferSize(width, height);
                blitEncoder = GLBlitEncoder.externalBlitEncoder();
                sem.release();
            }
        });
        try {
            sem.acquire();
        } catch (InterruptedException ignored) {}
    }

    /**
     * Get the render surface for rendering frames into.
     * This must be released via `release()`
     */
    public Surface surface () {
        return surface;
    }

    /**
     * Release resources
     */
    public void release () {
        // The delegate is cleared first so a frame already in flight skips delivery.
        delegate = null;
        imageReader.setOnImageAvailableListener(null, null);
        surface.release();
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        // Posted before quitSafely so the texture and encoder are freed on the GL thread before
        // its looper exits.
        handler.post(new Runnable() {
            @Override
            public void run () {
                GLBlitEncoder.releaseTexture(externalTextureID);
                blitEncoder.release();
            }
        });
        renderContext.quitSafely();
        try {
            renderContext.join();
        } catch (InterruptedException ignored) {}
        // Closed only after the render thread has stopped drawing into its surface.
        imageReader.close();
    }

    /**
     * Get the corrected rotation that uses only `90` deg modifiers
     *
     * @param rotation Input rotation
     *
     * @return Rotation in quarter turns, from `0` to `3`
     */
    private static int correctedRotation (int rotation) {
        // Both 2 and any unlisted value map to 0.
        switch (rotation) {
            case 0: return 2;
            case 1: return 1;
            case 3: return 3;
            default: return 0;
        }
    }

    private final int rotation;

    /*
    Callbacks
     */

    private final SurfaceTexture.OnFrameAvailableListener surfaceTextureCallback = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable (SurfaceTexture surfaceTexture) {
            try {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(previewTransform);
            } catch (Exception ex) { // Swallow any surfaceTexture released exceptions
                return;
            }
            // Flip vertically and rotate about the texture centre (0.5, 0.5). The angle is
            // (rotation - 1) * 90: rotation 1 gives 0 degrees, 2 gives 90, 3 gives 180 and 0 gives
            // -90.
            Matrix.translateM(previewTransform, 0, 0.5f, 0.5f, 0f);
            Matrix.scaleM(previewTransform, 0, 1.f, -1.f, 1.f);
            Matrix.rotateM(previewTransform, 0, (rotation - 1) * +90.f, 0.f, 0.f, +1.f);
            Matrix.translateM(previewTransform, 0, -0.5f, -0.5f, 0f);
            blitEncoder.blit(externalTextureID, previewTransform);
            // This timestamp becomes the timestamp of the reader image.
            renderContext.setPresentationTime(surfaceTexture.getTimestamp());
            renderContext.swapBuffers(); // This triggers the ImageAvailable callback
        }
    };

    private final ImageReader.OnImageAvailableListener imageReaderCallback = new ImageReader.OnImageAvailableListener () {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            try {
                // A null image throws here and is silently dropped by the catch below.
                Image image = imageReader.acquireLatestImage();
                Image.Plane plane = image.getPlanes()[0];
                ByteBuffer data = plane.getBuffer();
                int width = image.getWidth(), height = image.getHeight();
                int stride = plane.getRowStride();
                long timestamp = image.getTimestamp();
                GLBlitEncoder.copyFrame(data, width, height, stride, pixelBuffer);
                // The image is closed before delivery so its reader slot is freed while the
                // delegate runs.
                image.close();
                // Wait for the delegate, because the next frame reuses pixelBuffer. The delegate
                // must not keep the buffer after onFrame returns. A slow delegate stalls every
                // renderer on the shared thread.
                Semaphore sem = new Semaphore(0);
                delegateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null)
                            delegate.onFrame(pixelBuffer, width, height, timestamp);
                        sem.release();
                    }
                });
                sem.acquire();
            } catch (Exception ignored) {}
        }
    };
}
