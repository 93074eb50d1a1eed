/*
 * Binds a list of category names to a tab strip, one TextView per name, and remembers which name
 * is selected. The selected tab is drawn in the medium font with the lighter color, and the others
 * in the regular font with the dimmer color. Tapping a tab asks NewItemSelectViewController to
 * scroll its item grid to that section, then marks the tab as selected.
 */
package com.skt.massivear.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;

import java.util.List;

public class NewDepthFiveCategoryAdapter extends RecyclerView.Adapter<NewDepthFiveCategoryAdapter.ViewHolder>{

    /**
     * Holds a reference to the caller's list rather than a copy of it.
     */
    private final List<String> categoryList;

    /**
     * Compared with each bound name using equals; while it is null, no tab is highlighted.
     */
    private String selectedCategory;

    private Typeface regularFont, mediumFont;
    private int tabTextColor, tabTextSelectColor;


    public NewDepthFiveCategoryAdapter(List<String> category) {

        this.categoryList = category;

        initTabVariation();
    }

    private void initTabVariation() {
        // The fonts come from the activity singleton, so that activity must exist before the
        // adapter is built.
        regularFont = ResourcesCompat.getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_regular);
        mediumFont = ResourcesCompat.getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_medium);

        tabTextColor = Color.parseColor("#c0bcbd");
        tabTextSelectColor = Color.parseColor("#fefefe");
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NewDepthFiveCategoryAdapter.ViewHolder holder, int position) {
        holder.onBind(categoryList.get(position));
    }

    @NonNull
    @Override
    public NewDepthFiveCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.depth_5_new_category, parent, false);
        return new ViewHolder(v);
    }

    public void selectCategory(String category) {
        selectedCategory = category;
        // Redraws every row, because both the old and the new selected tab change style.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView categoryText;



        ViewHolder(View v) {
            super(v);

            this.categoryText = v.findViewById(R.id.depth_5_category_text);

        }

        public void onBind(String categoryName) {

            this.categoryText.setText(categoryName);

            if (categoryName.equals(selectedCategory)) {
                this.categoryText.setTypeface(mediumFont);
                this.categoryText.setTextColor(tabTextSelectColor);
            } else {
                this.categoryText.setTypeface(regularFont);
                this.categoryText.setTextColor(tabTextColor);
            }

            // The listener is set again on each bind, because a recycled row may now show another
            // name.
            itemView.setOnClickListener(view -> {
                // The index is looked up at click time; if names repeat, indexOf returns the first
                // match.
                int categoryIndex = categoryList.indexOf(categoryName);
                NewItemSelectViewController.getInstance().scrollToSection(categoryIndex);
                selectCategory(categoryName);
            });

        }

    }
}
