/*
 * Shows decoration frames as image cards in a RecyclerView and keeps at most one frame selected.
 * addItemAll appends frames and redraws every row. onBind takes the first image entry that passes
 * two filters on the frame's image list, loads it with Glide and shows a check mark on selected
 * positions. onItemClick toggles the selection through selectedItems and prePosition, refreshes
 * the old and new rows, then reports the frame and its new state to the listener set by
 * setFrameClickListener.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.DecorationFrame;
import com.skt.massivear.util.ImageLoadProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class DecorationFrameAdapter extends RecyclerView.Adapter<DecorationFrameAdapter.FrameViewHolder> {
    /**
     * Only ever grows, through addItemAll; positions index straight into this list.
     */
    private List<DecorationFrame> itemList;
    private FrameClickListener listener;
    /**
     * Keyed by adapter position; a position with no entry reads as false, so it counts as
     * unselected.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Last position passed to onItemClick, or -1 before the first click. It keeps that value even
     * after the row is deselected.
     */
    private int prePosition = -1;
    private Context context;

    public DecorationFrameAdapter(Context context) {
        this.itemList = new ArrayList<DecorationFrame>();
        this.selectedItems = new SparseBooleanArray();
        this.context = context;
    }

    /**
     * A null argument is ignored. Entries are appended as given, duplicates included, and
     * notifyDataSetChanged rebinds every row.
     */
    public void addItemAll(List<DecorationFrame> itemAll) {
        if(itemAll != null) {
            this.itemList.addAll(itemAll);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_depth_2_sticker_item, parent, false);
        return new FrameViewHolder(view);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout cardLayout;
        private ImageView imgView;
        private ImageView checked;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.decoration_sticker_card_layout);
            imgView = itemView.findViewById(R.id.decoration_sticker_card_iv);
            checked = itemView.findViewById(R.id.decoration_sticker_check_iv);
        }

        public void onBind(int position) {
            DecorationFrame item = itemList.get(position);

            String url = null;
            // Runs both filters over the frame's image list and keeps the survivors in order.
            List<DecorationFrame.FrameData> square = (List<DecorationFrame.FrameData>) itemList.get(position).imageList.stream()
                    .filter(FrameBindPredicate0.INSTANCE)
                    .filter(FrameBindPredicate1.INSTANCE)
                    .collect(Collectors.toList());
            // The first surviving entry wins. An empty result leaves url null, which clears the
            // image below.
            url = square.isEmpty() ? null : square.get(0).url;

            if(url != null) {
                Glide.with(context)
                        .load(url)
                        .thumbnail(0.1f)
                        .placeholder(new ImageLoadProgress(context).init())
                        .into(imgView);
            } else {
                // Clearing stops a recycled row from still showing the image of the frame it
                // displayed before.
                Glide.with(context).clear(imgView);
            }

            if(selectedItems.get(position)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            imgView.setOnClickListener(new FrameClickListener2(this, position));
        }

        /**
         * Returns false for a null format. isSquareFormat calls equals on the format, so it throws
         * NullPointerException on a null format unless a null check like this one has removed that
         * entry first.
         */
        static boolean hasFormat(DecorationFrame.FrameData frameData) {
            return Objects.nonNull(frameData.format);
        }

        static boolean isSquareFormat(DecorationFrame.FrameData frameData) {
            return frameData.format.equals("SQUARE");
        }

        /**
         * Example: with position 2 selected and prePosition 2, clicking 5 deletes 2, marks 5,
         * refreshes rows 2 and 5, sets prePosition to 5 and reports isSelected true. Clicking 5
         * again deletes 5 and reports false.
         */
        final void onItemClick(int position, View view) {
            boolean isSelected = true;
            if(selectedItems.get(position)) {
                isSelected = false;
                selectedItems.delete(position);
            } else {
                selectedItems.delete(prePosition);
                selectedItems.put(position, true);
            }

            // Skips the refresh when no earlier click exists. Before the first click there is no
            // old row to redraw.
            if (prePosition != -1) {
                notifyItemChanged(prePosition);
            }
            notifyItemChanged(position);

            prePosition = position;

            if(listener != null) {
                // The item and position come from getAdapterPosition, the holder's current
                // position, not from the position argument.
                listener.onClick(itemList.get(getAdapterPosition()), getAdapterPosition(), isSelected);
            }
        }
    }

    public void setFrameClickListener(FrameClickListener listener) {
        this.listener = listener;
    }

    public interface FrameClickListener {
        void onClick(DecorationFrame item, int position, boolean isSelected);
    }
}
