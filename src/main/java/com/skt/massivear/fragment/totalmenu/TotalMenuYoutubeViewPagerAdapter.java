/*
 * Pages a list of YouTube video ids, giving each page its own player view with a transparent
 * overlay stacked above it. When a page's player becomes ready, onYouTubePlayerReady cues that
 * page's video and records the player by position. destroyItem releases the player and drops the
 * record, so the map holds only pages that are currently built.
 */
package com.skt.massivear.fragment.totalmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;

import java.util.HashMap;
import java.util.List;

public class TotalMenuYoutubeViewPagerAdapter extends PagerAdapter {

    private final String TAG = "!!!TotalMenuFragment youtube!!!";

    private Context context;
    private List<String> itemList;
    /**
     * Always 0 here, so each video is cued from its start.
     */
    private float startTime = 0;

    private HashMap<Integer, YouTubePlayer> youtubeHashMap = new HashMap<>();

    public TotalMenuYoutubeViewPagerAdapter(Context context, List<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Compared by identity, because instantiateItem returns the inflated view itself as the
        // page key.
        return view == (ConstraintLayout) object;
    }

    /**
     * Returns the live map, not a copy, so callers see players added and removed as pages are
     * built and destroyed.
     */
    public HashMap<Integer, YouTubePlayer> getYoutubeHashMap(){
        return this.youtubeHashMap;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.total_viewpager_youtube, container, false);

        YouTubePlayerView youTubePlayerView = view.findViewById(R.id.total_youtube_view);
        ImageView youtubeLayout = view.findViewById(R.id.total_youtube_view_layout);
        // Raising the overlay above the player lets onOverlayTouch see touches before the player
        // view does.
        youtubeLayout.setZ(1);

        youTubePlayerView.getYouTubePlayerWhenReady(new TotalMenuYoutubeCallback(this, position));
        youtubeLayout.setOnTouchListener(TotalMenuYoutubeTouchListener.INSTANCE);

        container.addView(view);

        return view;
    }

    /**
     * cueVideo loads the video without starting playback. The entry at this position is used as
     * the video id.
     */
    void onYouTubePlayerReady(int position, YouTubePlayer youTubePlayer) {
            youTubePlayer.cueVideo(itemList.get(position), startTime);
            youtubeHashMap.put(position, youTubePlayer);
    }

    static boolean onOverlayTouch(View v, MotionEvent event) {
            // A touch on the overlay stops the base pager taking input. ACTION_UP or ACTION_CANCEL
            // turns input back on. Returning false lets the touch continue to other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                FragmentHelper.getBaseFragment().setUserInputEnabled(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                FragmentHelper.getBaseFragment().setUserInputEnabled(true);
            }
            return false;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        YouTubePlayerView youTubePlayerView = view.findViewById(R.id.total_youtube_view);
        // The player is released before its entry is removed and the view is detached, so a
        // destroyed page keeps no live player.
        youTubePlayerView.release();
        youtubeHashMap.remove(position);
        container.removeView(view);
        container.invalidate();
    }
}
