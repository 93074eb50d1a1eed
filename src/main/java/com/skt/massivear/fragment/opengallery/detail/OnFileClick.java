/*
 * Click listener that binds a file's url and its SocialUgcDetailFileItem to a DetailViewHolder. A
 * tap calls holder.onFileClick with that data and the clicked view.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnFileClick implements android.view.View.OnClickListener {
    public final com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder;

    public final java.lang.String url;

    public final com.skt.massivear.api.model.receive.SocialUgcDetailFileItem item;

    public OnFileClick(com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder, java.lang.String url, com.skt.massivear.api.model.receive.SocialUgcDetailFileItem item) {
        this.holder = holder;
        this.url = url;
        this.item = item;
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        // url and item are fixed when the listener is created. A recycled holder that is rebound
        // to another file needs a new listener, or taps will report the old file.
        holder.onFileClick(url, item, view);
    }
}
