/*
 * YouTube player callback whose flag and video id are captured at creation and later handed, with
 * the ready player, to the static BillingPopup.onYouTubePlayerReady.
 */
package com.skt.massivear.popup;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

public final class BillingPopupYouTubeCallback implements YouTubePlayerCallback {
    private final boolean flag;
    private final String videoId;

    public BillingPopupYouTubeCallback(boolean flag, String videoId) {
        this.flag = flag;
        this.videoId = videoId;
    }

    /**
     * No popup instance is held, because the target method is static.
     */
    @Override
    public final void onYouTubePlayer(YouTubePlayer youTubePlayer) {
        BillingPopup.onYouTubePlayerReady(flag, videoId, youTubePlayer);
    }
}
