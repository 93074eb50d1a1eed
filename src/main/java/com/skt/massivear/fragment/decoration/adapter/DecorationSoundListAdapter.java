/*
 * Builds the rows of a ListView of sounds and keeps at most one sound playing. getView inflates a
 * fresh row on each call. It splits the file set title into a title and a description and shows a
 * pause icon with a scrolling title on the selected row. onItemClick either folds the playing row
 * through foldingItem or switches the SoundSelectFragment to the tapped sound. Either way it keeps
 * the SoundData play flags, selectedItems and prePosition in step. release clears the selection
 * and leaves the fragment's playback calls alone.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.SoundSelectFragment;
import com.skt.massivear.fragment.decoration.data.SoundData;

import java.util.ArrayList;
import java.util.List;

public class DecorationSoundListAdapter extends BaseAdapter {

    private List<SoundData> itemList;
    /**
     * Keyed by list position. Holds only the row whose sound was started last.
     */
    public SparseBooleanArray selectedItems;
    public int prePosition;
    private Context context;
    private SoundSelectFragment soundSelectFragment;

    public DecorationSoundListAdapter(Context context, List<SoundData> list, SoundSelectFragment soundSelectFragment) {
        // This empty list is replaced by the caller's list a few lines down. The adapter therefore
        // reads and changes the caller's SoundData objects directly.
        this.itemList = new ArrayList<SoundData>();
        selectedItems = new SparseBooleanArray();
        prePosition = -1;
        this.context = context;
        itemList = list;
        this.soundSelectFragment = soundSelectFragment;
    }

    /**
     * Unmarks the row at prePosition, clears its play flag, pauses playback and clears the
     * fragment's current sound data. Precondition: prePosition must be a valid index, because
     * itemList.get(prePosition) runs before the -1 check.
     */
    public void foldingItem() {
        selectedItems.delete(prePosition);
        itemList.get(prePosition).setPlay(false);
        soundSelectFragment.pauseSound();
        soundSelectFragment.setSoundData(null);
        if (prePosition != -1) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, final View view, ViewGroup parent) {
        final int pos = position;
        // A new row is inflated on every call and the recycled view argument is never reused. All
        // row state therefore comes from SoundData and selectedItems.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_sound_item, null);
        TextView titleTv = item.findViewById(R.id.decoration_sound_title);
        TextView decTv = item.findViewById(R.id.decoration_sound_dec);
        ConstraintLayout layout = item.findViewById(R.id.decoration_sound_layout);
        ImageView playImgView = item.findViewById(R.id.decoration_sound_play_iv);

        SoundData sound = itemList.get(pos);

        // The file set title is split into "title-description"
        String[] result = sound.getFileSet().getTitle().split("-");
        // Example: "Rain-Soft piano" gives title "Rain" and description "Soft piano". "Rain" gives
        // an empty description. "A-B-C" keeps only "A" and "B".
        String title = "";
        String dec = "";
        if (result != null) {
            title = result[0];
            if (result.length >= 2) {
                dec = result[1];
            }
        }
        titleTv.setText(title);
        decTv.setText(dec);

        if(selectedItems.get(pos)) {
            // A MARQUEE TextView scrolls only while it is selected, so setSelected(true) starts
            // the scroll and setSelected(false) stops it.
            titleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTv.setSelected(true);

            Glide.with(context)
                    .load(R.drawable.music_ic_pause)
                    .into(playImgView);
        } else {
            titleTv.setSelected(false);

            Glide.with(context)
                    .load(R.drawable.music_ic_play)
                    .into(playImgView);
        }

        layout.setOnClickListener(new SoundClickListener(this, pos, sound));

        return item;
    }

    /**
     * Tapping the selected row folds it and stops its sound. Any other tap clears the previous row
     * and its play flag, starts the tapped sound, marks it selected and records it in prePosition.
     * Volume is stored on a 0 to 100 scale, so 50 becomes 0.5f.
     */
    final void onItemClick(int pos, SoundData sound, View view) {
        if(selectedItems.get(pos)) {
            foldingItem();
            sound.setPlay(false);
        }
        else {
            selectedItems.delete(prePosition);
            if (prePosition != -1) {
                itemList.get(prePosition).setPlay(false);
            }
            // Only the first file of the set is played. An empty file list throws
            // IndexOutOfBoundsException.
            soundSelectFragment.setSound(sound.getFileSet().getFileList().get(0).getUrl());
            soundSelectFragment.setVolume(sound.getVolume()/100f);
            sound.setPlay(true);
            soundSelectFragment.setSoundData(sound);
            selectedItems.put(pos, true);
            notifyDataSetChanged();

            prePosition = pos;
        }
    }

    /**
     * Drops every selection mark and redraws the rows. SoundData play flags and prePosition are
     * left as they are.
     */
    public void release() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
}
