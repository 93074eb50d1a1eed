/*
 * Binds a horizontal row of node thumbnails, each loaded with Glide and drawn with a selection
 * mark, a download progress indicator and a download badge whose visibility comes from the shared
 * ItemSelectMenu instance. Tapping a thumbnail hands its node to ItemSelectMenu.selectItem. The
 * adapter never redraws itself; callers such as DepthFiveCategoryAdapter call notifyDataSetChanged
 * to show new selection or download state.
 */
package com.skt.massivear.view.depthfive;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.view.custom.CircleArcProgress;
import com.skt.massivear.view.custom.ImageViewToggle;

import java.util.List;

public class DepthFiveItemAdapter extends RecyclerView.Adapter<DepthFiveItemAdapter.DepthFiveItemViewHolder>{
    private Context context;
    private List<MenuTree.Node> nodeList;

    public DepthFiveItemAdapter(Context context, List<MenuTree.Node> nodeList)
    {
        this.context = context;
        this.nodeList = nodeList;
    }

    @Override
    public int getItemCount()
    {
        return nodeList.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Ids and view types both equal the position, so every position gets its own view type and
        // a holder is only recycled into the same position it was first built for.
        return position;
    }

    public class DepthFiveItemViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageViewToggle icon;
        private final View download;
        private final View selectIcon;
        private final CircleArcProgress progressBar;

        public DepthFiveItemViewHolder(View itemView)
        {
            super(itemView);

            this.icon = itemView.findViewById(R.id.depth_5_item);
            this.selectIcon = itemView.findViewById(R.id.depth_5_item_select);
            this.download = itemView.findViewById(R.id.depth_5_item_download);
            // The progress view is looked up inside the download view, so the item layout must
            // nest it there.
            this.progressBar = download.findViewById(R.id.depth_5_download_progress);
        }

        public void onBind(@NonNull MenuTree.Node node)
        {
            final String thumbnailUrl = node.thumbnail;
            // The badge is reset to visible on every bind and hidden again below only for a
            // downloaded node.
            download.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(thumbnailUrl)) {
                // A node without a thumbnail stops here, leaving its image, selection mark,
                // progress indicator and click listener as they were.
                return;
            }

            Glide.with(context).load(thumbnailUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(icon);

            if(ItemSelectMenu.getInstance().isItemSelected(node.id))
            {
                selectIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                selectIcon.setVisibility(View.GONE);
            }

            if(ItemSelectMenu.getInstance().isItemDownloading(node.id))
            {
                progressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                progressBar.setVisibility(View.GONE);
            }

            icon.setOnClickListener(v ->
            {
                ItemSelectMenu.getInstance().selectItem(node);
            });

            if(ItemSelectMenu.getInstance().isItemDownloaded(node))
            {
                download.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DepthFiveItemViewHolder holder, int position)
    {
        final MenuTree.Node node = nodeList.get(position);
        // Null entries in the list are left unbound, so their holder keeps whatever its layout
        // shows.
        if(node != null)
            holder.onBind(node);
    }

    @Override
    public DepthFiveItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.depth_5_item, parent, false);
        return new DepthFiveItemViewHolder(itemView);
    }
}
