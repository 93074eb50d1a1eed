// Stand-in for GPUVideo (com.daasuu.gpuv, not served): how GPUPlayerView fits the video.
package com.daasuu.gpuv.player;

public enum PlayerScaleType {
    RESIZE_FIT_WIDTH,
    RESIZE_FIT_HEIGHT
}
