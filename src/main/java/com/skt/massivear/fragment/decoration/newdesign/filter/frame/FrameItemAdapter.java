/*
 * Shows a list of frame FileSets as rows with a thumbnail, a title and a selection mark, and lets
 * a tap toggle a frame. onBind streams the set's files through the FrameItemNonNullFormatPredicate
 * and FrameItemSquareFormatPredicate filters, and FrameItemUrlConsumer stores the first match's
 * URL in the holder. refresh then checks the item's own selected flag against the FrameManager
 * singleton's frame. A tap flips the flag, hands the set to FrameManager.setFrame and rebinds
 * every row, so stale marks are cleared.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;

import java.util.List;
import java.util.Objects;

public class FrameItemAdapter extends RecyclerView.Adapter<FrameItemAdapter.FrameItemViewHolder> {
    private Context context;
    /**
     * getItemCount and onBindViewHolder read this list directly, so it must not be null.
     */
    private List<FileSet> fileSetList;

    public FrameItemAdapter(Context context, List<FileSet> fileSetList) {
        this.context = context;
        this.fileSetList = fileSetList;
    }

    @Override
    public int getItemCount() {
        return fileSetList.size();
    }

    @Override
    public void onBindViewHolder(final FrameItemViewHolder holder, int position) {
        final FileSet set = fileSetList.get(position);
        // A null entry skips onBind, so the recycled holder keeps whatever the previous row
        // showed.
        if(set != null){
            holder.onBind(set);
        }
    }

    @Override
    public FrameItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_new_filter_item, parent, false);
        FrameItemViewHolder holder = new FrameItemViewHolder(view);

        return holder;
    }

    /**
     * This is an inner class, not a static one, so it can use the adapter's context and call the
     * adapter's notifyDataSetChanged.
     */
    public class FrameItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only by storeThumbnailUrl during the onBind stream, and reset to null at the start
         * of each bind.
         */
        private String thumbnailUrl;
        private FileSet item;

        private View mainLayout;
        private ShapeableImageView frameIcon;
        private TextView frameName;
        private ImageView selectIcon;

        public FrameItemViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.filter_main_layout);
            frameIcon = itemView.findViewById(R.id.filter_icon);
            selectIcon = itemView.findViewById(R.id.filter_select_icon);
            frameName = itemView.findViewById(R.id.filter_name);
        }

        private void onSelect() {
            selectIcon.setVisibility(View.VISIBLE);
            // #FFCB01
            int color = Color.parseColor("#ffcb01");
            frameName.setTextColor(color);
        }

        private void onUnSelect() {
            selectIcon.setVisibility(View.GONE);
            frameName.setTextColor(Color.WHITE);
        }

        /**
         * A row is marked only when its flag is set and FrameManager's selected frame has the same
         * id. Otherwise a stale flag is cleared on the item itself. For example, after removeFrame
         * nulls the selection, every row with a set flag is unmarked on its next bind.
         */
        private void refresh() {
            boolean result = item.isSelected();
            if(result) {
                if(FrameManager.getInstance().getSelectedFrame() != null) {
                    if (FrameManager.getInstance().getSelectedFrame().getId().equals(item.getId())) {
                        onSelect();
                    } else {
                        item.setSelected(false);
                        onUnSelect();
                    }
                } else {
                    item.setSelected(false);
                    onUnSelect();
                }
            } else {
                onUnSelect();
            }
        }

        public void onBind(FileSet item) {
            this.item = item;
            // Holders are recycled, so without this reset a set with no SQUARE file would show the
            // previous row's thumbnail.
            this.thumbnailUrl = null;

            // Clears any earlier Glide request on the recycled view so an old load cannot land
            // over this row's image.
            Glide.with(context).clear(frameIcon);
            // Only the first matching file in getFileList order supplies the thumbnail, and later
            // matches are ignored.
            item.getFileList()
                    .stream().filter(FrameItemNonNullFormatPredicate.INSTANCE)
                    .filter(FrameItemSquareFormatPredicate.INSTANCE)
                    .findFirst()
                    .ifPresent(new FrameItemUrlConsumer(this));

            // A null or empty URL, meaning no SQUARE file was found, falls back to the banned-sign
            // drawable.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                Glide.with(context).load(thumbnailUrl).transition(DrawableTransitionOptions.withCrossFade()).into(frameIcon);
            } else {
                Glide.with(context).load(R.drawable.img_banned_sign).transition(DrawableTransitionOptions.withCrossFade()).into(frameIcon);
            }

            String frameNameValue = item.getTitle();
            frameName.setText(frameNameValue);

            refresh();
            // A new listener is created on each bind, so a click always refers to the set now
            // bound to this row.
            mainLayout.setOnClickListener(new FrameItemClickListener(this, item));
        }

        static boolean hasFormat(FileSet.FileSetItem f) {
            return Objects.nonNull(f.getFormat());
        }

        static boolean isSquareFormat(FileSet.FileSetItem f) {
            // This calls equals on getFormat(), so it must only see items with a non-null format,
            // which is what hasFormat checks.
            return f.getFormat().equals("SQUARE");
        }

        /**
         * Called from the onBind stream's ifPresent, at most once per bind because findFirst
         * yields one element.
         */
        void storeThumbnailUrl(FileSet.FileSetItem f) {
            thumbnailUrl = f.getUrl();
        }

        /**
         * setFrame loads the frame when the flag is now true and clears it otherwise.
         * notifyDataSetChanged rebinds all rows, so refresh unmarks any earlier pick whose id no
         * longer matches the manager's frame.
         */
        void onItemClick(FileSet item, View v) {
            item.setSelected(!item.isSelected());
            FrameManager.getInstance().setFrame(item);

            notifyDataSetChanged();
        }
    }
}
