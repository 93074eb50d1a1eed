// Stand-in for NatSuite's NatRender blit encoder (the library is not served; GL is a renderer):
// textures are plain ids and a blit draws nothing. copyFrame copies a frame's rows into a tightly
// packed RGBA buffer, dropping the row padding.
package api.natsuite.natrender;

import java.nio.ByteBuffer;

public class GLBlitEncoder {
    private static int lastTexture;

    public static synchronized int getExternalTexture() {
        return ++lastTexture;
    }

    public static void releaseTexture(int texture) {
    }

    public static GLBlitEncoder blitEncoder() {
        return new GLBlitEncoder();
    }

    public static GLBlitEncoder externalBlitEncoder() {
        return new GLBlitEncoder();
    }

    public void blit(int texture) {
    }

    public void blit(int texture, float[] transform) {
    }

    public void release() {
    }

    public static void copyFrame(ByteBuffer src, int width, int height, int stride, ByteBuffer dst) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width * 4; x++) dst.put(y * width * 4 + x, src.get(y * stride + x));
        }
    }
}
