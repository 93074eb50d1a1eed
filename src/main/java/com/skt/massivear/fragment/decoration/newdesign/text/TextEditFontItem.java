/*
 * Font choice shown in a list: a typeface plus a mutable selected flag, with a DiffUtil callback
 * for list updates. Items match by typeface alone while contents compare both fields, so toggling
 * selection makes DiffUtil rebind an item rather than treat it as removed and inserted.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public class TextEditFontItem {
    public static final DiffUtil.ItemCallback<TextEditFontItem> TEXT_FONT_DIFF_CALLBACK = new DiffUtil.ItemCallback<TextEditFontItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull TextEditFontItem oldItem, @NonNull TextEditFontItem newItem) {
            // Two items whose fonts are both null also count as the same item.
            return Objects.equals(oldItem.getFont(), newItem.getFont());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TextEditFontItem oldItem, @NonNull TextEditFontItem newItem) {
            // Uses equals below, so a change in selected alone is reported as a content change.
            return oldItem.equals(newItem);
        }
    };

    private Typeface font;
    private boolean selected;

    public TextEditFontItem(Typeface font, boolean selected) {
        this.font = font;
        this.selected = selected;
    }

    public Typeface getFont() {
        return font;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, keeping the two consistent; because
        // selected is mutable, the hash changes when the flag is toggled.
        return Objects.hash(font, selected);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TextEditFontItem that = (TextEditFontItem) o;
        return selected == that.selected && Objects.equals(font, that.font);
    }
}
