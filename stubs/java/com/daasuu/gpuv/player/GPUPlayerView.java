// Stand-in for GPUVideo (com.daasuu.gpuv, not served): the GL player view. As the library's view
// does, it hands the ExoPlayer a Surface on its own SurfaceTexture; here nothing draws that texture
// on the screen (a renderer), and the GL filter and the scale type are only kept.
package com.daasuu.gpuv.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.widget.FrameLayout;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class GPUPlayerView extends FrameLayout {

    private final Surface surface = new Surface(new SurfaceTexture(0));
    private SimpleExoPlayer player;
    private GlFilter glFilter;
    private PlayerScaleType playerScaleType;

    public GPUPlayerView(Context context) {
        super(context);
    }

    public GPUPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        if (this.player != null) this.player.clearVideoSurface(surface);
        this.player = player;
        if (player != null) player.setVideoSurface(surface);
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    public void setPlayerScaleType(PlayerScaleType playerScaleType) {
        this.playerScaleType = playerScaleType;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
