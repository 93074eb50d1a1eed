/*
 * Shows the sound items of one category, each with a thumbnail, a title and a check mark. Binding
 * loads the first THUMBNAIL file into the icon. refresh then draws the row as selected only if its
 * FileSet is flagged and its id matches SoundManager's current sound. A tap flips the flag and
 * tells SoundManager to select or release the sound. It then redraws every page through
 * SoundManager.refreshAllItem, and that redraw clears stale flags on other items.
 */
package com.skt.massivear.fragment.decoration.newdesign.sound;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;

import java.util.List;

public class SoundItemAdapter extends RecyclerView.Adapter<SoundItemAdapter.SoundItemViewHolder> {
    private List<FileSet> fileSetList;
    private Context context;

    public SoundItemAdapter(Context context, List<FileSet> fileSetList) {
        this.context = context;
        this.fileSetList = fileSetList;
    }
    
    @Override
    public int getItemCount() {
        return fileSetList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SoundItemViewHolder holder, int position) {
        FileSet fileSet = fileSetList.get(position);
        if (fileSet != null) {
            holder.onBind(fileSet);
        }
    }

    @NonNull
    @Override
    public SoundItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_new_sound_item, parent, false);

        return new SoundItemViewHolder(view);
    }

    public class SoundItemViewHolder extends RecyclerView.ViewHolder {
        private FileSet item;

        private View soundItem;
        private ShapeableImageView soundIcon;
        private TextView soundName;
        private View checkBox;

        public SoundItemViewHolder(@NonNull View itemView) {
            super(itemView);

            soundItem = itemView.findViewById(R.id.sound_item);
            soundIcon = itemView.findViewById(R.id.sound_icon);
            soundName = itemView.findViewById(R.id.sound_name);
            checkBox = itemView.findViewById(R.id.sound_check_box);
        }

        /**
         * The marquee scrolls only while the TextView is selected, so setSelected(true) after
         * setEllipsize is what starts it.
         */
        private void onSelect() {
            checkBox.setVisibility(View.VISIBLE);
            soundName.setTextColor(Color.parseColor("#ffcb01"));
            soundName.setText(item.getTitle());
            soundName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            soundName.setSelected(true);
        }

        private void onUnSelect() {
            checkBox.setVisibility(View.GONE);
            soundName.setTextColor(Color.WHITE);
            soundName.setSelected(false);
        }

        /**
         * Example: item A was selected, then item B is tapped, so B becomes the current sound;
         * when A is rebound its flag is still true but its id differs, so the flag is cleared and
         * A is drawn unselected.
         */
        private void refresh() {
            if (item.isSelected()) {
                boolean isSame = SoundManager.getInstance().getSelectedSound().getId().equals(item.getId());

                if (isSame) {
                    onSelect();
                }
                else {
                    item.setSelected(false);
                    onUnSelect();
                }
            }
            else {
                onUnSelect();
            }
        }

        public void onBind(FileSet item) {
            this.item = item;

            soundName.setText(item.getTitle());

            //썸네일 이미지를 받아와서 사용함
            Glide.with(context).clear(soundIcon);
            for (int i = 0; i < item.getFileList().size(); i++) {
                FileSet.FileSetItem fileSetItem = item.getFileList().get(i);
                if (fileSetItem.getFormat().equals("THUMBNAIL")) {
                    Glide.with(context).load(fileSetItem.getUrl()).into(soundIcon);
                    break;
                }
            }

            refresh();

            // A new listener is set on each bind, so a tap acts on the item this recycled holder
            // currently shows.
            soundItem.setOnClickListener(new SoundItemViewHolderClickListener(item));
        }

        static void onItemClick(FileSet item, View v) {
            // The toggle must come before selectSound, which reads the flag to decide between
            // starting and stopping the sound.
            item.setSelected(!item.isSelected());

            SoundManager.getInstance().selectSound(item);
            SoundManager.getInstance().refreshAllItem();
        }
    }
}
