/*
 * Lists FileSet entries as titled filter cards with one card always checked, starting on position
 * 0. Each bind scans the file list with two filtered streams to fill thumbnailUrl and fileUrl, and
 * the helpers check for a non-null format before comparing it to THUMBNAIL or DEFAULT. The card
 * image comes from the thumbnail, except at position 0, which always shows an empty image. A tap
 * on an unchecked card moves the check, rebinds the old and new rows, and passes fileUrl, the
 * title and the position to FilterClickListener. A tap on the checked card does nothing.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DecorationFilterAdapter extends RecyclerView.Adapter<DecorationFilterAdapter.FilterViewHolder> {
    private Context context;
    private List<FileSet> itemList = new ArrayList<>();

    private FilterClickListener listener;

    /**
     * onItemClick never removes a mark without adding another, so exactly one card stays checked.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Starts at 0 to match the default mark and afterwards only takes tapped positions.
     */
    private int prePosition;

    public DecorationFilterAdapter(Context context) {
        this.context = context;
        // Position 0 is the default choice and is checked before any item is added.
        prePosition = 0;
        selectedItems.put(0, true);     // default
    }

    /**
     * Appends without clearing, so repeated calls add duplicate entries.
     */
    public void addItemAll(List<FileSet> list) {
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_depth_2_filter_item, parent, false);

        return new FilterViewHolder(v, listener);
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fires only when the check moves to a different card; fileUrl is null if the bound FileSet
     * gave none.
     */
    public interface FilterClickListener {
        void onClick(String fileUrl, String key, int position);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cardLayout;
        ImageView checked;
        ImageView styleImg;
        TextView styleName;

        String fileUrl;
        String thumbnailUrl;

        public FilterViewHolder(View v, FilterClickListener listener) {
            super(v);

            cardLayout = v.findViewById(R.id.decoration_filter_item_card_layout);
            checked = v.findViewById(R.id.decoration_filter_item_check_iv);
            styleImg = v.findViewById(R.id.decoration_filter_item_card_iv);
            styleName = v.findViewById(R.id.decoration_filter_item_tv);
        }

        public void onBind(int position) {
            final FileSet data = itemList.get(position);

            // Cleared so a recycled holder does not keep URLs from the FileSet it showed before.
            fileUrl = null;
            thumbnailUrl = null;
            // The filters apply in sequence, so the second sees only items the first accepted;
            // findFirst keeps one, and the consumer is given this holder.
            data.getFileList().stream()
                    .filter(FilterBindPredicate0.INSTANCE)
                    .filter(FilterBindPredicate1.INSTANCE)
                    .findFirst()
                    .ifPresent(new FilterBindConsumer2(this));
            data.getFileList().stream()
                    .filter(FilterBindPredicate3.INSTANCE)
                    .filter(FilterBindPredicate4.INSTANCE)
                    .findFirst()
                    .ifPresent(new FilterBindConsumer5(this));

            // Position 0 is always blank, even when it has a thumbnail; other cards load with a
            // 10% preview first, and a missing URL clears the view so a recycled card does not
            // keep an old image.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                if (position == 0) {
                    Glide.with(context).clear(styleImg);
                } else {
                    Glide.with(context)
                            .load(thumbnailUrl)
                            .thumbnail(0.1f)
                            .into(styleImg);
                }

            } else {
                Glide.with(context).clear(styleImg);
            }

            styleName.setText(data.getTitle());

            if (selectedItems.get(position)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            // Dims while pressed; returning false lets the click listener still fire.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            cardLayout.setAlpha(0.4f);
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            cardLayout.setAlpha(1.0f);
                            break;
                        }
                    }
                    return false;
                }
            });

            // A new handler is created on each bind with this holder, the position and the
            // FileSet.
            itemView.setOnClickListener(new FilterItemClickListener6(this, position, data));
        }

        /**
         * Returns false for a null format; isThumbnailFormat calls equals on the format and so
         * needs it non-null.
         */
        static boolean hasFormatForThumbnail(FileSet.FileSetItem fileItem) {
            return Objects.nonNull(fileItem.getFormat());
        }

        static boolean isThumbnailFormat(FileSet.FileSetItem fileItem) {
            return fileItem.getFormat().equals("THUMBNAIL");
        }

        final void storeThumbnailUrl(FileSet.FileSetItem fileItem) {
            thumbnailUrl = fileItem.getUrl();
        }

        /**
         * Same null test as hasFormatForThumbnail, for the DEFAULT lookup.
         */
        static boolean hasFormatForFileUrl(FileSet.FileSetItem fileItem) {
            return Objects.nonNull(fileItem.getFormat());
        }

        static boolean isDefaultFormat(FileSet.FileSetItem fileItem) {
            return fileItem.getFormat().equals("DEFAULT");
        }

        final void storeFileUrl(FileSet.FileSetItem fileItem) {
            fileUrl = fileItem.getUrl();
        }

        /**
         * Example: with 0 checked, tapping 3 unmarks 0, marks 3, rebinds rows 0 and 3, sets
         * prePosition to 3 and hands this holder's fileUrl to the listener. Re-tapping 3 returns
         * before any of this.
         */
        final void onItemClick(int position, FileSet data, View v) {
            if (selectedItems.get(position)) return;    // 이미 선택된 item

            selectedItems.delete(prePosition);
            selectedItems.put(position, true);

            // Always true in this adapter, since prePosition starts at 0 and only takes tapped
            // positions.
            if (prePosition != -1) {
                notifyItemChanged(prePosition);
            }

            notifyItemChanged(position);
            prePosition = position;

            // Called after the selection is updated and both rows are notified.
            if (listener != null) {
                listener.onClick(fileUrl, data.getTitle(), position);
            }
        }
    }
}
