/*
 * Lists FileSet entries as titled effect cards whose check can be toggled off again. Each bind
 * scans the item's file list with two filtered streams that fill thumbnailUrl and fileUrl, and
 * helper methods test for THUMBNAIL and DEFAULT formats. A tap runs onItemClick, which updates
 * selectedItems, rebinds the old and new rows, and passes fileUrl, the title, the position and the
 * new state to EffectClickListener. No card starts checked.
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
import com.skt.massivear.util.ImageLoadProgress;

import java.util.ArrayList;
import java.util.List;

public class DecorationEffectAdapter extends RecyclerView.Adapter<DecorationEffectAdapter.EffectViewHolder> {
    private Context context;
    private List<FileSet> itemList = new ArrayList<>();

    private EffectClickListener listener;

    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Left at the int default 0 rather than -1, so the first tap also rebinds row 0, which only
     * redraws it.
     */
    private int prePosition;

    public DecorationEffectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without clearing; existing selection keys are left as they are.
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
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_depth_2_effect_item, parent, false);

        return new EffectViewHolder(v, listener);
    }

    public void setEffectClickListener(EffectClickListener listener) {
        this.listener = listener;
    }

    /**
     * isSelected is true when the tap checked the card and false when it unchecked it; fileUrl is
     * null if nothing set it during bind.
     */
    public interface EffectClickListener {
        void onClick(String fileUrl, String key, int position, boolean isSelected);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cardLayout;
        ImageView checked;
        ImageView effectImg;
        TextView styleName;

        /**
         * Per-bind state of this holder, read later by onItemClick.
         */
        String fileUrl;
        String thumbnailUrl;

        public EffectViewHolder(View v, EffectClickListener listener) {
            super(v);

            cardLayout = v.findViewById(R.id.decoration_effect_item_card_layout);
            checked = v.findViewById(R.id.decoration_effect_item_check_iv);
            effectImg = v.findViewById(R.id.decoration_effect_item_card_iv);
            styleName = v.findViewById(R.id.decoration_effect_item_tv);
        }

        public void onBind(int position) {
            FileSet data = itemList.get(position);
            // Cleared first so a recycled holder does not keep the previous FileSet's URLs when
            // the new one has no matching item.
            thumbnailUrl = null;
            fileUrl = null;

            // findFirst keeps only the first accepted file item, and the consumer is given this
            // holder.
            data.getFileList().stream()
                    .filter(EffectBindPredicate0.INSTANCE)
                    .findFirst()
                    .ifPresent(new EffectBindConsumer1(this));
            data.getFileList().stream()
                    .filter(EffectBindPredicate2.INSTANCE)
                    .findFirst()
                    .ifPresent(new EffectBindConsumer3(this));

            // With no thumbnail the view is cleared so a recycled card does not show an earlier
            // image; thumbnail(0.1f) first shows a copy at 10% of full size while the full image
            // loads.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                Glide.with(context)
                        .load(thumbnailUrl)
                        .thumbnail(0.1f)
                        .placeholder(new ImageLoadProgress(context).init())
                        .into(effectImg);
            } else {
                Glide.with(context).clear(effectImg);
            }

            styleName.setText(data.getTitle());

            if (selectedItems.get(position)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            // Dims while pressed; returning false keeps the click path working.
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

            itemView.setOnClickListener(new EffectItemClickListener4(this, position, data));
        }

        /**
         * Case-sensitive exact match; the format must be non-null because equals is called on it.
         */
        static boolean isThumbnailFormat(FileSet.FileSetItem fileItem) {
            return fileItem.getFormat().equals("THUMBNAIL");
        }

        final void storeThumbnailUrl(FileSet.FileSetItem fileItem) {
            thumbnailUrl = fileItem.getUrl();
        }

        static boolean isDefaultFormat(FileSet.FileSetItem fileItem) {
            return fileItem.getFormat().equals("DEFAULT");
        }

        final void storeFileUrl(FileSet.FileSetItem fileItem) {
            fileUrl = fileItem.getUrl();
        }

        /**
         * Toggle: tapping the checked card unchecks it, and any other tap moves the single check
         * there. Example: with 2 checked, tapping 2 removes key 2, sets isSelected false and
         * rebinds row 2. A following tap on 4 makes delete(2) a no-op, marks 4 and rebinds rows 2
         * and 4.
         */
        final void onItemClick(int position, FileSet data, View v) {
            boolean isSelected;
            if (selectedItems.get(position)) {  // 이미 선택된 item 건 unselect
                isSelected = false;
                selectedItems.delete(position);
            } else {
                isSelected = true;
                selectedItems.delete(prePosition);
                selectedItems.put(position, true);
            }

            // Never -1 here, because prePosition starts at 0 and only takes tapped positions; when
            // it equals position, the same row is just notified twice.
            if (prePosition != -1) {
                notifyItemChanged(prePosition);
            }

            notifyItemChanged(position);
            prePosition = position;

            // Reported both when checking and when unchecking, after the rows are notified.
            if (listener != null) {
                listener.onClick(fileUrl, data.getTitle(), position, isSelected);
            }
        }
    }
}
