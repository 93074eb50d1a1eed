/*
 * Immutable swatch model whose two fields are set once in the constructor, with value equality
 * over both. Because identity is the colour alone and content is full equality, flipping the flag
 * on a colour makes DiffUtil rebind that row in place rather than remove and insert it. Two
 * entries with the same colour in one list count as the same item to DiffUtil.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * List item pairing a colour ("#rrggbb" from color_array) with a selection flag. Items are the
 * same swatch when their colours match; their contents also compare the flag.
 */
public class TextEditColorItem {
    public static final DiffUtil.ItemCallback<TextEditColorItem> TEXT_COLOR_DIFF_CALLBACK = new DiffUtil.ItemCallback<TextEditColorItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull TextEditColorItem oldItem, @NonNull TextEditColorItem newItem) {
            return Objects.equals(oldItem.getColor(), newItem.getColor());
        }

        @Override
        public boolean areContentsTheSame(@NonNull TextEditColorItem oldItem, @NonNull TextEditColorItem newItem) {
            return oldItem.equals(newItem);
        }
    };

    private final String color;
    private final boolean selected;

    public TextEditColorItem(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal items always have equal hash
        // codes.
        return Objects.hash(color, selected);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an instance of a subclass never equals a TextEditColorItem.
        if (o == null || getClass() != o.getClass()) return false;
        TextEditColorItem that = (TextEditColorItem) o;
        return selected == that.selected && Objects.equals(color, that.color);
    }
}
