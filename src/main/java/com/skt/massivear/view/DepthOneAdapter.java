/*
 * Shows depth-one nodes as icons in a CustomRecyclerView that uses a ScaleLayoutManager. The
 * constructor maps node ids to positions and records the first default node as initialPos, also
 * storing it in DepthUIController.pastPosition unless a refresh is in progress. Each bind loads
 * the thumbnail and badge, restores download progress from downloadHashMap, sets download-icon
 * visibility and z-order, and makes the background and badge transparent for the layout manager's
 * current position. setRecyclerView must be called before the first bind, because bind reads its
 * layout manager and calls updateIconStatus on it. updateNode copies updateSize into the list node
 * with the same id.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.view.custom.CustomRecyclerView;
import com.skt.massivear.view.custom.vplm.ScaleLayoutManager;
import com.skt.massivear.view.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

public class DepthOneAdapter extends RecyclerView.Adapter<DepthOneAdapter.ViewHolder> {
    
    private HashMap<String, Boolean> downloadHashMap = new HashMap<>();
    /**
     * Built once in the constructor; if ids repeat, the last index wins.
     */
    private HashMap<String, Integer> nodeIdPositionMap = new HashMap<>();
    
    /**
     * Index of the first default node, or -1 when there is none or after it has been used once in
     * bind.
     */
    private int initialPos;
    
    /**
     * Held by reference, so updateNode changes the caller's node objects.
     */
    private List<MenuTree.Node> nodeList;
    private CustomRecyclerView recyclerView;
    private ScaleLayoutManager layoutManager;
    private Context context;
    
    public OnItemClickListener onItemClickListener;
    
    public DepthOneAdapter(Context context, List<MenuTree.Node> nodeList) {
        this.context = context;
        this.nodeList = nodeList;
        this.initialPos = -1;
        
        nodeIdPositionMap.clear();
        
        for (int i = 0; i < nodeList.size(); i++) {
            MenuTree.Node node = nodeList.get(i);
            nodeIdPositionMap.put(node.id, i);
            
            // Only the first default is taken; with defaults at 2 and 5, initialPos is 2.
            if (node.getIsDefault() && this.initialPos == -1) {
                this.initialPos = i;
                if (!DepthUIController.getInstance().isRefresh()) {
                    DepthUIController.getInstance().pastPosition = this.initialPos;
                }
            }
        }
    }
    
    @Override
    public int getItemCount() {
        return this.nodeList.size();
    }
    
    public MenuTree.Node getNode(int position) {
        return nodeList.get(position);
    }
    
    public HashMap<String, Integer> getNodeIdPositionMap() {
        return nodeIdPositionMap;
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    
        MenuTree.Node node = nodeList.get(position);
        holder.setNode(node);
    
        // Fetched on the first bind, so recyclerView must already be set, and its layout manager
        // must be a ScaleLayoutManager for the cast to succeed.
        if (layoutManager == null) {
            layoutManager = (ScaleLayoutManager) recyclerView.getLayoutManager();
        }
    
        // containsKey is checked first, so get never unboxes a missing entry.
        if (downloadHashMap.containsKey(node.id) && downloadHashMap.get(node.id)) {
            holder.setDownloadProgress(true);
        } else {
            holder.setDownloadProgress(false);
        }
        
        // For unchecked nodes the download icon is hidden and the z-order is left unchanged.
        if (node.isChecked) {
            holder.updateDownloadIconStatus();
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }

        Glide.with(context).asBitmap().load(node.thumbnail)
                .placeholder(new ImageLoadProgress(context).init())
                .priority(Priority.HIGH)
                .into(holder.icon);
        
        if (!TextUtils.isEmpty(node.badge)) {
            Glide.with(context).asBitmap().load(node.badge)
                    .priority(Priority.HIGH)
                    .into(holder.badge);
            
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        
        // Every bind sets both alphas, so a reused holder does not keep the transparency of a
        // previous current item.
        if (layoutManager.getCurrentPosition() == position) {
            holder.background.setAlpha(0f);
            holder.badge.setAlpha(0f);
        } else {
            holder.background.setAlpha(1f);
            holder.badge.setAlpha(1f);
        }
    
        // Calls updateIconStatus once, when the default item is first bound; resetting to -1 stops
        // later binds of the same position from repeating it.
        if (position == initialPos) {
            recyclerView.updateIconStatus();
            initialPos = -1;
        }
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.depth_1_item, parent, false);
        
        return new ViewHolder(view);
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public void setRecyclerView(CustomRecyclerView rv) {
        this.recyclerView = rv;
    }
    
    public void startDownload(MenuTree.Node node) {
        // Records the state by id and rebinds every row, so whichever holder shows this node picks
        // up the change.
        downloadHashMap.put(node.id, true);
        
        notifyDataSetChanged();
    }
    
    public void stopDownload(MenuTree.Node node) {
        downloadHashMap.put(node.id, false);
        
        notifyDataSetChanged();
    }
    
    /**
     * Copies updateSize into the first list node with the same id and does nothing when there is
     * none. There is no notify here, so the download icon changes on the next bind.
     */
    public void updateNode(MenuTree.Node node) {
        nodeList.stream().filter(new DepthOneAdapterNodePredicate(node))
                .findFirst()
                .ifPresent(new DepthOneAdapterNodeConsumer(node));
    }

    static boolean isSameNode(MenuTree.Node node, MenuTree.Node item) {
        // item.id must be non-null, because equals is called on it.
        return item.id.equals(node.id);
    }

    static void copyUpdateSize(MenuTree.Node node, MenuTree.Node item) {
        item.updateSize = node.updateSize;
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        private MenuTree.Node node;
        private ImageView background;
        private ImageView icon;
        private ImageView badge;
        private ImageView downloadIcon;
        private ImageView downloadProgress;
        private AnimationDrawable downloadProgressAnimation;
        
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            
            init(itemView);
        }
        
        private void init(View view) {
            background = view.findViewById(R.id.depth_1_item_bg);
            icon = view.findViewById(R.id.depth_1_item);
            icon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            
            this.downloadIcon = view.findViewById(R.id.depth_1_download_icon);
            this.downloadProgress = view.findViewById(R.id.depth_1_download_progress);
            // Z of 4 places the progress view above the highest z used in
            // updateDownloadIconStatus, which is 3.
            this.downloadProgress.setZ(4f);
            // The progress view's background must be an AnimationDrawable, or this cast fails.
            this.downloadProgressAnimation = (AnimationDrawable) downloadProgress.getBackground();
            this.badge = view.findViewById(R.id.depth_1_badge);
        }
        
        public MenuTree.Node getNode() {
            return node;
        }
        
        public void setBadgeAlpha(float value) {
            // view.animate() returns the view's shared animator, so setListener(null) removes any
            // listener a previous animation left on it.
            badge.clearAnimation();
            badge.animate()
                    .alpha(value)
                    .setDuration(200)
                    .setListener(null);
        }
        
        public void setBgAlpha(float value) {
            background.clearAnimation();
            background.animate()
                    .alpha(value)
                    .setDuration(200)
                    .setListener(null);
        }
        
        public void setDownloadIconAlpha(float value) {
            downloadIcon.clearAnimation();
            downloadIcon.animate()
                    .alpha(value)
                    .setDuration(200)
                    .setListener(null);
        }
        
        /**
         * Starting fades the download icon to 0; stopping fades it back to 1.
         */
        public void setDownloadProgress(boolean active) {
            if (active) {
                this.downloadProgress.setVisibility(View.VISIBLE);
                this.downloadProgressAnimation.start();
                setDownloadIconAlpha(0f);
            } else {
                this.downloadProgress.setVisibility(View.GONE);
                this.downloadProgressAnimation.stop();
                setDownloadIconAlpha(1f);
            }
        }
        
        public void setNode(MenuTree.Node node) {
            this.node = node;
        }
        
        public void updateDownloadIconStatus() {
            // Pending update: icon 0, background 1, download icon 2, badge 3, so the background
            // sits above the icon. Otherwise: background 0, icon 1, badge 2, and the download icon
            // is hidden with its z unchanged.
            if (node.updateSize > 0) {
                downloadIcon.setVisibility(View.VISIBLE);
                icon.setZ(0);
                background.setZ(1);
                downloadIcon.setZ(2);
                badge.setZ(3);
            } else {
                downloadIcon.setVisibility(View.GONE);
                background.setZ(0);
                icon.setZ(1);
                badge.setZ(2);
            }
        }
    }
    
}
