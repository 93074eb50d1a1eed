/*
 * Shows each notice banner as one image page in a RecyclerView-backed pager. Binding copies the
 * banner's link and id into the holder. The one click listener, set when the holder is created,
 * reads those values, logs analytics, runs the deep link and asks the owning NoticeFragment to
 * close itself.
 */
package com.skt.massivear.fragment.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.EventBannerList;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.ImageLoadProgress;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    public NoticeAdapter(Context context, List<EventBannerList> noticeList, NoticeFragment fragment) {
        this.context = context;
        this.noticeList = noticeList;
        this.fragment = fragment;
    }

    /**
     * The list is shared with the caller, not copied, and must be non-null because getItemCount
     * calls size() on it.
     */
    private List<EventBannerList> noticeList;
    private Context context;
    private NoticeFragment fragment;


    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventBannerList item = noticeList.get(position);
        // Holders are reused for other positions, so these fields are rewritten on every bind; the
        // click listener reads them at click time and so acts on the banner currently shown.
        holder.linkUrl = item.getLinkUrl();
        holder.bannerId = item.getBannerId();
        // Glide first shows the progress placeholder, then a thumbnail at half the full size
        // (0.5f), then the full bitmap scaled to fit inside the view, caching both original and
        // transformed data on disk.
        Glide.with(context)
                .asBitmap()
                .load(noticeList.get(position).getImage())
                .thumbnail(0.5f)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ImageLoadProgress(context).init())
                .priority(Priority.IMMEDIATE)
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * The holder is an inner, non-static class so its click listener can reach the adapter's
     * fragment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private String linkUrl;
        private String bannerId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.notice_image);
            imageView.setOnClickListener(view -> {
                FirebaseLogHelper.getInstance().logEvent("NOTICE_CLICKED", "notice_id", bannerId);
                FirebaseLogHelper.getInstance().logEvent("NOTICE_POPUP_SELECT", "popup_image_filename", "");
                DeepLinkHelper.executeDeepLink(linkUrl);
                fragment.close();
            });
        }
    }
}
