/*
 * Lists the depth-4 child nodes of a parent as text toggles, loading them from MenuTreeManager in
 * setParentId. Selection is stored per current depth-three id, taken from
 * ItemSelectViewController, as a SparseBooleanArray keyed by position, and each bind restores the
 * toggle from it. firstSelectedMap records whether anything under a depth-three id has ever been
 * selected, and isFirstSelect reports that. After each bind, an optional OnViewHolderBindListener
 * receives the holder and position, and bound holders are tracked until recycled.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.view.custom.TextViewToggle;
import com.skt.massivear.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DepthFourAdapter extends RecyclerView.Adapter<DepthFourAdapter.ViewHolder> {
    
    private static final String TAG = "TEST";
    
    private List<MenuTree.Node> nodeList;
    
    private Set<ViewHolder> boundViewHolders = new HashSet<>();
    private HashMap<String, SparseBooleanArray> selectedItem = new HashMap<>();
    /**
     * Depth-three id to "something was selected"; only true is ever stored, and the map is cleared
     * only by resetToggle.
     */
    private HashMap<String, Boolean> firstSelectedMap = new HashMap<>();
    
    public OnItemSelectListener onItemSelectListener;
    public OnItemClickListener onItemClickListener;
    
    public OnViewHolderBindListener onViewHolderBindListener;
    
    public DepthFourAdapter(Context context) {
        nodeList = new ArrayList<>();
    }
    
    @Override
    public int getItemCount() {
        return this.nodeList.size();
    }
    
    public Set<ViewHolder> getViewHolders() {
        return boundViewHolders;
    }
    
    /**
     * Returns true until an item under the current depth-three id is selected. After that the
     * entry is true, so the method returns false.
     */
    public boolean isFirstSelect() {
        String key = ItemSelectViewController.getInstance().getCurrentDepthThreeId();
        
        if (firstSelectedMap.containsKey(key)) {
            return !firstSelectedMap.get(key);
        }
        
        return true;
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        
        MenuTree.Node node = nodeList.get(position);
        holder.node = node;
        holder.text.setText(node.title);

        String key = ItemSelectViewController.getInstance().getCurrentDepthThreeId();
        
        if (selectedItem.containsKey(key)) {
            SparseBooleanArray array = selectedItem.get(key);
            
            if (array != null){
                // A position that was never stored reads as false.
                boolean value = array.get(position, false);
                
                if (!holder.isSelected() && value) {
                    holder.setSelected(true);
                } else if (holder.isSelected() && !value) {
                    holder.setSelected(false);
                }
            }
        } else {
            // Without stored state for this id, the holder is forced to unselected, because a
            // reused holder may still show its previous toggle.
            holder.setSelected(false);
        }
        
        // Set back to visible first because holders are reused. With 5 items, only position 4
        // hides its divider.
        holder.divider.setVisibility(View.VISIBLE);
        
        if (position == nodeList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }

        boundViewHolders.add(holder);
        
        // Runs after the toggle and divider are set and the holder is registered, so the listener
        // sees the final bound state.
        if (onViewHolderBindListener != null) {
            onViewHolderBindListener.onViewHolderBind(holder, position);
        }
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.depth_4_item, parent, false);
        
        return new ViewHolder(view);
    }
    
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        boundViewHolders.remove(holder);
    }
    
    /**
     * Leaves firstSelectedMap untouched, so isFirstSelect stays false for this id after a reset.
     */
    public void resetCurrentDepthThreeToggle() {
        String key = ItemSelectViewController.getInstance().getCurrentDepthThreeId();
        if (selectedItem.containsKey(key)) {
            selectedItem.get(key).clear();
        }
    }
    
    public void resetToggle() {
        selectedItem.clear();
        firstSelectedMap.clear();
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
    
    public void setOnViewHolderBindListener(OnViewHolderBindListener onViewHolderBindListener) {
        this.onViewHolderBindListener = onViewHolderBindListener;
    }
    
    public void setParentId(String parentId) {
        // Replaces the list and rebinds, without changing selectedItem; stored positions are
        // applied to the new list under the current depth-three id.
        this.nodeList = MenuTreeManager.getInstance().getNodeList(4, parentId);
        
        notifyDataSetChanged();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        private MenuTree.Node node;
        
        private TextViewToggle text;
        private View divider;
        
        /**
         * Only stored and returned for callers; nothing in the adapter reads it.
         */
        private boolean isDefaultSelect;
        
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            
            init(itemView);
        }
        
        private void init(View view) {
            text = view.findViewById(R.id.depth_4_item);
            divider = view.findViewById(R.id.item_divider);
            text.setOnClickListener(new DepthFourAdapterViewHolderClickListener(this));
            
            text.setOnSelectedListener(new DepthFourAdapterViewHolderToggleListener(this));
        }

        void onTextClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
        }

        void onTextSelected(boolean select) {
                // The listener runs before the new state is stored.
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(this, select);
                }

                String key = ItemSelectViewController.getInstance().getCurrentDepthThreeId();
                if (selectedItem.containsKey(key)) {
                    selectedItem.get(key).put(getAdapterPosition(), select);
                } else {
                    SparseBooleanArray newSelectedItem = new SparseBooleanArray();
                    newSelectedItem.put(getAdapterPosition(), select);
                    selectedItem.put(key, newSelectedItem);
                }
                
                // Only a select marks the id. A later deselect leaves the flag true, so
                // isFirstSelect does not return to true.
                if (select) {
                    if (firstSelectedMap.containsKey(key)) {
                        firstSelectedMap.replace(key, true);
                    } else {
                        firstSelectedMap.put(key, true);
                    }
                }
        }
        
        public MenuTree.Node getNode() {
            return node;
        }
        
        public TextViewToggle getTextView() {
            return text;
        }
        
        public boolean isDefaultSelect() {
            return isDefaultSelect;
        }
        
        public boolean isSelected() {
            return text.isSelected();
        }
        
        /**
         * Calls the item click listener directly with the text view, without going through the
         * click listener registered on the view.
         */
        public void performClick() {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(text, getAdapterPosition());
            }
        }
        
        public void setIsDefaultSelect(boolean isDefaultSelect) {
            this.isDefaultSelect = isDefaultSelect;
        }
        
        public void setSelected(boolean select) {
            text.setSelected(select);
        }
        
    
    }
    
    public interface OnItemSelectListener {
        public void onItemSelect(ViewHolder holder, boolean select);
    }
    
    public interface OnViewHolderBindListener {
        public void onViewHolderBind(ViewHolder holder, int position);
    }
}
