/*
 * Runs the item-selection panel, which is a horizontal row of categories above a horizontal row of
 * items taken from MenuTreeManager at level five. open stores the level-three id, hands it to the
 * category adapter and clicks the first category once layout has finished. A category selection
 * starts a size check through MessagingUnityPlayerActivity, and the item list is filled on the UI
 * thread after that returns. Selecting an item asks the activity to select its node, and the
 * download, size-check and event callbacks return to the UI thread to update that item's holder.
 * One shared instance keeps the views, adapters and current ids, and init must run before open or
 * any selection handler.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.view.custom.ItemOffsetDecoration;
import com.skt.massivear.view.switcher.SwitcherView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemSelectViewController {
    private BaseFragment baseFragment;

    private RelativeLayout itemSelectLayout;
    private SwitcherView itemSelectToggle;

    private RecyclerView categoryRecyclerView;
    private RecyclerView itemListRecyclerView;
    private View itemListLoading;

    private DepthFourAdapter categoryAdapter;
    private DepthFiveAdapter itemListAdapter;

    private Typeface boldFont;
    private Typeface mediumFont;

    /**
     * Holds the id passed to the last open call; resetToggle sets it back to null.
     */
    private String currentDepthThreeId;
    /**
     * Holds the id of the selected category, which lets onCategorySelectChanged ignore a repeat
     * selection of the same category; resetToggle sets it back to null.
     */
    private String currentCategoryId;

    /**
     * Holds the node last passed to onNodeEventSelected; resetToggle sets it back to null.
     */
    private MenuTree.Node currentDepthFiveNode;

    private PopupFragment downloadErrorPopup;

    private static ItemSelectViewController instance = null;

    private ItemSelectViewController() {

    }

    /**
     * Builds the network-retry popup on the first failure and reuses the same PopupFragment for
     * every later failure.
     */
    private PopupFragment getDownloadErrorPopup() {
        if (downloadErrorPopup == null) {
            downloadErrorPopup = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .build();
        }

        return downloadErrorPopup;
    }

    /**
     * Creates the shared controller on the first call and returns that same object afterwards; the
     * instance has no views until init has been called.
     */
    public static ItemSelectViewController getInstance() {
        if (instance == null) {
            instance = new ItemSelectViewController();
        }

        return instance;
    }

    /**
     * Looks up every view from mainContentView, so the item_select_ui layout and its children must
     * already be inflated there; both lists scroll horizontally.
     */
    public void init(Context context, View mainContentView) {
        baseFragment = (BaseFragment) FragmentHelper.getFragment(FragmentType.BASE);

        itemSelectLayout = mainContentView.findViewById(R.id.item_select_ui);
        itemSelectToggle = mainContentView.findViewById(R.id.five_depth_item_toggle);

        Button btnClose = itemSelectLayout.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new ItemSelectViewClickListener(this));

        Button btnCamera = itemSelectLayout.findViewById(R.id.center_camera_btn);
        btnCamera.setOnClickListener(ItemSelectInitClickListener.INSTANCE);

        categoryRecyclerView = itemSelectLayout.findViewById(R.id.category);
        itemListRecyclerView = itemSelectLayout.findViewById(R.id.item_list);

        categoryAdapter = new DepthFourAdapter(context);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        itemListAdapter = new DepthFiveAdapter(context);
        itemListRecyclerView.setAdapter(itemListAdapter);

        // The item list gets a 10dp offset on its left and right sides only, converted to pixels
        // for the current screen density.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(DimenUtil.dpToPx(context, 10));
        itemOffsetDecoration.setOnlyLeftRightMode(true);
        itemListRecyclerView.addItemDecoration(itemOffsetDecoration);
        itemListRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        itemListLoading = itemSelectLayout.findViewById(R.id.item_list_loading);
        // The loading view starts hidden and only appears while updateItemList waits for the size
        // check.
        itemListLoading.setVisibility(View.GONE);

        boldFont = ResourcesCompat.getFont(context, R.font.notosanskr_bold);
        mediumFont = ResourcesCompat.getFont(context, R.font.notosanskr_regular);
    }

    /**
     * Attaches the click and selection listeners to the category adapter before the data changes,
     * so the first category's automatic click is handled by this controller.
     */
    private void updateCategory(String depthThreeId) {
        categoryAdapter.setOnItemClickListener(new ItemSelectCategoryClickListener(this));
        categoryAdapter.setOnItemSelectListener(new DepthFourItemSelectListener(this));

        // Selects the first category once the list has been laid out
        categoryRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If the adapter is still empty on this first layout pass, nothing is selected,
                // because the listener removes itself below in either case.
                if (categoryAdapter.getItemCount() > 0) {
                    categoryRecyclerView.scrollToPosition(0);
                    DepthFourAdapter.ViewHolder viewHolder = (DepthFourAdapter.ViewHolder) categoryRecyclerView.findViewHolderForAdapterPosition(0);
                    // The holder is null if position 0 has not been laid out yet, and then no
                    // click is made.
                    if (viewHolder != null) {
                        viewHolder.performClick();
                    }
                }

                categoryRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        categoryAdapter.setParentId(depthThreeId);
    }

    /**
     * Clears the selection on every category holder except one that is already selected at the
     * clicked position, then marks the clicked view selected.
     */
    public void onCategoryItemClicked(View view, int position) {
        categoryAdapter.resetCurrentDepthThreeToggle();
        for (DepthFourAdapter.ViewHolder viewHolder : categoryAdapter.getViewHolders()) {
            if (viewHolder.getAdapterPosition() != position || !viewHolder.isSelected()) {
                viewHolder.setSelected(false);
            }
        }

        view.setSelected(true);
    }

    /**
     * On selection, logs the node id and stops if that category is already current; a holder not
     * yet marked as default-selected gets marked and the item list is flagged as updated, before
     * the new items are loaded and the label is drawn bold at full opacity.
     */
    public void onCategorySelectChanged(DepthFourAdapter.ViewHolder viewHolder, boolean isSelected) {
        if (isSelected) {
            FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", viewHolder.getNode().id);
            String currentCategoryId = viewHolder.getNode().id;
            if (currentCategoryId.equals(this.currentCategoryId)) {
                return;
            }

            if (!viewHolder.isDefaultSelect()) {
                viewHolder.setIsDefaultSelect(true);
                doListUpdate();
            }

            this.currentCategoryId = currentCategoryId;
            updateItemList(currentCategoryId);
            viewHolder.getTextView().setTypeface(boldFont);
            viewHolder.getTextView().setAlpha(1.0f);
        } else {
            // A deselected category label falls back to the second font at 80% opacity.
            viewHolder.getTextView().setTypeface(mediumFont);
            viewHolder.getTextView().setAlpha(0.8f);
        }
    }

    /**
     * Checks sizes only for the category's unchecked level-five nodes, and hides the list behind
     * the loading view until the check reports back.
     */
    private void updateItemList(String categoryNodeId) {
        if (itemListRecyclerView != null) {
            itemListRecyclerView.scrollToPosition(0);
        }
        List<MenuTree.Node> uncheckedDepthFiveNodeList = MenuTreeManager.getInstance().getUncheckedNodeList(5, categoryNodeId);

        itemListRecyclerView.setVisibility(View.GONE);
        itemListLoading.setVisibility(View.VISIBLE);

        MessagingUnityPlayerActivity.getInstance().ContentTRASizeCheck(uncheckedDepthFiveNodeList, 5, new ItemSizeCheckListener(this, categoryNodeId));
    }

    /**
     * Runs on the UI thread because the result arrives from the activity; it reloads the full
     * level-five list for the category, not only the unchecked nodes.
     */
    void onItemSizeChecked(String categoryNodeId, String result) {
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                itemListRecyclerView.setVisibility(View.VISIBLE);
                itemListLoading.setVisibility(View.GONE);

                List<MenuTree.Node> children = MenuTreeManager.getInstance().getNodeList(5, categoryNodeId);

                // After sorting, the first node that passes DefaultNodePredicate becomes the
                // adapter's default node, or null when none passes.
                children.sort(ItemSelectNodeComparator.INSTANCE);
                MenuTree.Node defaultNode = (MenuTree.Node) children.stream().filter(DefaultNodePredicate.INSTANCE).findFirst().orElse(null);
                itemListAdapter.setDefaultNode(defaultNode);
                itemListAdapter.setNodeList(children);

                itemListAdapter.setOnItemClickListener(new ItemSelectItemClickListener(this));
                itemListAdapter.setOnItemSelectListener(new DepthFiveItemSelectListener(this));
            });
    }

    /**
     * Resets the adapter's toggle and clears every item holder, so that only the clicked view
     * stays selected.
     */
    public void onItemListClicked(View view, int position) {
        itemListAdapter.resetCurrentCategoryToggle();
        for (DepthFiveAdapter.ViewHolder viewHolder : itemListAdapter.getViewHolders()) {
            viewHolder.setSelected(false);
        }

        view.setSelected(true);
    }

    /**
     * The node-select request and its log event are sent only when the holder is not already
     * selected internally, but the select icon follows isSelected in every case.
     */
    public void onItemSelectChanged(DepthFiveAdapter.ViewHolder viewHolder, boolean isSelected) {
        if (isSelected) {
            if (!viewHolder.isSelectedInternal()) {
                MenuTree.Node item = viewHolder.getNode();
                FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", item.id);
                MessagingUnityPlayerActivity.getInstance().ContentNodeSelect(item, new ItemSelectNodeEventListener(this, item, viewHolder));
            }

            viewHolder.setSelectIcon(true);
        } else {
            viewHolder.setSelectIcon(false);
        }
    }

    void onItemNodeSelected(MenuTree.Node item, DepthFiveAdapter.ViewHolder viewHolder, String result) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new ItemSelectUpdateItemRunnable(this, item, viewHolder));
    }

    /**
     * Reads up to three costume node ids from the node's desc text, looks each one up in
     * MenuTreeManager and size-checks the ones it finds; it returns early if no pair parses or no
     * node is found.
     */
    public void costumeNodeTRAListMerge(MenuTree.Node node) {
        Map<String, String> traIdMap = new HashMap<>();
        List<MenuTree.Node> costumeNodeIds = new ArrayList<>();

        // desc holds "key": "value" pairs separated by ", "
        String[] descList = node.desc.split(", ");
        for (String desc : descList) {
            String[] traKeyValue = desc.split(": ");
            if (traKeyValue.length > 1)
                traIdMap.put(traKeyValue[0].replace("\"", ""), traKeyValue[1].replace("\"", ""));
        }


        if (traIdMap.isEmpty())
            return;

        // A key that is missing or whose value is the literal text Null is skipped; the three keys
        // are checked in this fixed order, which sets the order of the list.
        if (traIdMap.get("AN2-CLO") != null && !traIdMap.get("AN2-CLO").equals("Null")) {
            MenuTree.Node costumeClo = MenuTreeManager.getInstance().getNode(traIdMap.get("AN2-CLO"));
            if (costumeClo != null)
                costumeNodeIds.add(costumeClo);
        }

        if (traIdMap.get("AN2-HAT") != null && !traIdMap.get("AN2-HAT").equals("Null")) {
            MenuTree.Node costumeClo = MenuTreeManager.getInstance().getNode(traIdMap.get("AN2-HAT"));
            if (costumeClo != null)
                costumeNodeIds.add(costumeClo);
        }

        if (traIdMap.get("AN2-ACC") != null && !traIdMap.get("AN2-ACC").equals("Null")) {
            MenuTree.Node costumeClo = MenuTreeManager.getInstance().getNode(traIdMap.get("AN2-ACC"));
            if (costumeClo != null)
                costumeNodeIds.add(costumeClo);
        }

        if (costumeNodeIds.isEmpty()) return;

        MessagingUnityPlayerActivity.getInstance().ContentTRASizeCheck(costumeNodeIds, 5, new CostumeNodeTraMergeListener(this, costumeNodeIds, node));
    }

    /**
     * Clears the adapter's default-costume ids and records each costume's id again, then starts
     * rootNode as the level-two node.
     */
    public void mergeCostumeNodes(List<MenuTree.Node> costumes, MenuTree.Node rootNode, String result) {
        itemListAdapter.removeDefaultCostumeNodeIds();
        for (int i = 0; i < costumes.size(); i++) {
            boolean isSameTra = false;
            // A costume counts as already present if any of rootNode's tras has the traId of the
            // costume's first tra; a costume with a null or empty traList never matches.
            for (MenuTree.Tra rootNodeTra : rootNode.traList) {
                if (costumes.get(i).traList == null || costumes.get(i).traList.isEmpty()) continue;
                if (rootNodeTra.traId.equals(costumes.get(i).traList.get(0).traId)) {
                    isSameTra = true;
                    break;
                }
            }

            // This changes rootNode.traList in place. For example, if the root holds tras {a} and
            // a costume holds {b, c}, the root ends up with {a, b, c}. If the costume's first tra
            // were a, nothing would be added.
            if (!isSameTra && costumes.get(i).traList != null)
                rootNode.traList.addAll(costumes.get(i).traList);

            itemListAdapter.addDefaultCostumeNodeIds(costumes.get(i).id);
        }

        DepthUIController.getInstance().startDepthTwoNode(rootNode);
    }

    public void open(String depthThreeId) {
        currentDepthThreeId = depthThreeId;
        updateCategory(depthThreeId);
        if (itemSelectLayout != null) {
            itemSelectLayout.setVisibility(View.VISIBLE);
        }

        // The switcher is shown only for an AN2 level-two node, and it takes its labels from the
        // first two entries of the level-three title list, so that list must have at least two
        // entries.
        if("AN2".equals(DepthUIController.getInstance().getCurrentDepthTwoNode().type)) {
            itemSelectToggle.setVisibility(View.VISIBLE);
            itemSelectToggle.setLeftText(DepthThreeViewController.getInstance().getIvtTitleList().get(0));
            itemSelectToggle.setRightText(DepthThreeViewController.getInstance().getIvtTitleList().get(1));
            itemSelectToggle.setOnSwitchSelectChangeListener(new SwitcherView.OnSwitchSelectChangeListener() {
                @Override
                public void onStartSwitchUserControl() {

                }

                @Override
                public void onFinishSwitchUserControl() {

                }

                @Override
                public void onLeftChoiceSelected() {
                    DepthThreeViewController.getInstance().getIvtList().get(0).setSelected(true);
                }

                @Override
                public void onRightChoiceSelected() {
                    DepthThreeViewController.getInstance().getIvtList().get(1).setSelected(true);
                }
            });
        }

        // Hides the level-two UI and the base fragment while the panel is open; close makes them
        // visible again.
        DepthUIController.getInstance().setVisibility(false);
        baseFragment.setVisibility(false);
    }

    /**
     * Only sets a flag on the item adapter, and does nothing before init.
     */
    public void doListUpdate() {
        if (itemListAdapter != null) {
            itemListAdapter.setListUpdated(true);
        }
    }

    /**
     * Clears the stored ids and both adapters' toggles, and unmarks every category holder as
     * default-selected, so the next open auto-selects a category again.
     */
    public void resetToggle() {
        currentDepthThreeId = null;
        currentCategoryId = null;

        categoryAdapter.resetToggle();
        itemListAdapter.resetToggle();

        if (categoryAdapter != null) {
            categoryAdapter.getViewHolders().forEach(viewHolder -> viewHolder.setIsDefaultSelect(false));
        }

        currentDepthFiveNode = null;
    }

    /**
     * Starts the row's progress display only when an update is pending, but always asks the
     * activity to download the node's tras with the success and failure listeners.
     */
    public void downloadNodeTra(MenuTree.Node item, DepthFiveAdapter.ViewHolder viewHolder) {
        downloadTra(item, viewHolder);
        MessagingUnityPlayerActivity.getInstance().ContentTRADownload(item, new ItemTraDownloadSuccessListener(this, item, viewHolder), new ItemTraDownloadFailListener(this, item, viewHolder), null);
    }

    private void downloadTra(MenuTree.Node item, DepthFiveAdapter.ViewHolder viewHolder) {
        // An updateSize of 0 or less means there is nothing to download, so no progress is shown.
        if (!(item.updateSize > 0)) {
            return;
        }

        itemListAdapter.startDownload(item, viewHolder);
    }

    /**
     * Stops the row's progress display first, so the popup never appears while the row still shows
     * a download in progress.
     */
    public void stopDownloadAndShowError(MenuTree.Node item, DepthFiveAdapter.ViewHolder viewHolder) {
        itemListAdapter.stopDownload(item, viewHolder);
        getDownloadErrorPopup().show();
    }

    public void onNodeSizeCheckDone(MenuTree.Node node, DepthFiveAdapter.ViewHolder viewHolder, String result) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new ItemTraFinishRunnable(this, node, viewHolder));
    }

    /**
     * Records the node's update size in MenuTreeManager, ends the row's download display and
     * stores the node as current before sending the select event; the cancel listener is bound to
     * this holder.
     */
    public void onNodeEventSelected(MenuTree.Node node, DepthFiveAdapter.ViewHolder viewHolder) {
        MenuTreeManager.getInstance().setNodeUpdateSize(node.id);
        itemListAdapter.stopDownload(node, viewHolder);

        currentDepthFiveNode = node;

        MessagingUnityPlayerActivity.getInstance().ContentNodeEventSelect(node);
        MessagingUnityPlayerActivity.getInstance().setOnToggleNodeCancelListener(new ItemToggleCancelListener(viewHolder));
    }

    public void onDownloadEventMatched(MenuTree.Node item, DepthFiveAdapter.ViewHolder viewHolder, String result) {
        // Callbacks for other nodes are ignored; the refresh runs only when the reported id equals
        // this item's id.
        if (result.equals(item.id)) {
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(new ItemTraRefreshRunnable(this, item, viewHolder));
        }
    }

    static void deselectOnUiThread(final DepthFiveAdapter.ViewHolder viewHolder, String nodeId) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new ItemListApplyRunnable(viewHolder, nodeId));
    }

    /**
     * Deselects the holder if its node has the given id, or if its node is a default node whose
     * defaultParentNode has that id.
     */
    static void deselectNodeOrDefaultParent(final DepthFiveAdapter.ViewHolder viewHolder, String nodeId) {
        MenuTree.Node item = viewHolder.getNode();
        if (item.id.equals(nodeId)) {
            viewHolder.setSelected(false);
        }
        if (item.getIsDefault() && item.defaultParentNode != null && item.defaultParentNode.id.equals(nodeId)) {
            viewHolder.setSelected(false);
        }
    }

    public void onCloseClicked(View view) {
        close();
    }

    /**
     * Unlike open, this only makes the panel visible again and does not reload categories or
     * items.
     */
    public void show() {
        if (itemSelectLayout == null) {
            return;
        }

        itemSelectLayout.setVisibility(View.VISIBLE);

        if(itemSelectToggle == null)
            return;

        if("AN2".equals(DepthUIController.getInstance().getCurrentDepthTwoNode().type)) {
            itemSelectToggle.setVisibility(View.VISIBLE);
         }
    }

    public void hide() {
        if (itemSelectLayout == null) {
            return;
        }

        itemSelectLayout.setVisibility(View.GONE);

        if(itemSelectToggle == null)
            return;
        itemSelectToggle.setVisibility(View.GONE);
    }

    /**
     * Acts only while the panel is visible: it hides the panel and switcher, turns off every
     * level-three toggle and shows the level-two UI and base fragment again.
     */
    public void close() {
        if (itemSelectLayout == null) {
            return;
        }
        if (itemSelectLayout.getVisibility() == View.VISIBLE) {
            itemSelectLayout.setVisibility(View.GONE);
            itemSelectToggle.setVisibility(View.GONE);
            DepthThreeViewController.getInstance().setAllToggleOff();

            DepthUIController.getInstance().setVisibility(true);
            baseFragment.setVisibility(true);
        }
    }

    /**
     * Returns false before init, because the layout is still null then.
     */
    public boolean isPageOpened() {
        if(itemSelectLayout == null)
            return false;

        return itemSelectLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns a negative number when node1 comes first by order. For example, orders 2 and 5 give
     * -3, which sorts in ascending order.
     */
    static int compareNodesByOrder(MenuTree.Node node1, MenuTree.Node node2) {
        return node1.order - node2.order;
    }

    public String getCurrentDepthThreeId() {
        return currentDepthThreeId;
    }

    public String getCurrentCategoryId() {
        return currentCategoryId;
    }

    public MenuTree.Node getCurrentDepthFiveNode() {
        return currentDepthFiveNode;
    }

    public SwitcherView getItemSelectToggle() {return itemSelectToggle;}

    /**
     * The true argument is passed unchanged to the camera controller's capture call.
     */
    static void captureCameraOnClick(View view) {
        DepthUIController.getInstance().getCameraUIController().capture(true);
    }
}
