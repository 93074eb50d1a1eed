/*
 * Shows the depth 5 items under one parent node as a horizontal list and selects the default item
 * for that parent once the list has loaded. newInstance stores the parent, onCreateView builds the
 * list through init, and updateItemList loads the nodes asynchronously through MenuTreeManager
 * before creating the adapter on the UI thread. Until that callback runs, getAdapter returns null.
 * Selection state lives in the shared ItemSelectMenu instance rather than in this fragment.
 */
package com.skt.massivear.view.depthfive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.view.custom.ItemOffsetDecoration;

import java.util.List;

public class DynamicDepthFiveTabFragment extends Fragment {

    private RecyclerView recyclerView;

    private DepthFiveItemAdapter adapter;

    private static final String ARG_PARENT_ID = "parent_id";

    private MenuTree.Node parentNode;
    private MenuTree.Node defaultNode = null;/* depth5의 디폴트 상태 */

    private LinearLayoutManager layoutManager;

    /**
     * Uses parentNode when set; otherwise the parent id stored in the arguments by newInstance.
     */
    private void init(@NonNull View view) {
        this.recyclerView = view.findViewById(R.id.depth_5_rv);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The field does not survive the system recreating the fragment, while arguments do, so a
        // recreated fragment falls back to the stored id.
        final String parentId = parentNode != null
                ? parentNode.id
                : getArguments().getString(ARG_PARENT_ID);
        updateItemList(parentId);

        // Spacing is 10 dp converted to pixels, with the decoration switched to its left-right
        // mode.
        final ItemOffsetDecoration itemDecoration =
                new ItemOffsetDecoration(
                        DimenUtil.dpToPx(
                                MessagingUnityPlayerActivity.getInstance(), 10.0f));
        itemDecoration.setOnlyLeftRightMode(true);
        recyclerView.addItemDecoration(itemDecoration);

        //부모의 스와이프데이터를 전달받지 않기 위함
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Claiming the gesture at ACTION_DOWN keeps ancestors from intercepting the rest
                // of the touch stream; returning false still lets this RecyclerView handle the
                // touch as usual.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }
        });
    }

    /**
     * The node is held in a field, and its id is also kept in the arguments Bundle.
     */
    public static DynamicDepthFiveTabFragment newInstance(MenuTree.Node node) {
        DynamicDepthFiveTabFragment fragment = new DynamicDepthFiveTabFragment();
        fragment.setParentNode(node);
        final Bundle args = new Bundle();
        args.putString(ARG_PARENT_ID, node.id);
        fragment.setArguments(args);

        return fragment;
    }

    private void updateItemList(final String parentId) {
        // Cleared before loading so a type default from an earlier load cannot carry into this
        // one.
        defaultNode = null;
        ItemSelectMenu.getInstance().showLoading();
        // The callback may arrive off the UI thread, so the adapter work is posted to the
        // activity's UI thread.
        MenuTreeManager.getInstance().checkNodeTraSize(5, parentId, () -> {
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                final List<MenuTree.Node> nodeList =
                        MenuTreeManager.getInstance().getNodeList(5, parentId);
                adapter = new DepthFiveItemAdapter(MessagingUnityPlayerActivity.getInstance(), nodeList);
                recyclerView.setAdapter(adapter);
                ItemSelectMenu.getInstance().hideLoading();

                // Each of the three type codes maps to its own ItemSelectMenu node field; any
                // other type on the first node, or an empty list, leaves defaultNode null.
                if (nodeList.size() > 0) {
                    final String type = nodeList.get(0).type;

                    if ("AN2-CLO".equals(type)) {
                        defaultNode = ItemSelectMenu.getInstance().cloNode;
                    } else if ("AN2-CAP".equals(type)) {
                        defaultNode = ItemSelectMenu.getInstance().hatNode;
                    } else if ("AN2-ACC".equals(type)) {
                        defaultNode = ItemSelectMenu.getInstance().accNode;
                    }
                }

                final MenuTree.Node parentNode = MenuTreeManager.getInstance().getNode(parentId);
                // Without the parent node no default is selected, though the list is already
                // shown.
                if (parentNode == null) return;

                // With no held default, every node flagged default is selected unless
                // ItemSelectMenu reports the parent's title as selected, and refresh runs once per
                // flagged node; if none is flagged, refresh is not called.
                if (defaultNode == null) {
                    MenuTree.Node node;
                    for (int i = 0; i < nodeList.size(); i++) {
                        node = nodeList.get(i);
                        if (!node.getIsDefault()) continue;
                        if (!ItemSelectMenu.getInstance().isSelected(parentNode.title)) {
                            ItemSelectMenu.getInstance().selectDefaultItem(node);
                        }
                        ItemSelectMenu.getInstance().refresh();
                    }
                } else {
                    // Only the first node whose id matches the held default is used; if none
                    // matches, nothing is selected and refresh is not called.
                    nodeList.stream().filter(item -> item.id.equals(defaultNode.id)).findFirst().ifPresent(it -> {
                        if (!ItemSelectMenu.getInstance().isSelected(parentNode.title)) {
                            ItemSelectMenu.getInstance().selectDefaultItem(it);
                        }
                        ItemSelectMenu.getInstance().refresh();
                    });
                }

            });
        });
    }

    public DepthFiveItemAdapter getAdapter() {
        return this.adapter;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.depth_5_item_fragment, container, false);

        init(view);
        return view;
    }

    public void setParentNode(MenuTree.Node parentNode) {
        this.parentNode = parentNode;
    }
}
