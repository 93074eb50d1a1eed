/*
 * RecyclerView adapter that shows GalleryData items as Glide-loaded thumbnails, shows a play icon
 * on video items and dims an image while it is pressed. Taps reach an OnSelectClickListener
 * together with the holder, the item and its position. Each holder captures the listener that was
 * set when onCreateViewHolder built it, so setOnSelectClickListener must be called before the
 * RecyclerView creates holders; holders built earlier keep a null listener and ignore taps.
 * addAllItems appends to the list and refreshes every row.
 */
package com.skt.massivear.fragment.opengallery.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class GallerySelectAdapter extends RecyclerView.Adapter<GallerySelectAdapter.GallerySelectViewHolder> {

    List<GalleryData> itemList;
    Context mContext;
    OnSelectClickListener listener;

    interface OnSelectClickListener {
        void onItemClick(GallerySelectAdapter.GallerySelectViewHolder holder, GalleryData data, int position);
    }

    public GallerySelectAdapter(Context mContext) {
        this.itemList = new ArrayList<>();
        this.mContext = mContext;
    }

    /**
     * The given list is stored as it is, so addAllItems and the holders work on the caller's list.
     */
    public GallerySelectAdapter(Context mContext, List<GalleryData> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public GallerySelectAdapter.GallerySelectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_select_item, viewGroup, false);
        // Passes the listener as it is at this moment; the holder never reads the field again.
        return new GallerySelectAdapter.GallerySelectViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull GallerySelectAdapter.GallerySelectViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class GallerySelectViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        ImageView playImage;

        public GallerySelectViewHolder(@NonNull View itemView, OnSelectClickListener listener) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.gallery_item_iv);
            playImage = itemView.findViewById(R.id.gallery_play_iv);

            // Dims the image on press and clears the dim on release or cancel; returning false
            // leaves the event unconsumed, so the click listener below still fires.
            itemImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            itemImage.setColorFilter(0x80000000); // the dim of open_3_c_img_dim: black at half alpha
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            itemImage.setColorFilter(null);
                            break;
                        }
                    }
                    return false;
                }
            });

            itemImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // NO_POSITION is returned while the item is being removed or the layout is
                    // pending, so the tap is dropped instead of indexing the list with -1.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION)
                        listener.onItemClick(GallerySelectViewHolder.this, itemList.get(position), position);
                }
            });
        }


        public void onBind(int position) {
            // thumbnail(0.1f) first shows the image loaded at a tenth of its size, while the
            // progress drawable fills the view until any image arrives.
            Glide.with(mContext).load(itemList.get(position).getFileUrl())
                    .placeholder(new ImageLoadProgress(mContext).init()).thumbnail(0.1f).into(itemImage);
            // Both branches set visibility because holders are recycled; a holder last used for a
            // video would otherwise keep its play icon on a still image.
            if (itemList.get(position).isVideo()) {
                playImage.setVisibility(View.VISIBLE);
            } else {
                playImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null argument is ignored, so a listener, once set, cannot be cleared through this method.
     */
    public void setOnSelectClickListener(OnSelectClickListener ls) {
        if (ls != null)
            listener = ls;
    }

    /**
     * Appends after the current items; for example, adding 3 items to 10 makes getItemCount return
     * 13, and notifyDataSetChanged rebinds every visible row.
     */
    public void addAllItems(ArrayList<GalleryData> list) {
        itemList.addAll(list);
        notifyDataSetChanged();
    }
}
