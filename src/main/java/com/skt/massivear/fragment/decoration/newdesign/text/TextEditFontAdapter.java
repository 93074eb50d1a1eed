/*
 * Shows TextEditFontItem rows in a RecyclerView and uses TEXT_FONT_DIFF_CALLBACK to work out
 * changes between submitted lists. Every row shows the same sample string, so only the typeface
 * and the opacity set in onBind tell the fonts apart. A tap sends the current item, its position
 * and the row view to the FontClickListener, if one is set. The adapter keeps no selection of its
 * own; the highlighted font changes only when a list with new flags is submitted.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;

/**
 * Font chips of the text editor: a sample text in each typeface, dimmed unless selected. The list
 * is replaced through submitList.
 */
public class TextEditFontAdapter extends ListAdapter<TextEditFontItem, TextEditFontAdapter.FontViewHolder> {
    /**
     * The same sample is shown in every row and is set again on each bind.
     */
    private static final String SAMPLE_TEXT = "가나다";

    public interface FontClickListener {
        void onClick(TextEditFontItem fontItem, int position, View itemView);
    }

    /**
     * Null until setFontClickListener is called; taps are ignored while it is null.
     */
    private FontClickListener fontClickListener;

    public TextEditFontAdapter() {
        super(TextEditFontItem.TEXT_FONT_DIFF_CALLBACK);
    }

    public void setFontClickListener(FontClickListener fontClickListener) {
        this.fontClickListener = fontClickListener;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_new_text_font_item, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        holder.onBind(getItem(position));
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        private final TextView fontTv;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            fontTv = itemView.findViewById(R.id.text_font_item_tv);
            // Position is read at tap time, so a recycled holder reports the row it shows now; a
            // holder with no bound position drops the tap.
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || fontClickListener == null) return;
                fontClickListener.onClick(getItem(position), position, itemView);
            });
        }

        public void onBind(TextEditFontItem item) {
            fontTv.setText(SAMPLE_TEXT);
            fontTv.setTypeface(item.getFont());
            fontTv.setSelected(item.isSelected());
            // Unselected fonts are drawn at 0.4 alpha, so the sample shows at 40% opacity, and the
            // selected font shows at full opacity.
            fontTv.setAlpha(item.isSelected() ? 1.0f : 0.4f);
        }
    }
}
