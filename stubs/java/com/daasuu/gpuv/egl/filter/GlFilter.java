// Stand-in for GPUVideo (com.daasuu.gpuv, not served): the base GL filter. The stand-in renders
// nothing, so a filter is only a value the app hands to GPUPlayerView and GPUMp4Composer.
package com.daasuu.gpuv.egl.filter;

public class GlFilter {
    public GlFilter() {
    }
}
