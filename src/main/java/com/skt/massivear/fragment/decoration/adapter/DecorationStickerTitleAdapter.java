/*
 * Shows sticker category titles in a RecyclerView as a single-choice strip, with the first title
 * selected from construction. onBind draws the selected title bold at full opacity and the others
 * in the medium font at 0.2 alpha. onTitleTouch dims a title while it is pressed and restores the
 * alpha of its state afterwards. onTitleClick ignores taps on the selected title. Otherwise it
 * moves the selection, refreshes both rows and reports the new position. getCurrentName and
 * getCurrentPosition read the selection through prePosition.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;

import java.util.List;

public class DecorationStickerTitleAdapter extends RecyclerView.Adapter<DecorationStickerTitleAdapter.StickerTitleViewHolder> {
    private List<String> titleList;
    private StickerTitleClickListener listener;
    private SparseBooleanArray selectedItems;
    /**
     * Position of the selected title. Starts at 0 and only onTitleClick changes it.
     */
    private int prePosition;

    public DecorationStickerTitleAdapter(List<String> titleList) {
        selectedItems = new SparseBooleanArray();
        this.titleList = titleList;
        this.prePosition = 0;
        selectedItems.put(0, true);
    }

    /**
     * Throws for an empty title list, because position 0 is marked selected regardless.
     */
    public String getCurrentName() {
        return titleList.get(prePosition);
    }
    public int getCurrentPosition() {
        return prePosition;
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StickerTitleViewHolder holder, int position) {
        holder.onBind();
    }

    @NonNull
    @Override
    public StickerTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_title_item, parent, false);
        return new StickerTitleViewHolder(view, listener);
    }

    class StickerTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public StickerTitleViewHolder(@NonNull View itemView, StickerTitleClickListener listener) {
            super(itemView);

            title = itemView.findViewById(R.id.sticker_title_item_tv);
        }

        public void onBind() {
            // Both fonts are looked up on every bind. The medium weight serves as the unselected
            // style.
            Typeface thin = ResourcesCompat.getFont(itemView.getContext(), R.font.notosanskr_medium);
            Typeface bold = ResourcesCompat.getFont(itemView.getContext(), R.font.notosanskr_bold);

            // Read once, so the click and touch listeners made here keep this position until the
            // row is bound again.
            final int curPosition = getAdapterPosition();
            title.setText(titleList.get(curPosition));

            if(selectedItems.get(curPosition)) {
                title.setAlpha(1);
                title.setTypeface(bold);
            }
            else {
                title.setAlpha(0.2f);
                title.setTypeface(thin);
            }
            title.setOnClickListener(new com.skt.massivear.fragment.decoration.adapter.StickerTitleClickListener(this, curPosition));

            title.setOnTouchListener(new StickerTitleTouchListener(this, curPosition));
        }

        /**
         * Example: with 0 selected, tapping 3 deletes 0, marks 3, refreshes rows 0 and 3, sets
         * prePosition to 3 and reports 3. Tapping 3 again returns at once with no callback.
         */
        final void onTitleClick(int curPosition, View view) {
            if(selectedItems.get(curPosition)) {
                return;
            }
            selectedItems.delete(prePosition);
            selectedItems.put(curPosition, true);

            if (prePosition != -1) {
                notifyItemChanged(prePosition);
            }
            notifyItemChanged(curPosition);
            prePosition = curPosition;
            if(listener != null) {
                listener.onClick(curPosition);
            }
        }

        final boolean onTitleTouch(int curPosition, View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN  : {
                    v.setAlpha(0.4f);
                } break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP    : {
                    // Restore the alpha matching the selection state
                    if(selectedItems.get(curPosition)) {
                        v.setAlpha(1f);
                    } else {
                        v.setAlpha(0.2f);
                    }
                } break;
            }
            // Returning false lets the click listener still receive the tap after the alpha
            // change.
            return false;
        }
    }

    public void setStickerTitleClickListener(StickerTitleClickListener listener) {
        this.listener = listener;
    }

    public interface StickerTitleClickListener {
        void onClick(int position);
    }
}
