/*
 * Click listener that pairs a DetailViewHolder with a DetailAdapter.OnDetailClickListener. A tap
 * calls holder.onPrimaryClick with that listener and the clicked view.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnPrimaryClick implements android.view.View.OnClickListener {
    public final com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder;

    public final com.skt.massivear.fragment.opengallery.detail.DetailAdapter.OnDetailClickListener listener;

    public OnPrimaryClick(com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder, com.skt.massivear.fragment.opengallery.detail.DetailAdapter.OnDetailClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        // The listener is captured at construction, so the holder receives the callback target
        // with each tap instead of storing it separately.
        holder.onPrimaryClick(listener, view);
    }
}
