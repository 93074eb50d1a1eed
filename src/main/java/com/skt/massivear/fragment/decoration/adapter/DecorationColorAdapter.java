/*
 * Shows a list of TextColorData as color swatches with a single checked selection, starting on the
 * first item. addItemAll appends entries, and onBind paints each swatch from its color code. A tap
 * goes through onItemClick, which stores the code in the shared TextStickerOption instance,
 * notifies the listener and moves the check mark. selectedItems and prePosition are the shared
 * selection state: at most one position is true, and prePosition tracks it so only the old and new
 * rows are rebound. setDefault puts the check back on position 0.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.data.TextColorData;
import com.skt.massivear.fragment.decoration.data.TextStickerOption;

import java.util.ArrayList;
import java.util.List;

public class DecorationColorAdapter extends RecyclerView.Adapter<DecorationColorAdapter.TextColorViewHolder> {
    private Context context;
    private List<TextColorData> itemList = new ArrayList<>();

    private ColorClickListener listener;

    /**
     * Positions marked true show the check image; onItemClick and setDefault keep this to a single
     * entry.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Position currently checked, or -1 when none; onItemClick reads it to clear and redraw the
     * old row.
     */
    private int prePosition = -1;

    public DecorationColorAdapter(Context context) {
        this.context = context;
        // Position 0 is checked before any item is added, so the first color added becomes the
        // default selection.
        selectedItems.put(0, true);
        prePosition = 0;
    }

    /**
     * Appends rather than replaces, so calling twice duplicates entries; the selection marks are
     * left as they are.
     */
    public void addItemAll(List<TextColorData> list) {
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TextColorViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public TextColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_depth_2_color_item, parent, false);

        return new TextColorViewHolder(v, listener);
    }

    public void setColorClickListener(ColorClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped entry and its adapter position after the chosen code has been stored in
     * TextStickerOption.
     */
    public interface ColorClickListener {
        void onColorClick(TextColorData data, int position);
    }


    class TextColorViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cardColor;
        ImageView checked;
        ImageView border;

        public TextColorViewHolder(View v, ColorClickListener listener) {
            super(v);

            cardColor = v.findViewById(R.id.decoration_color_card_layout);
            checked = v.findViewById(R.id.decoration_color_item_iv);
            border = v.findViewById(R.id.decoration_color_item_border_iv);
        }

        public void onBind(int position) {
            TextColorData data = itemList.get(position);

            // Color.parseColor throws IllegalArgumentException for a code it cannot parse, such as
            // one without the leading #.
            cardColor.setBackgroundColor(Color.parseColor(data.getColorCode()));
            // Exact string match, so only the literal #000000 gets the black-specific stroke; a
            // code such as #000 keeps the default stroke.
            if(data.getColorCode().equals("#000000")) {
                border.setImageResource(R.drawable.list_color_stroke_black);
            } else {
                border.setImageResource(R.drawable.list_color_stroke);
            }

            // SparseBooleanArray.get returns false for absent keys, so every unmarked position
            // hides the check.
            if (selectedItems.get(position)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            // Dims the swatch while pressed and restores it on release or cancel; returning false
            // leaves the event unconsumed so the click listener still fires.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            cardColor.setAlpha(0.4f);
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            cardColor.setAlpha(1.0f);
                            break;
                        }
                    }
                    return false;
                }
            });

            // The handler object is given this holder, the data and the position as they were at
            // bind time.
            itemView.setOnClickListener(new TextColorClickListener(this, data, position));
        }

        /**
         * The listener used here is the adapter's current field, not the constructor argument, so
         * a listener set after holders were created still applies. Without a listener the color is
         * not written to TextStickerOption.
         */
        final void onItemClick(TextColorData data, int position, View v) {
            if (listener != null) {
                TextStickerOption.getInstance().setColor(data.getColorCode());
                listener.onColorClick(data, position);
            }

            // Re-tapping the checked swatch skips the redraw. Example: with 0 checked, tapping 3
            // removes 0, rebinds row 0, marks 3, rebinds row 3 and sets prePosition to 3.
            if (!selectedItems.get(position)) {
                selectedItems.delete(prePosition);

                // Keeps -1, meaning nothing checked, from being passed to notifyItemChanged.
                if (prePosition != -1) {
                    notifyItemChanged(prePosition);
                }

                selectedItems.put(position, true);
                notifyItemChanged(position);
                prePosition = position;
            }
        }
    }

    /**
     * Every row is rebound because any row might have been checked; TextStickerOption is not
     * changed here.
     */
    public void setDefault() {
        selectedItems.clear();
        selectedItems.put(0, true);
        prePosition = 0;
        notifyDataSetChanged();
    }
}
