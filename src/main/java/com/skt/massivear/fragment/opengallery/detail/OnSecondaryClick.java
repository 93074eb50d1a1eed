/*
 * Click listener that pairs a DetailViewHolder with a DetailAdapter.OnDetailClickListener. A tap
 * calls holder.onSecondaryClick with that listener and the clicked view.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnSecondaryClick
        implements android.view.View.OnClickListener {
    public final com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder;

    public final com.skt.massivear.fragment.opengallery.detail.DetailAdapter.OnDetailClickListener listener;

    public OnSecondaryClick(com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder, com.skt.massivear.fragment.opengallery.detail.DetailAdapter.OnDetailClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        // Like OnPrimaryClick, this captures the listener at construction but sends the tap to the
        // holder's secondary handler, so each button gets its own listener object.
        holder.onSecondaryClick(listener, view);
    }
}
