/*
 * Shows sticker file sets as image cards in a ListAdapter that diffs lists with
 * FileSet.FILESET_DIFF_CALLBACK. onBind dims the card while it is pressed. It picks a thumbnail or
 * default image url, loads it with Glide and shows the check mark from the file set's own selected
 * flag. onItemClick passes the tapped file set and the holder's current position to the listener
 * set by setStickerClickListener. The adapter keeps no selection state of its own.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.fragment.decoration.DecorationFragment;
import com.skt.massivear.sticker.StickerManager;
import com.skt.massivear.util.ImageLoadProgress;

import java.util.ArrayList;
import java.util.List;

public class DecorationStickerAdapter extends ListAdapter<FileSet, DecorationStickerAdapter.StickerViewHolder> {
    private List<FileSet> itemList;
    private StickerClickListener listener;
    private DecorationFragment decoFragment;
    private Context context;
    /**
     * A single Toast is kept, so repeated messages replace the shown text instead of queueing new
     * toasts.
     */
    private Toast toast;

    public DecorationStickerAdapter(DecorationFragment decoFragment) {
        super(FileSet.FILESET_DIFF_CALLBACK);
        this.itemList = new ArrayList<FileSet>();
        this.decoFragment = decoFragment;
    }

    /**
     * Uses the context captured in onCreateViewHolder, so it can only run after at least one
     * holder has been created.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // Rows whose item is null are left exactly as they were last bound.
        FileSet item = getItem(position);
        if(item != null) {
            holder.onBind(item);
        }
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here for Glide in onBind. RecyclerView always creates a holder
        // before binding it, so the context is set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_depth_2_sticker_item, parent, false);
        return new StickerViewHolder(view, listener);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout cardLayout;
        private ImageView imgView;
        private ImageView checked;

        public StickerViewHolder(@NonNull View itemView, StickerClickListener listener) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.decoration_sticker_card_layout);
            imgView = itemView.findViewById(R.id.decoration_sticker_card_iv);
            checked = itemView.findViewById(R.id.decoration_sticker_check_iv);
        }

        public void onBind(FileSet item) {
            // Captured at bind time. The click handler reads the current position when tapped.
            final int adapterPosition = getAdapterPosition();

            // Dims the card to 0.4 alpha on press and restores it on release or cancel. Returning
            // false lets the event go on to click handling.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN  : { cardLayout.setAlpha(0.4f); } break;
                        case MotionEvent.ACTION_CANCEL: { cardLayout.setAlpha(1f); } break;
                        case MotionEvent.ACTION_UP    : { cardLayout.setAlpha(1f); } break;
                    }
                    return false;
                }
            });

            StickerManager.getInstance();

            // A thumbnail is preferred; otherwise the last default image is used
            String url = null;
            // If neither format is present, url stays null and the view's image is cleared.
            for(FileSet.FileSetItem fileSetItem : item.getFileList()) {
                // Example: formats [DEFAULT a, DEFAULT b, THUMBNAIL c] give c. [DEFAULT a, DEFAULT
                // b] give b, because each DEFAULT overwrites the one before. A null format throws.
                if(fileSetItem.getFormat().equals("THUMBNAIL")) {
                    url = fileSetItem.getUrl();
                    break;
                } else if(fileSetItem.getFormat().equals("DEFAULT")) {
                    url = fileSetItem.getUrl();
                }
            }
            if(url != null) {
                // Decodes as a static bitmap at 180x180 pixels. A version at a tenth of the size
                // shows first, with a progress drawable until loading ends.
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .override(180)
                        .thumbnail(0.1f)
                        .placeholder(new ImageLoadProgress(context).init())
                        .into(imgView);
            } else {
                Glide.with(context).clear(imgView);
            }

            String msg = "checked : " + item.isSelected();

            // The mark follows the FileSet's own flag, so a change to that flag shows only when
            // this row is rebound.
            if(item.isSelected()) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            imgView.setOnClickListener(new com.skt.massivear.fragment.decoration.adapter.StickerClickListener(this, item, adapterPosition));
        }

        /**
         * Returns without calling the listener when the holder has no position, for example after
         * its item was removed. The listener has to be set before the first tap.
         */
        final void onItemClick(FileSet item, int adapterPosition, View view) {
            int currentPosition = getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onClick(item, currentPosition);
        }
    }

    public void setStickerClickListener(StickerClickListener listener) {
        this.listener = listener;
    }

    public interface StickerClickListener {
        void onClick(FileSet item, int position);
    }
}
