/*
 * Binds each FileSet to a grid cell that shows one image and adds the sticker when tapped. onBind
 * searches the item's files for an image URL, running a second search only when the first leaves
 * thumbnailUrl empty. It then hands any URL found to Glide, as a GIF when it ends in .gif. The
 * static helpers below test whether a file's format is non-null and equal to THUMBNAIL or DEFAULT,
 * and the instance ones store a file's URL in thumbnailUrl.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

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

import java.util.List;
import java.util.Objects;

public class StickerItemAdapter extends RecyclerView.Adapter<StickerItemAdapter.StickerItemViewHolder> {
    private Context context;
    private List<FileSet> fileSetList;

    public StickerItemAdapter(Context context, List<FileSet> fileSetList) {
        this.context = context;
        this.fileSetList = fileSetList;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; DynamicStickerTabFragment supplies an empty one when it has
        // none.
        return fileSetList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the sticker in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        // onCreateViewHolder ignores the type and inflates the same layout every time.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerItemViewHolder holder, int position) {
        FileSet fileSet = fileSetList.get(position);
        // A null entry is not bound, so the holder keeps whatever image and listener it had
        // before.
        if (fileSet != null) {
            holder.onBind(fileSet);
        }
    }

    @NonNull
    @Override
    public StickerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_new_sticker_item, parent, false);
        return new StickerItemViewHolder(view);
    }

    public class StickerItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView stickerIcon;
        private FileSet item;

        private String thumbnailUrl;

        public StickerItemViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerIcon = itemView.findViewById(R.id.sticker_icon);
        }

        public void onBind(FileSet item) {
            this.item = item;
            // Cleared first so a rebound holder does not keep the previous item's URL when no file
            // matches.
            thumbnailUrl = null;

            item.getFileList().stream()
                    .filter(StickerItemViewHolderThumbnailHasFormatPredicate.INSTANCE)
                    .filter(StickerItemViewHolderThumbnailPredicate.INSTANCE)
                    .findFirst()
                    .ifPresent(new StickerItemViewHolderThumbnailConsumer(this));
            // With no thumbnail URL, the first DEFAULT file's URL is taken. Glide is started
            // whenever a URL was found.
            if (TextUtils.isEmpty(thumbnailUrl)) {
                item.getFileList().stream()
                        .filter(StickerItemViewHolderDefaultHasFormatPredicate.INSTANCE)
                        .filter(StickerItemViewHolderDefaultPredicate.INSTANCE)
                        .findFirst()
                        .ifPresent(new StickerItemViewHolderDefaultConsumer(this));
            }
            // With no URL, Glide is not called and the view keeps its current drawable.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                // The match ignores case: a URL ending in "sticker.GIF" lowercases to
                // "sticker.gif" and is loaded as an animated GIF.
                if (thumbnailUrl.toLowerCase().endsWith(".gif")) {
                    Glide
                            .with(context)
                            .asGif()
                            .load(thumbnailUrl)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(stickerIcon);
                } else {
                    Glide
                            .with(context)
                            .load(thumbnailUrl)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(stickerIcon);
                }
            }

            // Set on every bind, with or without an image, and bound to this item.
            stickerIcon.setOnClickListener(new StickerItemViewHolderClickListener(item));
        }

        static boolean hasFormatForThumbnail(FileSet.FileSetItem fileSetItem) {
            return Objects.nonNull(fileSetItem.getFormat());
        }

        /**
         * Expects a non-null format, as hasFormatForThumbnail checks; on a null one, equals throws
         * NullPointerException.
         */
        static boolean isThumbnailFormat(FileSet.FileSetItem fileSetItem) {
            return fileSetItem.getFormat().equals("THUMBNAIL");
        }

        /**
         * May store a null or empty URL, which the TextUtils.isEmpty checks then treat as not
         * found.
         */
        void onThumbnailFileFound(FileSet.FileSetItem fileSetItem) {
            thumbnailUrl = fileSetItem.getUrl();
        }

        static boolean hasFormatForDefault(FileSet.FileSetItem fileSetItem) {
            return Objects.nonNull(fileSetItem.getFormat());
        }

        static boolean isDefaultFormat(FileSet.FileSetItem fileSetItem) {
            return fileSetItem.getFormat().equals("DEFAULT");
        }

        void onDefaultFileFound(FileSet.FileSetItem fileSetItem) {
            thumbnailUrl = fileSetItem.getUrl();
        }

        /**
         * Hides the sticker page before adding the sticker; throws NullPointerException if
         * StickerManager.init has not supplied a controller.
         */
        static void onStickerIconClick(FileSet item, View v) {
            StickerManager.getInstance().getStickerPageController().hide();
            StickerViewManager.getInstance().addSticker(item);
        }
    }

    public interface StickerClickListener {
        void onClick(FileSet item, int position);
    }
}
