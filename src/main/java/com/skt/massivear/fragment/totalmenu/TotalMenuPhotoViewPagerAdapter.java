/*
 * Pages a gallery list in a ViewPager2, showing each entry either as an image or as a video. Video
 * players are kept in a shared ExoPlayerManager keyed by adapter position. So any change that
 * shifts positions (prepending or deleting) releases or removes the players involved and then
 * refreshes the whole list. isFirst lets the page that is current on its first bind start playing
 * once, and the mutators reset it so this happens again after a change.
 */
package com.skt.massivear.fragment.totalmenu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.skt.massivear.R;
import com.skt.massivear.fragment.opengallery.post.GalleryData;
import com.skt.massivear.util.ExoPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TotalMenuPhotoViewPagerAdapter extends RecyclerView.Adapter<TotalMenuPhotoViewPagerAdapter.DetailViewHolder> {

    private final String TAG = "!!!DetailAdapter!!!";

    private Context mContext = null;
    private List<GalleryData> itemList = new ArrayList<>();
    private ViewPager2 viewPager;
    private ExoPlayerManager exoManager;
    /**
     * Reset to true by addAllItemsForward and deleteItem. It is cleared the first time the current
     * page is bound.
     */
    public boolean isFirst = true;


    class DetailViewHolder extends RecyclerView.ViewHolder {

        PlayerView exoplayer;
        ImageView itemImage;

        public DetailViewHolder(View view) {
            super(view);

            exoplayer = view.findViewById(R.id.total_full_photo_exo_player);
            itemImage = view.findViewById(R.id.total_full_photo_main);

            // Taps on the video surface go to this holder's gesture detector, not to the player's
            // own controller handling.
            exoplayer.getVideoSurfaceView().setOnTouchListener(new TotalMenuPhotoDetailTouchListener(this));
        }

        /**
         * Always consumes the event, so only the detector's single-tap logic reacts to touches on
         * the video.
         */
        boolean onVideoSurfaceTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
        }

        public void onBind(int position) {
            GalleryData temp = itemList.get(position);

            // Entries without a file show a placeholder and return early, so they never take part
            // in the isFirst autoplay check.
            if (temp.getFileUrl() == null) {
                exoplayer.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(R.drawable.img_none_2columns)
                        .into(itemImage);
                return;
            } else {
                if (temp.isVideo()) {
                    exoplayer.setVisibility(View.VISIBLE);
                    itemImage.setVisibility(View.GONE);

                    exoplayer.hideController();
                    // The view is registered for every bound video, but a player is only built for
                    // pages within two of the current item. For example, with the current item 5,
                    // positions 3 to 7 get a prepared player.
                    exoManager.putPlayerMap(position, exoplayer);

                    if( viewPager.getCurrentItem()-2 <= position && position <= viewPager.getCurrentItem()+2 ) {
                        // Detaching the old player before simpleExoInit keeps the view from
                        // holding a player that is being replaced at this position.
                        exoManager.getPlayerView(position).setPlayer(null);
                        exoManager.simpleExoInit(position, false);
                        exoManager.setMediaSource(temp.getFileUrl());
                        exoManager.setPrepare(position);
                        exoManager.getPlayerView(position).setPlayer(exoManager.getSimpleExo(position));

                    }
                }
                else {
                    exoplayer.setVisibility(View.GONE);
                    itemImage.setVisibility(View.VISIBLE);

                    File file = new File(temp.getFileUrl());
                    BitmapFactory.Options options = getBitmapSize(file);

                    // Compares the aspect ratio with 9:16 without using division. A 1080x1080
                    // image gives 17280 > 9720, so it is fitted. A 1080x1920 image gives 17280 >
                    // 17280, which is false, so it is cropped to fill.
                    if(options.outWidth * 16 > options.outHeight * 9){
                        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    else{
                        itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    Glide.with(mContext)
                            .load(temp.getFileUrl())
                            .into(itemImage);
                }
            }
            if( isFirst && viewPager.getCurrentItem() == position ){
                // Only a position that has a player in the manager is started. The flag is cleared
                // even when no playback starts.
                if( exoManager.isContainMap(position) ) {
                    exoManager.getSimpleExo(viewPager.getCurrentItem()).play();
                }
                isFirst = false;
            }
        }

        /**
         * Built when each holder is created, using the adapter's context. A tap on a playing,
         * ready video pauses it and shows the controls. Any other state hides the controls and
         * starts playback.
         */
        private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (exoplayer.getPlayer() == null) return true;
                if (exoplayer.getPlayer().getPlaybackState() == Player.STATE_READY && exoplayer.getPlayer().getPlayWhenReady()) {
                    exoplayer.setUseController(true);
                    exoplayer.showController();
                    exoplayer.getPlayer().pause();
                } else {
                    exoplayer.setUseController(false);
                    exoplayer.hideController();
                    exoplayer.getPlayer().play();
                }
                return true;
            }
        });
    }

    public TotalMenuPhotoViewPagerAdapter(Context mContext, ViewPager2 viewPager) {
        this.mContext = mContext;
        this.viewPager = viewPager;

        // The context must be an AppCompatActivity, or this cast throws. Every player slot is
        // initialized here before any page is bound.
        this.exoManager = ExoPlayerManager.getInstance((AppCompatActivity) mContext);
        exoManager.simpleExoInitAll(false);
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.total_viewpager_full_photo, parent, false);

        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Appending keeps existing positions valid, so the manager's players are kept.
     */
    public void addAllItems(List<GalleryData> items, int position) {
        this.itemList.addAll(items);
        notifyItemRangeChanged(position, itemList.size());
    }
    public void addAllItemsForward(List<GalleryData> items, int position) {
        // Prepending shifts every position, so all position-keyed players are released before the
        // list changes. The full data-set refresh then rebinds every page.
        exoManager.releaseAll();
        this.itemList.addAll(0, items);
        isFirst = true;
        notifyItemRangeChanged(position, itemList.size());
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // The player is paused, detached and dropped from the manager before the list entry is
        // removed, because the removal shifts later positions.
        exoManager.getSimpleExo(position).pause();
        exoManager.getPlayerView(position).setPlayer(null);
        exoManager.removePlayerMap(position);
        exoManager.releasePosition(position);
        itemList.remove(position);
        isFirst = true;
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull DetailViewHolder holder) {
        super.onViewRecycled(holder);

        int position = holder.getAdapterPosition();

        // A holder that is no longer attached to a position reports a negative value, and there is
        // nothing to release for it.
        if( position < 0 ) return;

        if( itemList.size() > position ) {
            // Errors while releasing are printed and ignored, so recycling continues.
            try {
                if (exoManager.isContainMap(position)) {
                    exoManager.getPlayerView(position).getPlayer().release();
                    exoManager.removePlayerMap(position);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private BitmapFactory.Options getBitmapSize(File file){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image's width and height into options, without allocating the pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        return options;
    }

    public GalleryData getItem(int position) {
        return itemList.get(position);
    }

    public ExoPlayerManager getExoManager() {
        return exoManager;
    }
}
