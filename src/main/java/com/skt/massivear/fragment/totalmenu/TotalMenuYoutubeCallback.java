/*
 * YouTubePlayerCallback that remembers an adapter and a page position. When the library supplies a
 * YouTubePlayer, it hands both the position and the player to the adapter's onYouTubePlayerReady.
 */
package com.skt.massivear.fragment.totalmenu;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

public final /* synthetic */ class TotalMenuYoutubeCallback implements YouTubePlayerCallback {
    public final /* synthetic */ TotalMenuYoutubeViewPagerAdapter adapter;
    /**
     * Fixed at construction, so the player delivered later is matched to the page index this
     * callback was created with.
     */
    public final /* synthetic */ int position;

    public /* synthetic */ TotalMenuYoutubeCallback(TotalMenuYoutubeViewPagerAdapter totalMenuYoutubeViewPagerAdapter, int i) {
        this.adapter = totalMenuYoutubeViewPagerAdapter;
        this.position = i;
    }

    @Override // com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
    public final void onYouTubePlayer(YouTubePlayer youTubePlayer) {
        this.adapter.onYouTubePlayerReady(this.position, youTubePlayer);
    }
}
