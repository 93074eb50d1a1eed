/*
 * Pages groups of sounds in a RecyclerView, one ListView per page. Each bind builds a new
 * DecorationSoundListAdapter for that page's sound list and gives it the shared context and
 * SoundSelectFragment. The public holderMap maps each bound page position to the list adapter
 * created most recently for it.
 */
package com.skt.massivear.fragment.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.fragment.decoration.SoundSelectFragment;
import com.skt.massivear.fragment.decoration.data.SoundData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DecorationSoundViewPagerAdapter extends RecyclerView.Adapter<DecorationSoundViewPagerAdapter.SoundPageViewHolder> {

    private String TAG = "!!!DecorationSoundViewPagerAdapter!!!";
    private List<List<SoundData>> dataList;

    private Context context;
    private SoundSelectFragment fragment;
    /**
     * Public map from page position to the list adapter last bound there. Entries are overwritten
     * on rebind and never removed.
     */
    public HashMap<Integer, DecorationSoundListAdapter> holderMap;

    public DecorationSoundViewPagerAdapter(Context context, SoundSelectFragment fragment, List<List<SoundData>> dataList) {
        // This empty list is replaced by the caller's list right after, so the adapter holds the
        // caller's reference.
        this.dataList = new ArrayList<List<SoundData>>();
        holderMap = new HashMap<Integer, DecorationSoundListAdapter>();
        this.context = context;
        this.fragment = fragment;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SoundPageViewHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public SoundPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.decoration_sound_tab_item, parent, false);
        return new SoundPageViewHolder(view);
    }

    public class SoundPageViewHolder extends RecyclerView.ViewHolder {
        ListView listView;

        public SoundPageViewHolder(@NonNull View itemView) {
            super(itemView);
            listView = itemView.findViewById(R.id.decoration_sound_item_rcv);
        }

        public void onBind(int position) {
            List<SoundData> soundList = dataList.get(position);
            // A rebind creates a fresh adapter with no selected row and prePosition -1. SoundData
            // play flags survive, because they live on the shared objects.
            DecorationSoundListAdapter listAdapter = new DecorationSoundListAdapter(context, soundList, fragment);
            holderMap.put(position, listAdapter);
            listView.setAdapter(listAdapter);
        }
    }
}
