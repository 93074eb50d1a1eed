/*
 * Lists hashtag strings, each shown with a leading "#", and reports taps on an item's text to one
 * optional listener. Each view holder captures the listener when onCreateViewHolder creates it.
 * Holders created before setOnClickHashTagListener is called therefore keep the earlier, possibly
 * null, listener and ignore taps.
 */
package com.skt.massivear.fragment.opengallery.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;

import java.util.ArrayList;
import java.util.List;

public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.HashTagViewHolder>{

    private final String TAG = "!!!HashTagAdapter!!!";

    Context mContext;
    OnClickHashTagListener listener;

    List<String> hashList = new ArrayList<>();

    public HashTagAdapter(Context context) {
        this.mContext = context;
    }

    public HashTagAdapter(Context context, List<String> list) {
        this.mContext = context;
        // Stores the caller's list itself, so addAllItems later grows that same list.
        hashList = list;
    }

    /**
     * Appends without clearing or removing duplicates, then redraws every row.
     */
    public void addAllItems(List<String> itemList) {
        hashList.addAll(itemList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return hashList.size();
    }

    @NonNull
    @Override
    public HashTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hashtag_item, parent, false);

        return new HashTagViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull HashTagViewHolder holder, int position) {
        holder.onBind(position);
    }

    public interface OnClickHashTagListener {
        void HashTagClick(HashTagViewHolder holder, String string, int position);
    }

    /**
     * A null argument is ignored, so once set the listener cannot be cleared through this method.
     */
    public void setOnClickHashTagListener(OnClickHashTagListener listener) {
        if (listener != null)
            this.listener = listener;
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder {

        TextView hashText;


        public HashTagViewHolder(@NonNull View itemView, final OnClickHashTagListener listener) {
            super(itemView);

            hashText = itemView.findViewById(R.id.hashtag_item_tv);

            hashText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the displayed text including its "#", not the raw list item;
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is
                        // being removed or rebound.
                        listener.HashTagClick(HashTagViewHolder.this, HashTagViewHolder.this.hashText.getText().toString(), getAdapterPosition());
                    }
                }
            });
        }

        public void onBind(int position) {
            // For example, the item "sale" is shown as "#sale".
            hashText.setText("#" + hashList.get(position));
        }
    }
}
