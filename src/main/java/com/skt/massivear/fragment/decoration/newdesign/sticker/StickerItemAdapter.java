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
        return fileSetList.size();
    }

    @Override
    public long getItemId(int position) {
        // Position serves as both id and view type, so each position gets its own view type and
        // holders are pooled per position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerItemViewHolder holder, int position) {
        FileSet fileSet = fileSetList.get(position);
        // A null entry leaves its cell unbound.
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

        /**
         * item.getFileList() must not be null. Entries with a null format are skipped.
         */
        public void onBind(FileSet item) {
            this.item = item;
            thumbnailUrl = null;

            // The first file with format THUMBNAIL supplies the icon URL.
            item.getFileList().stream()
                    .filter(_$$Lambda$StickerItemAdapter$StickerItemViewHolder$rJIkkvxxl4qJgq_KTrvJo2glXtQ.INSTANCE)
                    .filter(_$$Lambda$StickerItemAdapter$StickerItemViewHolder$fXSwNW_n4ATZtgvfuip12JQDEDs.INSTANCE)
                    .findFirst()
                    .ifPresent(new _$$Lambda$StickerItemAdapter$StickerItemViewHolder$ZUBuVyr52t0KCsvRJtC_B_wo_W8(this));
            // With no thumbnail URL, the first DEFAULT file's URL is taken. Glide is started
            // whenever a URL was found.
            if (TextUtils.isEmpty(thumbnailUrl)) {
                item.getFileList().stream()
                        .filter(_$$Lambda$StickerItemAdapter$StickerItemViewHolder$lcVo9E52L4bCVqeGDetTGsEwOjs.INSTANCE)
                        .filter(_$$Lambda$StickerItemAdapter$StickerItemViewHolder$H3VekepxaIVI3O3oOiWMQ9DusNA.INSTANCE)
                        .findFirst()
                        .ifPresent(new _$$Lambda$StickerItemAdapter$StickerItemViewHolder$SrqlGXLjgcJXOOxm2WpHyQLNYEA(this));
            }
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                // The extension check ignores case. GIF URLs go through asGif so they animate, and
                // other URLs load as a static drawable. Both fade in.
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

            // A tap hides the sticker page before adding the sticker. StickerManager must already
            // hold a controller, or hide() is called on null.
            stickerIcon.setOnClickListener(new _$$Lambda$StickerItemAdapter$StickerItemViewHolder$Q9iuhQb42nWLi_KS0_xZ3oSOVys(item));
        }

        static boolean _lambda$onBind$0(FileSet.FileSetItem fileSetItem) {
            return Objects.nonNull(fileSetItem.getFormat());
        }

        static boolean _lambda$onBind$1(FileSet.FileSetItem fileSetItem) {
            return fileSetItem.getFormat().equals("THUMBNAIL");
        }

        void _lambda$onBind$2$StickerItemAdapter$StickerItemViewHolder(FileSet.FileSetItem fileSetItem) {
            thumbnailUrl = fileSetItem.getUrl();
        }

        static boolean _lambda$onBind$3(FileSet.FileSetItem fileSetItem) {
            return Objects.nonNull(fileSetItem.getFormat());
        }

        static boolean _lambda$onBind$4(FileSet.FileSetItem fileSetItem) {
            return fileSetItem.getFormat().equals("DEFAULT");
        }

        void _lambda$onBind$5$StickerItemAdapter$StickerItemViewHolder(FileSet.FileSetItem fileSetItem) {
            thumbnailUrl = fileSetItem.getUrl();
        }

        static void _lambda$onBind$6(FileSet item, View v) {
            StickerManager.getInstance().getStickerPageController().hide();
            StickerViewManager.getInstance().addSticker(item);
        }
    }

    public interface StickerClickListener {
        void onClick(FileSet item, int position);
    }
}
