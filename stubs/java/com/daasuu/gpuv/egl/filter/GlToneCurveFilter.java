// Stand-in for GPUVideo (com.daasuu.gpuv, not served): the tone-curve GL filter built from an ACV
// stream. The stand-in renders nothing; it reads the stream to its end and closes it.
package com.daasuu.gpuv.egl.filter;

import java.io.IOException;
import java.io.InputStream;

public class GlToneCurveFilter extends GlFilter {
    public GlToneCurveFilter(InputStream input) {
        try {
            byte[] buffer = new byte[4096];
            while (input.read(buffer) != -1) {
                // consumed
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }
}
