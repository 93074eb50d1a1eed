/*
 * Lists DrawShapeData entries as images loaded through Glide, with a single checked selection that
 * starts empty. onBind draws each row and attaches a click handler that moves the check mark and
 * then reports the choice through DrawShapeClickListener. selectedItems and prePosition form the
 * selection state, with prePosition at -1 until the first tap so that no stale row is rebound.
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
import com.skt.massivear.fragment.decoration.data.DrawShapeData;

import java.util.ArrayList;
import java.util.List;

public class DecorationDrawShapeAdapter extends RecyclerView.Adapter<DecorationDrawShapeAdapter.DrawShapeViewHolder> {
    private Context context;
    private List<DrawShapeData> itemList = new ArrayList<>();

    private DrawShapeClickListener listener;

    /**
     * At most one position is true, and that row shows the check image.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private int prePosition = -1;

    public DecorationDrawShapeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without clearing, so repeated calls add duplicate entries.
     */
    public void addItemAll(List<DrawShapeData> list) {
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DrawShapeViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public DrawShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_depth_2_text_style_item, parent, false);

        return new DrawShapeViewHolder(v, listener);
    }

    /**
     * Stores the listener that every holder reads at click time, including holders already
     * created.
     */
    public void setTextStyleClickListener(DrawShapeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called only when a different shape becomes checked, never for a tap on the one already
     * checked.
     */
    public interface DrawShapeClickListener {
        void onStyleClick(DrawShapeData data, int position);
    }

    class DrawShapeViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cardLayout;
        ImageView checked;
        ImageView styleImg;

        public DrawShapeViewHolder(View v, DrawShapeClickListener listener) {
            super(v);

            cardLayout = v.findViewById(R.id.decoration_sticker_card_layout);
            checked = v.findViewById(R.id.decoration_sticker_check_iv);
            styleImg = v.findViewById(R.id.decoration_sticker_card_iv);
        }

        public void onBind(int position) {
            DrawShapeData data = itemList.get(position);

            // Whatever getStyleId returns is passed to Glide as the load model, and Glide loads it
            // into styleImg asynchronously.
            Glide.with(context)
                    .load(data.getStyleId())
                    .into(styleImg);

            if (selectedItems.get(position)) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }

            // Press feedback only; returning false lets the click listener below still receive the
            // tap.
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

            // The lambda captures position and data from this bind; a rebind replaces it with a
            // new one.
            itemView.setOnClickListener(v -> {
                if (selectedItems.get(position)) return;  // 선택된 item

                // Example: a first tap on 2 with prePosition -1 deletes a missing key, skips the
                // notify, marks 2 and sets prePosition to 2; a later tap on 5 unmarks 2 and
                // rebinds both rows.
                selectedItems.delete(prePosition);

                if (prePosition != -1) {
                    notifyItemChanged(prePosition);
                }

                selectedItems.put(position, true);
                notifyItemChanged(position);
                prePosition = position;

                // Runs after the selection change and the row notifications, so the new row is
                // already marked.
                if (listener != null) {
                    listener.onStyleClick(data, position);
                }
            });
        }
    }
}
