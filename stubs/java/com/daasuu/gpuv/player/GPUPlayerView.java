// Stand-in for GPUVideo (com.daasuu.gpuv, not served): the GL player view. Here a plain FrameLayout
// holding a TextureView that the ExoPlayer draws its video on, unfiltered; the GL filter and the
// scale type are only kept.
package com.daasuu.gpuv.player;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daasuu.gpuv.egl.filter.GlFilter;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class GPUPlayerView extends FrameLayout {

    private final TextureView textureView;
    private SimpleExoPlayer player;
    private GlFilter glFilter;
    private PlayerScaleType playerScaleType;

    public GPUPlayerView(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GPUPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        if (this.player != null) this.player.clearVideoTextureView(textureView);
        this.player = player;
        if (player != null) player.setVideoTextureView(textureView);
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
