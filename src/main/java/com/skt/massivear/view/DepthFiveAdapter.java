/*
 * Shows a list of MenuTree nodes as thumbnail toggles and tracks, for each row, whether it is
 * selected and whether it is downloading. Selection is stored per current category id, taken from
 * ItemSelectViewController, as a SparseBooleanArray keyed by adapter position. onBindViewHolder
 * brings each reused holder's visible toggle back in line with that stored state. Default nodes
 * are selected automatically during bind when listUpdated is set or some id in
 * defaultCostumeNodeIds is still pending (false). Download state is keyed by node id in
 * downloadHashMap, so a rebind restores the progress bar that startDownload or stopDownload last
 * set.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.view.custom.CircleArcProgress;
import com.skt.massivear.view.custom.ImageViewToggle;
import com.skt.massivear.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DepthFiveAdapter extends RecyclerView.Adapter<DepthFiveAdapter.ViewHolder> {

    /**
     * Replaced by reference in setNodeList; adapter positions index this list directly.
     */
    private List<MenuTree.Node> nodeList;
    private Context context;
    /**
     * Holders added at the end of each bind and removed when recycled, so getViewHolders returns
     * the rows that are currently bound.
     */
    private Set<ViewHolder> boundViewHolders = new HashSet<>();
    /**
     * Category id to (adapter position to selected); because the key is the position rather than
     * the node id, a stored selection applies to whatever node is at that position in the current
     * list.
     */
    private HashMap<String, SparseBooleanArray> selectedItem = new HashMap<>();
    public OnItemSelectListener onItemSelectListener;
    public OnItemClickListener onItemClickListener;
    /**
     * While true, each bind runs the default-selection check; holderSelectedItem sets it back to
     * false.
     */
    private boolean listUpdated = false;
    /**
     * Node id to downloading flag; stopDownload stores false rather than removing the entry.
     */
    private HashMap<String, Boolean> downloadHashMap = new HashMap<>();
    private MenuTree.Node defaultNode;
    /**
     * Node id to a "handled" flag: false means the id still waits for its first bind, and true
     * means bind has already seen it.
     */
    private HashMap<String, Boolean> defaultCostumeNodeIds = new HashMap<>();

    public DepthFiveAdapter(Context context) {
        this.context = context;
        nodeList = new ArrayList<>();
    }

    /**
     * Marks the holder selected both in selectedItem (under its current adapter position) and on
     * the toggle view, and hides the download icon. Clearing defaultNode and listUpdated stops
     * later binds from re-running the check unless some id is still pending.
     */
    private void holderSelectedItem(ViewHolder holder) {
        holder.setSelectedInternal(true);
        holder.setSelected(true);
        holder.download.setVisibility(View.GONE);
        defaultNode = null;
        listUpdated = false;
    }

    public void addDefaultCostumeNodeIds(String id) {
        // A put with false also resets an id that is already present back to pending.
        defaultCostumeNodeIds.put(id, false);
    }

    @Override
    public int getItemCount() {
        return this.nodeList.size();
    }

    public Set<ViewHolder> getViewHolders() {
        return boundViewHolders;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuTree.Node node = nodeList.get(position);
        holder.node = node;

        // With a non-empty traList, a checked node shows the icon while updateSize > 0; an
        // unchecked node gets the icon's initial layout visibility.
        if (node.traList.isEmpty()) {
            holder.download.setVisibility(View.GONE);
        } else {
            if (node.isChecked) {
                if (node.updateSize > 0) {
                    holder.download.setVisibility(View.VISIBLE);
                } else {
                    holder.download.setVisibility(View.GONE);
                }
            } else {
                holder.download.setVisibility(holder.downloadInitialVisibility);
            }
        }

        // containsKey is checked first, so get never unboxes a missing entry.
        if (downloadHashMap.containsKey(node.id) && downloadHashMap.get(node.id)) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(node.thumbnail)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
        }

        Glide.with(context).asBitmap().load(node.thumbnail)
                .placeholder(new ImageLoadProgress(context).init())
                .priority(Priority.HIGH)
                .into(holder.image);

        // Updates the view only when it differs from the stored state. For example, stored true
        // with the view showing false sets the view to true, while matching values are left alone.
        if (!holder.isSelected() && holder.isSelectedInternal()) {
            holder.setSelected(true);
        } else if (holder.isSelected() && !holder.isSelectedInternal()) {
            holder.setSelected(false);
        }

        // True when at least one tracked default id has not been bound yet.
        boolean updatePosition = false;
        for (boolean value : defaultCostumeNodeIds.values()) {
            if (!value) {
                updatePosition = true;
            }
        }

        if (listUpdated || updatePosition) {
            // If listUpdated is set but there is no defaultNode and no tracked ids, nothing is
            // auto-selected.
            if (defaultNode != null || !defaultCostumeNodeIds.isEmpty()) {
                boolean isDefault = false;
                boolean found = false;

                // Starts tracking any node flagged "Y" as pending. Once this runs, the map is
                // non-empty, so the isEmpty branch below can only be reached for other nodes.
                if ("Y".equals(node.isDefault) && defaultCostumeNodeIds.get(node.id) == null) {
                    defaultCostumeNodeIds.put(node.id, false);
                }

                // Remember the previous state and mark this default node as handled
                for (String key : defaultCostumeNodeIds.keySet()) {
                    if (node.id.equals(key)) {
                        isDefault = defaultCostumeNodeIds.get(key);
                        defaultCostumeNodeIds.put(key, true);
                        found = true;
                    }
                }

                // With no tracked ids, only defaultNode triggered the check, and selection falls
                // back to the node's own getIsDefault.
                if (defaultCostumeNodeIds.isEmpty()) {
                    if (node.getIsDefault()) {
                        holderSelectedItem(holder);
                    }

                } else if (found) {
                    // For AN2 nodes, isDefault holds the flag from before this bind. For id "a"
                    // stored as false, the first bind selects the row and sets updateSize to 0;
                    // the next bind reads true and skips it. Setting updateSize to 0 also makes
                    // later binds and stopDownload hide the download icon for this node.
                    if (holder.node.type != null && holder.node.type.contains("AN2")) {
                        if (!isDefault) {
                            holderSelectedItem(holder);
                            holder.node.updateSize = 0;
                        }
                    } else {
                        // Other found nodes are selected on every bind in which the check runs,
                        // whether or not they were handled before.
                        holderSelectedItem(holder);
                    }
                }
            }
        }
        boundViewHolders.add(holder);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.depth_5_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        boundViewHolders.remove(holder);
    }

    public void removeDefaultCostumeNodeIds() {
        defaultCostumeNodeIds.clear();
    }

    /**
     * Clears only the current category's positions; other categories keep their selections.
     */
    public void resetCurrentCategoryToggle() {
        String key = ItemSelectViewController.getInstance().getCurrentCategoryId();
        if (selectedItem.containsKey(key)) {
            selectedItem.get(key).clear();
        }

    }

    public void resetToggle() {
        selectedItem.clear();
    }

    public void setDefaultNode(MenuTree.Node defaultNode) {
        this.defaultNode = defaultNode;
    }

    public void setListUpdated(boolean listUpdated) {
        this.listUpdated = listUpdated;
    }

    public void setNodeList(List<MenuTree.Node> nodeList) {
        // Keeps the caller's list without copying it; notifyDataSetChanged rebinds every row
        // against it.
        this.nodeList = nodeList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void startDownload(MenuTree.Node node, ViewHolder holder) {
        // Recorded by id so that a later bind of this node shows the progress bar; holder is null
        // when the row is not on screen.
        downloadHashMap.put(node.id, true);

        if (holder != null) {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void stopDownload(MenuTree.Node node, ViewHolder holder) {
        downloadHashMap.put(node.id, false);

        if (holder != null) {
            // Reads the holder's own bound node, not the node argument, to decide whether the
            // download icon can be hidden.
            if (holder.getNode().updateSize == 0) {
                holder.download.setVisibility(View.GONE);
            }

            holder.progressBar.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private MenuTree.Node node;

        private ImageViewToggle image;
        private View download;
        /**
         * Captured from the freshly inflated layout so unchecked nodes get this visibility back on
         * reused holders.
         */
        private int downloadInitialVisibility;
        private View select;
        private CircleArcProgress progressBar;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            init(itemView);
        }

        private void init(View view) {
            image = view.findViewById(R.id.depth_5_item);
            image.setRectRadius(14f);
            image.setOnClickListener(new DepthFiveAdapterViewHolderClickListener(this));

            image.setOnSelectedListener(new DepthFiveAdapterViewHolderToggleListener(this));

            download = view.findViewById(R.id.depth_5_item_download);
            downloadInitialVisibility = download.getVisibility();
            // The progress bar is found inside the download view, so hiding the download view also
            // hides the bar.
            progressBar = download.findViewById(R.id.depth_5_download_progress);
            select = view.findViewById(R.id.depth_5_item_select);
        }

        void onImageClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
        }

        /**
         * The listener is called before the stored state changes, so during the callback
         * isSelectedInternal still returns the old value.
         */
        void onImageSelected(boolean select) {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(this, select);
                }

                setSelectedInternal(select);
        }

        public MenuTree.Node getNode() {
            return node;
        }

        public boolean isSelected() {
            return image.isSelected();
        }

        /**
         * An unbound holder has NO_POSITION (-1), and an unset position reads false from
         * SparseBooleanArray.
         */
        public boolean isSelectedInternal(){
            String key = ItemSelectViewController.getInstance().getCurrentCategoryId();
            if (selectedItem.containsKey(key)) {
                return selectedItem.get(key).get(getAdapterPosition());
            }

            return false;
        }

        public void setSelectIcon(boolean active) {
            if (active) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }
        }

        public void setSelected(boolean select) {
            image.setSelected(select);
        }

        /**
         * Creates the category's array the first time one of its items is stored.
         */
        public void setSelectedInternal(boolean select) {
            String key = ItemSelectViewController.getInstance().getCurrentCategoryId();
            if (selectedItem.containsKey(key)) {
                selectedItem.get(key).put(getAdapterPosition(), select);
            } else {
                SparseBooleanArray newSelectedItem = new SparseBooleanArray();
                newSelectedItem.put(getAdapterPosition(), select);
                selectedItem.put(key, newSelectedItem);
            }

        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(DepthFiveAdapter.ViewHolder holder, boolean select);
    }
}
