/*
 * Shows one page of Giphy stickers in a grid, with one cell per item plus a trailing footer cell.
 * updateData sets the item list. getItemCount and getItemViewType treat the position just past the
 * last item as the footer, so with no data the grid holds only the footer. Item cells load their
 * thumbnail with Glide. On tap they hide the sticker page controller and pass a FileSet built by
 * toFileSet to StickerViewManager. Footer cells are inflated and never bound.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker.giphy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.fragment.decoration.newdesign.main.StickerViewManager;
import com.skt.massivear.fragment.decoration.newdesign.sticker.StickerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of Giphy stickers followed by one footer cell (the Giphy attribution). A tap hides the
 * sticker page and adds the sticker, the same as a server sticker.
 */
public class GiphyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type picks the layout in onCreateViewHolder and decides which holders
     * onBindViewHolder fills.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context context;
    private List<GiphyData.Item> items = new ArrayList<>();

    public GiphyItemAdapter(Context context, GiphyData data) {
        this.context = context;
        updateData(data);
    }

    /**
     * Replaces the list; the caller notifies the change.
     */
    public void updateData(GiphyData data) {
        // A null reply or a null list becomes an empty list, so size() never runs on null; a
        // non-null list is held as given, so later changes to it show here.
        this.items = (data != null && data.data != null) ? data.data : new ArrayList<>();
    }

    /**
     * The footer is always the cell after the last sticker.
     */
    public boolean isFooter(int position) {
        return position == items.size();
    }

    @Override
    public int getItemCount() {
        // One extra cell for the footer, e.g. 50 stickers give 51 cells with the footer at
        // position 50.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.decoration_giphy_footer, parent, false));
        }
        return new GiphyItemViewHolder(inflater.inflate(R.layout.decoration_giphy_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and get nothing bound, so an item position here is always
        // below items.size() and get stays in range.
        if (holder instanceof GiphyItemViewHolder) {
            GiphyData.Item item = items.get(position);
            if (item != null) {
                ((GiphyItemViewHolder) holder).onBind(item);
            }
        }
    }

    /**
     * Wraps a Giphy item as a file set: DEFAULT is the animated sticker, THUMBNAIL the still frame
     * (used on photos).
     */
    private static FileSet toFileSet(GiphyData.Item item) {
        List<FileSet.FileSetItem> files = new ArrayList<>();
        FileSet.FileSetItem animated = new FileSet.FileSetItem();
        // DEFAULT is added even when getStickerUrl returns null, e.g. an item with no images gives
        // one DEFAULT entry with a null url and no THUMBNAIL entry.
        animated.setFormat("DEFAULT");
        animated.setUrl(item.getStickerUrl());
        files.add(animated);
        if (!TextUtils.isEmpty(item.getStillUrl())) {
            FileSet.FileSetItem still = new FileSet.FileSetItem();
            still.setFormat("THUMBNAIL");
            still.setUrl(item.getStillUrl());
            files.add(still);
        }

        FileSet fileSet = new FileSet();
        fileSet.setId(item.id);
        fileSet.setTitle(item.title);
        fileSet.setFileList(files);
        return fileSet;
    }

    public class GiphyItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView giphyIcon;

        public GiphyItemViewHolder(@NonNull View itemView) {
            super(itemView);
            giphyIcon = itemView.findViewById(R.id.giphy_icon);
        }

        public void onBind(GiphyData.Item item) {
            String url = item.getThumbnailUrl();
            // Clearing the drawable keeps a recycled cell from showing the previous item's image.
            if (TextUtils.isEmpty(url)) {
                giphyIcon.setImageDrawable(null);
            } else {
                Glide
                        .with(context)
                        .asGif()
                        .load(url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(giphyIcon);
            }

            // Set on each bind, replacing the listener for the item this holder showed before; the
            // page is hidden before the sticker is added.
            giphyIcon.setOnClickListener(v -> {
                StickerManager.getInstance().getStickerPageController().hide();
                StickerViewManager.getInstance().addSticker(toFileSet(item));
            });
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
