// Stand-in for GPUVideo (com.daasuu.gpuv, not served): a preset GL filter; renders nothing here.
package com.daasuu.gpuv.egl.filter;

public class GlBoxBlurFilter extends GlFilter {
    public GlBoxBlurFilter() {
    }
}
