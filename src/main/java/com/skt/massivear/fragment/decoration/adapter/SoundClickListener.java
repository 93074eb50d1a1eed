/*
 * Forwards a click on a sound row directly to the adapter's onItemClick rather than to a view
 * holder. The position and SoundData it passes are fixed when the listener is created.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.fragment.decoration.data.SoundData;

public final class SoundClickListener implements android.view.View.OnClickListener {
    public final DecorationSoundListAdapter adapter;

    public final int position;

    public final SoundData data;

    public SoundClickListener(DecorationSoundListAdapter adapter, int position, SoundData data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(android.view.View view) {
        adapter.onItemClick(position, data, view);
    }
}
