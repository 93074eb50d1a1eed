/*
 * A LinearLayout section that inflates its layout into itself and sets the given title. It shows
 * the node groups in a vertical RecyclerView backed by StorageManagerAdapter, which receives the
 * same group map and size map that StorageManagerFragment built.
 */
package com.skt.massivear.fragment.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree.Node;

import java.util.HashMap;
import java.util.List;

public class StorageManagerFrameAdapter extends LinearLayout {
    private StorageManagerAdapter storageAdapter;
    private View view;

    private RecyclerView storageRecyclerview;

    public StorageManagerFrameAdapter(Context context, String title, HashMap<String, List<Node>> nodeHash, HashMap<String, Double> sizeHash) {
        super(context);
        init(context, title, nodeHash, sizeHash);
    }

    private void init(Context context, String title, HashMap<String, List<Node>> nodeHash, HashMap<String, Double> sizeHash) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root passed in, so view is this layout
        // itself and the lookups below search its inflated children.
        view = layoutInflater.inflate(R.layout.storage_manager_frame_layout, this, true);
        storageRecyclerview = view.findViewById(R.id.storage_item_recycler_view);

        // Both maps are passed on as received and are keyed by depth-1 node id; sizeHash holds the
        // summed size per group.
        storageAdapter = new StorageManagerAdapter(context, nodeHash, sizeHash);
        storageRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        storageRecyclerview.setAdapter(storageAdapter);

        TextView storageTitle = view.findViewById(R.id.storage_item_title);
        storageTitle.setText(title);
    }

    public StorageManagerAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public RecyclerView getStorageRecyclerview() {
        return storageRecyclerview;
    }

    public View getView() {
        return view;
    }

}
