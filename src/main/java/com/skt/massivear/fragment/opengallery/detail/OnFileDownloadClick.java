/*
 * Click listener that captures a file's url, its SocialUgcDetailFileItem and a DownloadUrlFiles
 * object, and passes all three with the clicked view to DetailViewHolder.onFileDownloadClick.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnFileDownloadClick implements android.view.View.OnClickListener {
    public final com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder;

    public final java.lang.String url;

    public final com.skt.massivear.api.model.receive.SocialUgcDetailFileItem item;

    public final com.skt.massivear.util.DownloadUrlFiles files;

    public OnFileDownloadClick(com.skt.massivear.fragment.opengallery.detail.DetailAdapter.DetailViewHolder holder, java.lang.String url, com.skt.massivear.api.model.receive.SocialUgcDetailFileItem item, com.skt.massivear.util.DownloadUrlFiles files) {
        this.holder = holder;
        this.url = url;
        this.item = item;
        this.files = files;
    }

    @java.lang.Override
    public void onClick(android.view.View view) {
        // All the arguments are final fields set at construction. Rebinding the holder to another
        // file therefore needs a new listener; otherwise a tap still passes the earlier url and
        // item.
        holder.onFileDownloadClick(url, item, files, view);
    }
}
