/*
 * Binds a list of server filter file sets to rows that show a thumbnail, a title and a selection
 * mark. On each bind, a row picks a thumbnail URL from its item's file entries through predicate
 * and consumer helpers. It loads that URL with Glide, or a banned-sign drawable when there is
 * none, and compares its item with FilterManager's selected filter to draw the selected state. A
 * tap toggles the item's selected flag and passes the item to FilterManager with a slide
 * direction. It then rebinds every row so stale selections get cleared.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;

import java.util.List;
import java.util.Objects;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.FilterItemViewHolder>{

    /**
     * Used for every Glide load in the holders.
     */
    private Context context;
    /**
     * Held by reference, so selected flags written by holders change the caller's FileSet objects.
     */
    private List<FileSet> fileSetList;

    public FilterItemAdapter(Context context, List<FileSet> fileSetList) {
        this.context = context;
        this.fileSetList = fileSetList;
    }


    @Override
    public int getItemCount() {
        // Null entries still count as rows; onBindViewHolder just skips binding them.
        return fileSetList.size();
    }

    @Override
    public void onBindViewHolder(FilterItemViewHolder holder, int position) {
        FileSet fileSet = fileSetList.get(position);
        if (fileSet != null) {
            holder.onBind(fileSet);
        }
    }

    @NonNull
    @Override
    public FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.decoration_new_filter_item, parent, false);
        return new FilterItemViewHolder(view);
    }



    /**
     * Inner rather than static so each holder can use the adapter's context and call
     * notifyDataSetChanged.
     */
    public class FilterItemViewHolder extends RecyclerView.ViewHolder {

        private View mainLayout;
        private ShapeableImageView filterIcon;
        private ImageView selectIcon;
        private TextView filterName;

        /**
         * The item last bound to this holder; refresh, getRightToLeft and the click path all read
         * it.
         */
        private FileSet item;
        private String thumbnailUrl;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            mainLayout = (View) itemView.findViewById(R.id.filter_main_layout);
            filterIcon = (ShapeableImageView) itemView.findViewById(R.id.filter_icon);
            selectIcon = (ImageView) itemView.findViewById(R.id.filter_select_icon);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
        }

        /**
         * Compares the numeric order of this row's item with the selected filter's order, and an
         * equal or higher order gives RIGHT_TO_LEFT. For example, order 3 against a selected 5
         * gives LEFT_TO_RIGHT. Any exception, such as a non-numeric order or no selected filter,
         * keeps the default RIGHT_TO_LEFT.
         */
        private FilterSlideType getRightToLeft() {
            boolean onRightToLeft = true;

            try{
                int currentFilterOrder = Integer.parseInt(item.getOrder());
                int selectedFilterOrder = Integer.parseInt(FilterManager.getInstance().getSelectedFilter().getOrder());
                onRightToLeft = currentFilterOrder >= selectedFilterOrder;
            }catch(Exception e) {
            }

            return onRightToLeft ? FilterSlideType.RIGHT_TO_LEFT : FilterSlideType.LEFT_TO_RIGHT;
        }

        private void onSelect() {
            selectIcon.setVisibility(View.VISIBLE);
            filterName.setTextColor(Color.parseColor("#ffcb01"));
        }

        private void onUnSelect() {
            selectIcon.setVisibility(View.GONE);
            filterName.setTextColor(Color.WHITE);
        }

        /**
         * A flagged row shows as selected only if its id matches the manager's filter. If another
         * filter or no filter is current, the stale flag is cleared so only one row stays selected.
         */
        private void refresh() {
            if (item.isSelected()) {
                if (FilterManager.getInstance().getSelectedFilter() != null) {
                    if (FilterManager.getInstance().getSelectedFilter().getId().equals(item.getId())) {
                        onSelect();
                    } else {
                        onUnSelect();
                        item.setSelected(false);
                    }
                } else {
                    onUnSelect();
                    item.setSelected(false);
                }
            } else {
                onUnSelect();
            }
        }

        public void onBind(FileSet item) {
            this.item = item;
            // Reset first because holders are reused; otherwise a row whose item has no thumbnail
            // entry would keep the previous item's URL.
            thumbnailUrl = null;

            // Only the first entry that passes both predicates reaches the consumer; if none
            // passes, thumbnailUrl stays null and the fallback drawable below is loaded.
            item.getFileList().stream()
                    .filter(NonNullFormatPredicate.INSTANCE)
                    .filter(ThumbnailFormatPredicate.INSTANCE)
                    .findFirst()
                    .ifPresent(new FilterItemUrlConsumer(this));


            // TextUtils.isEmpty treats null and an empty URL alike, so both lead to the fallback.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                Glide.with(context)
                        .load(thumbnailUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(filterIcon);
            }
            else {
                Glide.with(context)
                        .load(R.drawable.img_banned_sign)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(filterIcon);
            }

            String title = item.getTitle();
            filterName.setText(title);

            // Must run after this.item is assigned, since refresh reads it and may clear its
            // selected flag.
            refresh();

            // A fresh listener on each bind keeps a reused row's click tied to its current item.
            mainLayout.setOnClickListener(new FilterItemClickListener(this, item));
        }

        /**
         * isThumbnailFormat calls equals on the format, so it needs a non-null format, which is
         * exactly what hasFormat tests.
         */
        static boolean hasFormat(FileSet.FileSetItem f) {
            return Objects.nonNull(f.getFormat());
        }

        static boolean isThumbnailFormat(FileSet.FileSetItem f) {
            return f.getFormat().equals("THUMBNAIL");
        }

        void storeThumbnailUrl(FileSet.FileSetItem fileItem) {
            thumbnailUrl = fileItem.getUrl();
        }

        /**
         * The flag is toggled before calling FilterManager: tapping an unselected filter applies
         * it, and tapping the selected one clears it. The direction is computed while
         * FilterManager still holds the previous filter. notifyDataSetChanged rebinds all rows so
         * refresh can clear the old row's flag.
         */
        void onItemClick(FileSet item, View v) {

            item.setSelected(!item.isSelected());
            FilterManager.getInstance().selectFilter(item, getRightToLeft());
            notifyDataSetChanged();
        }
    }













}
