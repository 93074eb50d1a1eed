/*
 * Shows TextEditColorItem rows in a RecyclerView, and DiffUtil, through TEXT_COLOR_DIFF_CALLBACK,
 * works out which rows change when a new list is submitted. Each bind builds the swatch from the
 * item's colour string and selection flag. A tap reports the item, its adapter position and the
 * row view to the ColorClickListener, if one is set. The adapter never changes selection itself,
 * so the ring moves only when a list with new flags is submitted.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.util.DimenUtil;

/**
 * Colour swatches of the text editor. Each is a round chip in its colour; the selected one gets a
 * white ring. The list is replaced through submitList.
 */
public class TextEditColorAdapter extends ListAdapter<TextEditColorItem, TextEditColorAdapter.ColorViewHolder> {

    /**
     * Receives the item as it stands at tap time, its adapter position and the tapped row view.
     */
    public interface ColorClickListener {
        void onClick(TextEditColorItem colorItem, int position, View itemView);
    }

    /**
     * Null until setColorClickListener is called; taps are ignored while it is null.
     */
    private ColorClickListener colorClickListener;

    public TextEditColorAdapter() {
        super(TextEditColorItem.TEXT_COLOR_DIFF_CALLBACK);
    }

    public void setColorClickListener(ColorClickListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_new_text_color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.onBind(getItem(position));
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        private final View colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.text_color_item_view);
            // Set once per holder, and the position is looked up on each tap, so a recycled holder
            // reports the row it shows now; a holder with no bound position drops the tap.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || colorClickListener == null) return;
                colorClickListener.onClick(getItem(position), position, itemView);
            });
        }

        public void onBind(TextEditColorItem item) {
            // A new drawable on every bind, so one row's chip never shares state with another
            // row's background.
            GradientDrawable chip = new GradientDrawable();
            chip.setShape(GradientDrawable.OVAL);
            // parseColor throws IllegalArgumentException for a string it cannot read, so every
            // colour in the submitted list must be parseable.
            chip.setColor(Color.parseColor(item.getColor()));
            if (item.isSelected()) {
                chip.setStroke(DimenUtil.dpToPx(itemView.getContext(), 3), Color.WHITE);
            } else {
                // Unselected chips get a thinner, translucent white border instead of the solid
                // ring.
                chip.setStroke(DimenUtil.dpToPx(itemView.getContext(), 1), Color.parseColor("#66FFFFFF"));
            }
            colorView.setBackground(chip);
            // Puts the flag into the view's selected state as well as into the drawing.
            colorView.setSelected(item.isSelected());
        }
    }
}
