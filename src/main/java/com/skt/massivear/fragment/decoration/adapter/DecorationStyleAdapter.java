/*
 * Shows text style thumbnails in a list and keeps one of them marked with a check icon. The
 * holders share the adapter's selection state: a position-keyed SparseBooleanArray plus
 * prePosition. When a row is chosen, the click listener is told first. If the row was not already
 * selected, the chosen style is written to the TextStickerOption singleton, the old row's mark
 * moves to the new row, and only those two rows are redrawn.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.data.TextStickerOption;
import com.skt.massivear.fragment.decoration.data.TextStyleData;

import java.util.ArrayList;
import java.util.List;

public class DecorationStyleAdapter extends RecyclerView.Adapter<DecorationStyleAdapter.TextStyleViewHolder> {

    /**
     * Entries in display order; an adapter position indexes both this list and selectedItems.
     */
    private List<TextStyleData> itemList = new ArrayList<>();
    private Context context;
    /**
     * Selection flags keyed by adapter position; a key that was never put or was deleted reads as
     * false.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Last selected position and the row to clear on the next pick; -1 means no row has been
     * marked yet.
     */
    private int prePosition = -1;
    private TextStyleClickListener listener;

    public DecorationStyleAdapter(Context context){
        this.context = context;
    }

    /**
     * Appends without notifying the RecyclerView, so rows added after the list is shown appear
     * only after a later refresh.
     */
    public void addItemAll(List<TextStyleData> list){
        itemList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TextStyleViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public TextStyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_depth_2_text_style_item, parent, false);
        return new TextStyleViewHolder(v, listener);
    }

    /**
     * Drops every mark, selects position 0 and rebinds all rows so the check icon moves back to
     * the first item.
     */
    public void setDefault(){
        selectedItems.clear();
        selectedItems.put(0, true);
        prePosition = 0;

        notifyDataSetChanged();
    }


    /**
     * Also preselects position 0, but without a notify, so the check shows only when that row is
     * next bound.
     */
    public void setTextStyleClickListener(TextStyleClickListener listener){
        this.listener = listener;

        selectedItems.put(0, true);
        prePosition = 0;
    }

    class TextStyleViewHolder extends RecyclerView.ViewHolder{

        ImageView styleImg;
        ImageView checked;
        ConstraintLayout cardLayout;
        public TextStyleViewHolder(@NonNull View itemView, TextStyleClickListener listener) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.decoration_sticker_card_layout);
            checked = itemView.findViewById(R.id.decoration_sticker_check_iv);
            styleImg = itemView.findViewById(R.id.decoration_sticker_card_iv);
        }

        public void onBind(int position){
            TextStyleData data = itemList.get(position);
            Glide.with(context).load(data.getStyleId()).into(styleImg);

            // Both branches set visibility because holders are recycled, and a reused row could
            // otherwise keep a stale check.
            if(selectedItems.get(position)){
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            // Dims the card while pressed; returning false lets the same touch still reach the
            // click listener.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            cardLayout.setAlpha(0.4f);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            cardLayout.setAlpha(1.0f);
                            break;
                    }

                    return false;
                }
            });

            itemView.setOnClickListener(new StyleClickListener(this, data, position));
        }

        /**
         * The listener is notified even when the row is already selected; in that case nothing
         * else changes.
         */
        final void onItemClick(TextStyleData data, int position, View v) {
            if(listener != null)
                listener.onStyleClick(data, position);

            if(selectedItems.get(position)) return;
            // the style state follows the item position; anything else falls back to 0
            switch (position){
                case 1:
                    TextStickerOption.getInstance().setStyleState(1);
                    break;
                case 2:
                    TextStickerOption.getInstance().setStyleState(2);
                    break;
                case 3:
                    TextStickerOption.getInstance().setStyleState(3);
                    break;
                case 4:
                    TextStickerOption.getInstance().setStyleState(4);
                    break;
                default:
                    TextStickerOption.getInstance().setStyleState(0);
                    break;
            }
            // Example: prePosition 0 and a tap on 3 delete key 0, redraw row 0, mark 3, redraw row
            // 3, then store 3. With prePosition -1, deleting the absent key does nothing.
            selectedItems.delete(prePosition);
            if(prePosition != -1)
                notifyItemChanged(prePosition);
            selectedItems.put(position, true);
            notifyItemChanged(position);
            prePosition = position;
        }
    }

    public interface TextStyleClickListener{
        void onStyleClick(TextStyleData data, int position);
    }
}
