package com.skt.massivear.fragment.totalmenu;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

/**
 * Receives the player once it is available; the page index is fixed at creation, so the player is
 * tied to the page that asked for it even if pages move.
 */
public final /* synthetic */ class TotalMenuYoutubeCallback implements YouTubePlayerCallback {
    public final /* synthetic */ TotalMenuYoutubeViewPagerAdapter f$0;
    public final /* synthetic */ int f$1;

    public /* synthetic */ TotalMenuYoutubeCallback(TotalMenuYoutubeViewPagerAdapter totalMenuYoutubeViewPagerAdapter, int i) {
        this.f$0 = totalMenuYoutubeViewPagerAdapter;
        this.f$1 = i;
    }

    @Override // com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
    public final void onYouTubePlayer(YouTubePlayer youTubePlayer) {
        this.f$0._lambda$instantiateItem$0$TotalMenuYoutubeViewPagerAdapter(this.f$1, youTubePlayer);
    }
}
