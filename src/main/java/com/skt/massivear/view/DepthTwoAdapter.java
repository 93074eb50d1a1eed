/*
 * Feeds a RecyclerView's depth-two menu. setNodeList swaps in the nodes and rebuilds an
 * id-to-position index. onBindViewHolder draws each node's thumbnail, at most one status badge and
 * a download progress ring. startDownload and stopDownload flip a flag for each id and rebind
 * every row so the ring follows the download state, and onImageClick forwards taps to the
 * registered OnItemClickListener.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.view.custom.CircleArcProgress;
import com.skt.massivear.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepthTwoAdapter extends RecyclerView.Adapter<DepthTwoAdapter.ViewHolder> {

    private static final String TAG = "TEST";
    
    private Context context;
    private List<MenuTree.Node> nodeList;
    /**
     * Keyed by node id, with true while a download is running. An id that was never started is
     * treated as not downloading.
     */
    private HashMap<String, Boolean> downloadHashMap = new HashMap<>();
    /**
     * Maps each node id to its index in the current list and is rebuilt by setNodeList. When an id
     * appears twice, the later index wins.
     */
    private HashMap<String, Integer> nodeIdPositionMap = new HashMap<>();

    public OnItemClickListener onItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MenuTree.Node node;
        private View downloadIcon;
        private View expireIcon;
        private View lockedIcon;
        private CircleArcProgress progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            image = (ImageView) view.findViewById(R.id.depth_2_item);
            image.setOnClickListener(new DepthTwoAdapterViewHolderClickListener(this));
            downloadIcon = view.findViewById(R.id.depth_2_item_download);
            progressBar = downloadIcon.findViewById(R.id.depth_2_download_progress);
            lockedIcon = view.findViewById(R.id.depth_2_item_locked);
            expireIcon = view.findViewById(R.id.depth_2_item_expire);
        }

        /**
         * getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is detached or
         * its data is pending, and that value is passed on unchanged.
         */
        void onImageClick(View view1) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view1, getAdapterPosition());
                }
        }

        public MenuTree.Node getNode() {
            return node;
        }

        public void setNode(MenuTree.Node node) {
            this.node = node;
        }
    }

    public DepthTwoAdapter(Context context) {
        this.context = context;
        this.nodeList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return nodeList.size();
    }

    /**
     * An in-range position returns the node at that index. Past the end, it falls back to the
     * first node whose isDefault is Y, or else null, and an empty list also gives null. For
     * example, with three nodes, position 5 returns the default node if one exists.
     */
    public MenuTree.Node getNode(int nodePosition) {

        if (nodeList.size() > 0) {
            if (nodeList.size() <= nodePosition) {
                for (int i=0; i<nodeList.size(); i++) {
                    if ("Y".equals(nodeList.get(i).isDefault)) {
                        return nodeList.get(i);
                    }
                }
            }
            if (nodeList.size() > nodePosition) {
                return nodeList.get(nodePosition);
            }
        }
        return null;
    }

    public HashMap<String, Integer> getNodeIdPositionMap() {
        return nodeIdPositionMap;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuTree.Node node = nodeList.get(position);
        holder.setNode(node);

        // Badges are shown only for checked nodes. Priority is locked, then update download, then
        // expiry.
        if (node.isChecked) {
            if (node.isPurchasable()) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.expireIcon.setVisibility(View.GONE);
                holder.lockedIcon.setVisibility(View.VISIBLE);
            } else {
                if (node.updateSize > 0) {
                    holder.lockedIcon.setVisibility(View.GONE);
                    holder.expireIcon.setVisibility(View.GONE);
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    // The expiry badge appears for values up to 5 except -1. For example, 3 shows
                    // the badge, while 6 and -1 do not.
                    if (node.hasExpireDate() && node.getExpireDay() <= 5 && node.getExpireDay() != -1) {
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.lockedIcon.setVisibility(View.GONE);
                        holder.expireIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.lockedIcon.setVisibility(View.GONE);
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.expireIcon.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.lockedIcon.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.expireIcon.setVisibility(View.GONE);
        }

        // The containsKey check avoids unboxing a missing entry. A node marked false by
        // stopDownload hides the ring again.
        if (downloadHashMap.containsKey(node.id) && downloadHashMap.get(node.id)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Nodes without a thumbnail hide the image and skip loading, but the badges and ring set
        // above still apply.
        if (TextUtils.isEmpty(node.thumbnail)) {
            holder.image.setVisibility(View.GONE);
            return;
        }
        holder.image.setVisibility(View.VISIBLE);

        // A new ImageLoadProgress placeholder is built on every bind and shown until the bitmap
        // arrives.
        Glide.with(context)
                .asBitmap()
                .load(node.thumbnail)
                .placeholder(new ImageLoadProgress(context).init())
                .priority(Priority.HIGH)
                .into(holder.image);
    }

    @NonNull
    @Override
    public DepthTwoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.depth_2_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the given list object rather than a copy, so later changes to it show up on the next
     * bind. A null list fails at the size call.
     */
    public void setNodeList(List<MenuTree.Node> list) {
        nodeList = list;

        nodeIdPositionMap.clear();
        for (int i=0; i<list.size(); i++) {
            nodeIdPositionMap.put(list.get(i).id, i);
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Makes the node's ring visible on bind. Every row is rebound, not only the row for this node.
     */
    public void startDownload(MenuTree.Node node) {
        downloadHashMap.put(node.id, true);
        notifyDataSetChanged();
    }

    public void stopDownload(MenuTree.Node node) {
        downloadHashMap.put(node.id, false);
        notifyDataSetChanged();
    }
}
