// Stand-in for GPUVideo (com.daasuu.gpuv, not served): the composer's fill mode.
package com.daasuu.gpuv.composer;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
