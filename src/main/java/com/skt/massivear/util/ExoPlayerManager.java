/*
 * Keeps one shared pool of LIMIT ExoPlayer instances for gallery list positions, plus a map from
 * each position to the PlayerView that shows it. A position picks its pool slot as position %
 * LIMIT, so positions 2, 7 and 12 share slot 2, and whichever was set up last owns it. Callers
 * build players with simpleExoInit or simpleExoInitAll, give a URL to setMediaSource, then call
 * setPrepare for a position to load that URL into the slot. With caching on, media is read through
 * a disk cache under the app cache directory and filled over HTTP.
 */
package com.skt.massivear.util;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.video.VideoListener;
import com.skt.massivear.fragment.opengallery.detail.VideoResize;

import java.io.File;
import java.util.HashMap;

public class ExoPlayerManager {
    private static ExoPlayerManager instance = null;
    private final String TAG = "!!!ExoPlayerManager!!!";

    private AppCompatActivity activity;

    /**
     * Subfolder of the activity cache directory that backs simpleCache. SimpleCache allows only
     * one instance per folder, and the singleton builds it only once.
     */
    private final String CACHE_PATH = "exo_cache";

    // 3d gallery 썸네일 플레이어 맵
    private HashMap<Integer, PlayerView> playerMap;
    // Simple Player Object Array
    private SimpleExoPlayer[] simpleExoPlayerArr;
    /**
     * Every player built here shares this load control, so all slots use the same buffering
     * thresholds.
     */
    private DefaultLoadControl loadControl;
    private SimpleCache simpleCache;
    private HttpDataSource.Factory httpDataSourceFactory;
    private DataSource.Factory cacheDataSourceFactory;

    /**
     * Holds the last URL given to setMediaSource and stays null until the first call. setPrepare
     * hands this single item to whichever slot it targets, so call setMediaSource before each
     * setPrepare.
     */
    private MediaItem mediaItem;

    /**
     * Sets the pool size. For example, position 13 uses slot 13 % 5 = 3, so at most five players
     * exist at once.
     */
    public static final int LIMIT = 5;

    private ExoPlayerManager(AppCompatActivity activ){
        playerMap = new HashMap<>();
        simpleExoPlayerArr = new SimpleExoPlayer[LIMIT];
        // Buffers at least 5 s and at most 10 s, starts playback after 2.5 s and after a rebuffer
        // 5 s. A byte target of -1 lets the library choose one, and the time thresholds win over
        // the size threshold.
        loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(5000, 10000, 2500, 5000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();
        // 캐시 설정 ////////////////////////////////////////////////////////////////////////////
        File cache = new File(activ.getCacheDir(), CACHE_PATH);
        // NoOpCacheEvictor never removes entries, so the folder keeps growing. ExoDatabaseProvider
        // holds the cache index.
        simpleCache = new SimpleCache(cache, new NoOpCacheEvictor(), new ExoDatabaseProvider(activ.getApplicationContext()));
        // Uses the library's default user agent, 8 s connect and read timeouts, and follows
        // redirects that change protocol, such as http to https.
        httpDataSourceFactory = new DefaultHttpDataSourceFactory(ExoPlayerLibraryInfo.DEFAULT_USER_AGENT, 8 * 1000, 8 * 1000, true);
        // Serves reads from simpleCache first. On a miss it fetches through the HTTP factory and
        // stores the bytes in the cache.
        cacheDataSourceFactory = new CacheDataSource.Factory()
                .setCache(simpleCache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory);
        activity = activ;
    }

    /**
     * Each call keeps the given activity, which later players and resizes use.
     */
    public static ExoPlayerManager getInstance(AppCompatActivity activ){
        // Only the first call's activity sets the cache folder. Later activities reuse that cache
        // and load control.
        if(instance == null){
            instance = new ExoPlayerManager(activ);
        }
        instance.activity = activ;
        return instance;
    }

    public void clearPlayerMap(){
        playerMap.clear();
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect mapSize and releaseAll.
     */
    public HashMap<Integer, PlayerView> getHashMap(){
        return playerMap;
    }

    public PlayerView getPlayerView(int position){
        return playerMap.get(position);
    }

    /**
     * Stays null until a simpleExoInit call fills the slot. A negative position gives a negative
     * index and throws ArrayIndexOutOfBoundsException.
     */
    public SimpleExoPlayer getSimpleExo(int position) {
        return simpleExoPlayerArr[position % LIMIT];
    }

    public boolean isContainMap(int position){
        return playerMap.containsKey(position);
    }

    public int mapSize(){
        return playerMap.size();
    }

    public void putPlayerMap(int position, PlayerView playerView){
        playerMap.put(position, playerView);
    }

    public void releaseAll(){
        // Detaches each mapped view from its player before the players are released. An exception
        // for one entry is printed and the loop goes on.
        for(int key : playerMap.keySet()){
            try{
                playerMap.get(key).setPlayer(null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        playerMap.clear();

        // Released players stay in the array, and a released ExoPlayer cannot be reused, so the
        // slots must be rebuilt by simpleExoInit or simpleExoInitAll before playing again.
        for(int i = 0; i < simpleExoPlayerArr.length; i++){
            try{
                if(simpleExoPlayerArr[i] != null){
                    simpleExoPlayerArr[i].release();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void releasePosition(int position){
        try{
            // Releasing a slot affects every position with the same remainder, e.g. releasing 1
            // also stops position 6. An empty slot throws NullPointerException, which is caught
            // and printed.
            simpleExoPlayerArr[position % LIMIT].release();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void removePlayerMap(int position){
        playerMap.remove(position);
    }

    public void setMediaSource(String url){
        mediaItem = MediaItem.fromUri(url);
    }

    public void setPause(int position) {
        try {
            // Rewinds before pausing so the next play starts from the beginning. Any exception,
            // such as an empty slot, is only printed.
            simpleExoPlayerArr[position % LIMIT].seekTo(0);
            simpleExoPlayerArr[position % LIMIT].pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPrepare(int position){
        // Nothing here is caught, so an empty slot throws. Steps: set the item, start loading with
        // prepare, loop the single item, then rewind.
        simpleExoPlayerArr[position % LIMIT].setMediaItem(mediaItem);		// set media source
        simpleExoPlayerArr[position % LIMIT].prepare();
        simpleExoPlayerArr[position % LIMIT].setRepeatMode(Player.REPEAT_MODE_ONE);
        simpleExoPlayerArr[position % LIMIT].seekTo(0);
    }

    // 3dgallery simpleExo init cache(Y)
    public void simpleExoInit(int position) {
        simpleExoInit(position, true);
    }

    public void simpleExoInit(int position, boolean isCache) {

        // With isCache the media source factory reads through the shared cache. Otherwise the
        // builder's default sources fetch directly.
        if(isCache) {
            simpleExoPlayerArr[position % LIMIT] = new SimpleExoPlayer.Builder(activity)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(cacheDataSourceFactory))
                    .setLoadControl(loadControl)
                    .build();
        } else {
            simpleExoPlayerArr[position % LIMIT] = new SimpleExoPlayer.Builder(activity)
                    .setLoadControl(loadControl)
                    .build();
        }
        // video resize
        simpleExoPlayerArr[position % LIMIT].addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onRenderedFirstFrame() {
                VideoResize.resize(activity, ExoPlayerManager.this, position);
            }
        });
    }

    // 3dgallery simpleExoPlayArr init cache(Y)
    public void simpleExoInitAll(){
        simpleExoInitAll(true);
    }

    /**
     * Fills all five slots with the same settings as simpleExoInit, but adds no first-frame resize
     * listener.
     */
    public void simpleExoInitAll(boolean isCache) {
        if(isCache){
            for(int i = 0; i < LIMIT; i++){
                simpleExoPlayerArr[i] = new SimpleExoPlayer.Builder(activity)
                        .setMediaSourceFactory(new DefaultMediaSourceFactory(cacheDataSourceFactory))
                        .setLoadControl(loadControl)
                        .build();
            }
        }else{
            for(int i = 0; i < LIMIT; i++){
                simpleExoPlayerArr[i] = new SimpleExoPlayer.Builder(activity)
                        .setLoadControl(loadControl)
                        .build();
            }
        }

    }

}
