/*
 * Shows how much local storage each content group uses, split into digital and free sections.
 * onCreateView looks up the views, sets texts and back handling, then runs storageFrameInit.
 * storageFrameInit groups menu-tree nodes under their depth-1 ancestor, builds a size request from
 * their TRA ids and sends it as JSON to MessagingUnityPlayerActivity. The answer comes back
 * through onStorageFrameSizeResult, which moves to the UI thread. There applyStorageFrameSize
 * totals sizes per group and adds StorageManagerFrameAdapter sections, or shows the empty layout.
 * sortNodeList must have filled the two shared maps before that answer is applied.
 */
package com.skt.massivear.fragment.storage;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.gson.Gson;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree.Node;
import com.skt.massivear.api.model.receive.MenuTree.Tra;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.fragment.storage.StorageModel.LocalTRASizeRequest;
import com.skt.massivear.fragment.storage.StorageModel.LocalTRASizeRequestData;
import com.skt.massivear.fragment.storage.StorageModel.LocalTRASizeResult;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.ScrollViewForNesting;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

public class StorageManagerFragment extends Fragment {
    private final String TAG = "!!!StorageManagerFragment!!!";

    private View view;

    private ImageButton backButton;
    private TextView title;
    private TextView noticeTitle;
    private TextView notice;
    private ScrollViewForNesting scrollLayout;
    private LinearLayout storageFrameLayout;
    private ConstraintLayout storageManagerEmptyLayout;

    private StorageManagerFrameAdapter freeAdapterFrame;
    private StorageManagerFrameAdapter digitalAdapterFrame;

    private GlobalTextHelper globalTextHelper;

    /**
     * Set through setContentDeleted; when true, leaving this screen asks DepthUIController to
     * refresh the menu tree.
     */
    private boolean isContentDeleted;

    /**
     * Filled by sortNodeList: each key is a depth-1 node id, and each value is that node followed
     * by every descendant found at depths 2 to 5, in depth order.
     */
    private HashMap<String, List<Node>> sortNodeListHash = new HashMap<>();
    /**
     * Maps each node id to the id of its depth-1 ancestor, and a depth-1 node to itself;
     * applyStorageFrameSize uses it to fold per-node sizes into one total per group.
     */
    private HashMap<String, String> parentIdListHash = new HashMap<>();

    public StorageManagerFrameAdapter getDigitalAdapterFrame() {
        return digitalAdapterFrame;
    }

    public StorageManagerFrameAdapter getFreeAdapterFrame() {
        return freeAdapterFrame;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_storage_manager, container, false);

        initBackButtonEvent();
        initNotch(view.findViewById(R.id.storage_title_include));

        globalTextHelper = GlobalTextHelper.getInstance();

        // init must run before resourceInit, listenerInit and storageFrameInit, because they all
        // use the views it looks up.
        init(view);
        resourceInit();
        listenerInit();
        storageFrameInit();

        view.invalidate();

        return view;
    }

    public void initBackButtonEvent() {

        // A view only gets key events through its OnKeyListener while it holds focus, so it is
        // made focusable in touch mode and asked for focus first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new StorageManagerFragmentKeyListener(this));
    }

    boolean onBackButtonKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_UP half of a back press is consumed, so backPressAction runs once per
        // press; the ACTION_DOWN event returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backPressAction();
            return true;
        }
        return false;
    }

    //menu에서 noch로 인해 앱이 가려짐에 따른 화면 위치 조절
    private void initNotch(View view) {
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new StorageManagerFragmentNotchCallback(view));
    }

    /**
     * Places the title bar below the notch: the margin is the bottom of the last notch rectangle,
     * but never less than 24dp. For example, a notch ending at 80px on a 3x screen (24dp = 72px)
     * gives 80px, and no notch gives 72px.
     */
    static void onNotchResult(View view, INotchScreen.NotchScreenInfo notchScreenInfo) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        int marginTop = 0;
        if (notchScreenInfo.hasNotch) {
            for (Rect rect : notchScreenInfo.notchRects) {
                marginTop = rect.bottom;
            }
        }
        params.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24), marginTop);
        view.setLayoutParams(params);
        view.invalidate();
    }

    private void init(View view) {
        scrollLayout = view.findViewById(R.id.storage_scroll);
        storageFrameLayout = view.findViewById(R.id.storage_frame_layout);
        noticeTitle = view.findViewById(R.id.storage_notice_title_tv);
        notice = view.findViewById(R.id.storage_notice_content_tv);
        storageManagerEmptyLayout = view.findViewById(R.id.storage_empty_include);

        ConstraintLayout layout = view.findViewById(R.id.storage_title_include);
        backButton = layout.findViewById(R.id.title_bar_back_ib);
        title = layout.findViewById(R.id.title_bar_title_tv);
    }

    private void listenerInit() {
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                backPressAction();
            }
        });
    }

    private void resourceInit() {
        title.setText(globalTextHelper.getText("storage_title"));
        noticeTitle.setText(globalTextHelper.getText("open_post_information"));
        notice.setText(globalTextHelper.getText("storage_notice"));
    }

    public void backPressAction() {
        if (isContentDeleted)
            DepthUIController.getInstance().refreshMenuTree();

        // The pop is synchronous so that findFragmentById already sees the fragment now on top; a
        // SettingMenuFragment there gets its initBackButtonEvent called again, the same focus and
        // key setup this fragment does in onCreateView.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        Fragment currentFragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment instanceof SettingMenuFragment) {
            ((SettingMenuFragment) currentFragment).initBackButtonEvent();
        }
    }

    public void setContentDeleted(boolean contentDeleted) {
        isContentDeleted = contentDeleted;
    }

    /**
     * Groups every node of depths 1 to 5 under its depth-1 ancestor. Depths are appended in
     * ascending order, so each parent is already in parentIdListHash when its children are
     * reached. Example: A (depth 1), B (depth 2, parent A) and C (depth 3, parent B) give
     * parentIdListHash {A:A, B:A, C:A} and sortNodeListHash {A:[A, B, C]}.
     */
    private void sortNodeList() {
        List<Node> nodeList = MenuTreeManager.getInstance().getNodeList(1);

        nodeList.addAll(MenuTreeManager.getInstance().getNodeList(2));
        nodeList.addAll(MenuTreeManager.getInstance().getNodeList(3));
        nodeList.addAll(MenuTreeManager.getInstance().getNodeList(4));
        nodeList.addAll(MenuTreeManager.getInstance().getNodeList(5));

        for (int i = 0; i < nodeList.size(); i++) {

            int originalDepth = nodeList.get(i).depth;

            switch (originalDepth) {
                case 1:
                    //depth가 1인 경우 자기 자신
                    List<Node> currentList = new ArrayList<>();
                    currentList.add(nodeList.get(i));
                    sortNodeListHash.put(nodeList.get(i).id, currentList);
                    parentIdListHash.put(nodeList.get(i).id, nodeList.get(i).id);
                    break;
                case 2:
                    //depth가 2인 경우 parent 노드id
                    List<Node> currentList1 = new ArrayList<>();
                    if (sortNodeListHash.get(nodeList.get(i).parentId) != null) {
                        currentList1 = sortNodeListHash.get(nodeList.get(i).parentId);
                    }
                    currentList1.add(nodeList.get(i));
                    sortNodeListHash.put(nodeList.get(i).parentId, currentList1);
                    parentIdListHash.put(nodeList.get(i).id, nodeList.get(i).parentId);
                    break;

                default:
                    //depth가 2초과 인 경우 parent 노드에 매핑된 최상위 노드 id
                    String depth2NodeId = parentIdListHash.get(nodeList.get(i).parentId);

                    List<Node> currentList3 = new ArrayList<>();
                    if (sortNodeListHash.get(depth2NodeId) != null) {
                        currentList3 = sortNodeListHash.get(depth2NodeId);
                    }
                    currentList3.add(nodeList.get(i));
                    sortNodeListHash.put(depth2NodeId, currentList3);
                    parentIdListHash.put(nodeList.get(i).id, depth2NodeId);
            }
        }
    }

    /**
     * Builds one size request entry per node and hands it to the Unity activity as JSON; the
     * progress shown here is hidden at the end of applyStorageFrameSize.
     */
    private void storageFrameInit() {

        MessagingUnityPlayerActivity.getInstance().showProgress();

        List<Node> nodeList = MenuTreeManager.getInstance().getNodeList();
        // sortNodeList fills the two instance maps now, and applyStorageFrameSize reads them when
        // the size answer arrives.
        sortNodeList();

        HashMap<String, Double> sizeHash = new HashMap<>();
        LocalTRASizeRequest request = new LocalTRASizeRequest();
        // Comma-separated ids of the nodes that contributed at least one TRA id, each listed once,
        // e.g. "A,B,".
        String updatedNodeList = "";

        for (int i = 0; i < nodeList.size(); i++) {
            LocalTRASizeRequestData data = new LocalTRASizeRequestData();
            data.contentKey = nodeList.get(i).id;

            for (int j = 0; j < nodeList.get(i).traList.size(); j++) {
                Tra tra = nodeList.get(i).traList.get(j);

                if (tra == null)
                    continue;

                // TRAs tagged "Common TRA" are skipped and never sent for measuring.
                if (tra.traTag != null && tra.traTag.equals("Common TRA"))
                    continue;

                // Only checked nodes, or nodes already in the saved update-node preference,
                // contribute TRA ids; every other node still sends an entry, with an empty
                // pidList.
                if (nodeList.get(i).isChecked
                        || containsNodeId(PreferenceManager.getUpdateNodeId(), nodeList.get(i).id)) {

                    if (!containsNodeId(updatedNodeList, nodeList.get(i).id))
                        updatedNodeList += nodeList.get(i).id + ",";

                    data.pidList.add(tra.traId);
                }
            }

            request.dataList.add(data);
        }

        // The saved list is replaced, not merged, so a saved id survives only if its node still
        // has an eligible TRA in this pass.
        PreferenceManager.setUpdateNodeId(updatedNodeList);

        // sizeHash starts empty and travels with nodeList to the listener, so the map that
        // applyStorageFrameSize fills is the same one later handed to the frame adapters.
        MessagingUnityPlayerActivity.getInstance().GetARContentLocalTRASize(request.toJson(), new StorageManagerFragmentLocalSizeListener(this, nodeList, sizeHash));
    }

    void onStorageFrameSizeResult(List<Node> nodeList, HashMap<String, Double> sizeHash, String result) {

        // Re-posts to the UI thread because applyStorageFrameSize adds views and changes
        // visibility.
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new StorageManagerFragmentFrameInitRunnable(this, result, nodeList, sizeHash));
    }

    /**
     * Parses the size result, sums positive sizes per depth-1 group, then splits the groups into
     * digital and free sections, or shows the empty layout.
     */
    void applyStorageFrameSize(String result, List<Node> nodeList, HashMap<String, Double> sizeHash) {

        LocalTRASizeResult currentResult = new Gson().fromJson(result, LocalTRASizeResult.class);

        for (int i = 0; i < currentResult.dataList.size(); i++) {

            // Entries of size zero are skipped, so a group using no local storage never gets a
            // sizeHash key and appears in neither section.
            if (currentResult.dataList.get(i).contentSize > 0) {


                String currendId = currentResult.dataList.get(i).contentKey;
                Node currentNode = nodeList.stream()
                        .filter((Predicate<Node>) new StorageManagerFragmentNodePredicate(currendId)).findFirst().orElse(null);

                String depth2Id;
                // A node whose parentId is "0" is looked up by its own id, and any other node
                // through its parent; either way the result is the depth-1 ancestor. So B (1.5)
                // and C (2.0) under A add up to sizeHash {A: 3.5}.
                if ("0".equals(currentNode.parentId))
                    depth2Id = parentIdListHash.get(currentNode.id);
                else
                    depth2Id = parentIdListHash.get(currentNode.parentId);

                double currentSize = 0;
                if (sizeHash.get(depth2Id) != null)
                    currentSize = sizeHash.get(depth2Id);

                sizeHash.put(depth2Id, currentSize + currentResult.dataList.get(i).contentSize);
            }
        }

        HashMap<String, List<Node>> storageNodeList = new HashMap<>();

        // Keeps only groups that have both a size and a node list; a null key, which arises when a
        // node's parent had no entry in parentIdListHash, is dropped.
        for (String key : sizeHash.keySet()) {
            if (key != null && sortNodeListHash.get(key) != null)
                storageNodeList.put(key, sortNodeListHash.get(key));
        }

        HashMap<String, List<Node>> freeNodeList = new HashMap<>();
        HashMap<String, List<Node>> digitalNodeList = new HashMap<>();

        //유료, 무료 컨텐츠 나눔
        for (String key : storageNodeList.keySet()) {
            List<Node> nodes = storageNodeList.get(key);

            // A group counts as digital as soon as any of its nodes has nodeState "P" or "E";
            // otherwise it is free.
            boolean isFreeNode = true;

            for (Node node : nodes) {
                if ("P".equals(node.nodeState) || "E".equals(node.nodeState)) {
                    isFreeNode = false;
                    break;
                }
            }

            if (isFreeNode)
                freeNodeList.put(key, nodes);
            else
                digitalNodeList.put(key, nodes);
        }

        // The empty layout is shown when no group qualifies, or when there are no free groups and
        // no user is logged in, even if digital groups exist.
        if ((freeNodeList.isEmpty() && digitalNodeList.isEmpty())
                || (freeNodeList.isEmpty() && !LoginManager.getInstance().isLoggedIn()))
            storageEmptyFrameInit();
        else {

            // The digital section is added to storageFrameLayout before the free one.
            if (!digitalNodeList.isEmpty()) {
                digitalAdapterFrame = new StorageManagerFrameAdapter(getContext(), globalTextHelper.getText("purchase_digital_list_title"), digitalNodeList, sizeHash);
                storageFrameLayout.addView(digitalAdapterFrame);
            }

            if (!freeNodeList.isEmpty()) {
                freeAdapterFrame = new StorageManagerFrameAdapter(getContext(), globalTextHelper.getText("storage_free_list_title"), freeNodeList, sizeHash);
                storageFrameLayout.addView(freeAdapterFrame);
            }
        }

        MessagingUnityPlayerActivity.getInstance().hideProgress();
    }

    static boolean isStorageFrameNode(String currendId, Node node) {
        return node.id.equals(currendId);
    }

    /**
     * Splits on commas and compares whole items, so "A1,B," contains "B" but not "A".
     */
    private static boolean containsNodeId(String idList, String id) {
        for (String item : idList.split(",")) {
            if (item.equals(id))
                return true;
        }
        return false;
    }

    /**
     * Replaces the scroll content with the empty layout; its button leaves the storage screen
     * through moveSelectedContents.
     */
    public void storageEmptyFrameInit() {

        storageManagerEmptyLayout.setVisibility(View.VISIBLE);

        ImageView icon = storageManagerEmptyLayout.findViewById(R.id.empty_iv);
        TextView tvTitle = storageManagerEmptyLayout.findViewById(R.id.empty_title);
        TextView tvSubTitle = storageManagerEmptyLayout.findViewById(R.id.empty_sub_title);
        TextView btnCard = storageManagerEmptyLayout.findViewById(R.id.empty_card_tv);

        icon.setImageResource(R.drawable.my_ic_effect);
        tvTitle.setText(globalTextHelper.getText("storage_empty_title"));
        tvSubTitle.setText(globalTextHelper.getText("purchase_empty_sub_title"));
        btnCard.setText(globalTextHelper.getText("purchase_empty_button"));
        btnCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                moveSelectedContents();
            }
        });

        scrollLayout.setVisibility(View.GONE);
    }

    /**
     * Pops twice: backPressAction removes this fragment, and the second pop removes the one
     * beneath it. The base fragment then gets its back-key setup again, and DepthUIController is
     * asked to resume its download and billing popups.
     */
    private void moveSelectedContents() {
        backPressAction();
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();

        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();
    }
}
