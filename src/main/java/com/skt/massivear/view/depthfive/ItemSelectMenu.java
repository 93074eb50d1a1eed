/*
 * Runs a bottom-sheet item picker shown over a Unity scene. open expands the sheet, builds
 * category tabs and pages from the menu-tree children of a node, and shows a two-choice switcher
 * for "AN2" depth-two nodes; close collapses the sheet and gives control back to the base
 * fragment. Picking an item records it per category in selectedItem, then selectNode chains Unity
 * bridge calls (node select, content download, node event select), each callback hopping to the UI
 * thread to update download state and refresh the adapter. The unityRun flag blocks further picks
 * until a failure, a cancel, an unselect or close clears it. A single shared instance is reached
 * through getInstance, and init must run before open, close, show, hide or the loading methods,
 * because they use the views it looks up.
 */
package com.skt.massivear.view.depthfive;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.UnityBridge;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.unity.OnNodeEventResultListener;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.TraTableManager;
import com.skt.massivear.view.DepthThreeViewController;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.NewItemSelectViewController;
import com.skt.massivear.view.custom.ImageViewToggle;
import com.skt.massivear.view.switcher.SwitcherView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ItemSelectMenu {

    /**
     * Single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static ItemSelectMenu instance;
    /**
     * This and the next two fields are set by costumeNodeTRAListMerge to whatever the node lookup
     * returns, including null. They are left unchanged when the desc entry is missing or reads
     * "Null".
     */
    public MenuTree.Node accNode;
    public MenuTree.Node cloNode;
    public MenuTree.Node hatNode;
    private DepthFiveCategoryAdapter categoryAdapter;
    /**
     * Maps a category title to the selected node id. DEFAULT_STATE marks a category whose item was
     * unselected, so the key stays present while no node id matches it.
     */
    private final HashMap<String, String> selectedItem = new HashMap<>();
    /**
     * Ids of nodes whose content is still downloading; read by isItemDownloading so the adapter
     * can show progress.
     */
    private final List<String> downloadingItem = new ArrayList<>();
    private final String DEFAULT_STATE = "-1";
    private String selectedCategory;
    /**
     * Set by open and cleared by close. The camera animation's stop callback checks it, so an
     * animation that finishes after close doesn't attach a capture listener.
     */
    private boolean isOpen = false;
    private View view;
    private ViewPager2 viewPager;
    private View itemListPageView;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private TabLayout tabLayout;
    private SwitcherView switcherView;
    private Typeface regularFont;
    private Typeface mediumFont;
    private int tabTextColor;
    private int tabTextSelectColor;
    private View cameraBtnParent;
    private View cameraBtn;
    private View loadingView;
    private View closeView;

    private ItemSelectMenu() {

    }

    public static ItemSelectMenu getInstance() {
        if (instance == null) {
            instance = new ItemSelectMenu();
        }
        return instance;
    }

    /**
     * Prepares the node's Tra list, then starts the Unity chain. For "4DP-VID" nodes it walks
     * three parents up and merges that ancestor's Tra list in, assuming every parent lookup finds
     * a node.
     */
    private void selectNode(MenuTree.Node node) {
        FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", node.id);
        if ("4DP-VID".equals(node.type)) {
            MenuTree.Node firstParent = MenuTreeManager.getInstance().getNode(node.parentId);
            MenuTree.Node SecondParent = MenuTreeManager.getInstance().getNode(firstParent.parentId);
            MenuTree.Node thirdParent = MenuTreeManager.getInstance().getNode(SecondParent.parentId);
            node.traList.addAll(thirdParent.traList);
            // distinct uses Tra's equals and yields a new list, so entries merged from the
            // ancestor that equal existing ones appear once.
            node.traList = node.traList.stream().distinct().collect(Collectors.toList());
        }
        for (int i = 0; i < node.traList.size(); i++) {
            MenuTree.Tra tra = node.traList.get(i);
            // Only missing pdInfo is filled from the server table; values already set are kept.
            if (tra.pdInfo == null) {
                tra.pdInfo = TraTableManager.getInstance().getServerTra(tra.traId);
            }
        }

        // Each bridge callback moves work onto the UI thread before touching views or the download
        // list, because the bridge may call back on another thread.
        UnityBridge.getInstance().ContentNodeSelect(node, id -> {
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                startDownload(node);
                UnityBridge.getInstance().ContentTRADownload(node
                        , successId -> {
                            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                // An updateSize of zero makes isItemDownloaded true and makes a
                                // later startDownload return early for this node.
                                node.updateSize = 0.0;
                                stopDownload(node);
                                UnityBridge.getInstance().ContentNodeEventSelect(node, new OnNodeEventResultListener() {
                                    @Override
                                    public void onNodeEventSuccess(String id) {
                                        // When the node is no longer selected, for example because
                                        // it was unselected mid-chain, the one-argument
                                        // ContentNodeEventSelect is sent and unityRun stays set.
                                        // When it is still selected, unityRun is cleared so
                                        // selectItem accepts the next pick.
                                        if (!isItemSelected(node.id)) {
                                            UnityBridge.getInstance().ContentNodeEventSelect(node);
                                        } else {
                                            unityRun = false;
                                        }
                                    }

                                    @Override
                                    public void onNodeEventFail(String id) {
                                        unityRun = false;
                                    }
                                });
                                // The listener is registered again on each successful download;
                                // the id it receives is handed to unselectItem on the UI thread.
                                UnityBridge.getInstance().setOnToggleNodeCancelListener(id1 -> {
                                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                        unselectItem(id1);
                                    });
                                });
                            });
                        }
                        , failId -> {
                            // Failures reported for other node ids are ignored here. The popup is
                            // built where the callback runs, while the download and unityRun reset
                            // happen on the UI thread.
                            if (failId.equals(node.id)) {
                                new PopupFragment.Builder()
                                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_network_retry"))
                                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                        .build()
                                        .show();
                                MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                                    stopDownload(node);
                                    unityRun = false;
                                });
                            }
                        }
                        , null);
            });
        });
    }

    /**
     * Values are in dp and milliseconds. Showing slides the button from 0 to 56 down and shrinks
     * it from 57 to 45 over 300; hiding reverses this over 200 and drops both elevations before
     * starting.
     */
    private void startCameraBtnAnimation(boolean isSelected) {
        final int start;
        final int end;
        final int startSize;
        final int endSize;
        final int duration;
        if (isSelected) {
            start = 0;
            end = 56;
            startSize = 57;
            endSize = 45;
            duration = 300;
        } else {
            cameraBtnParent.setElevation(0);
            itemListPageView.setElevation(0);
            start = 56;
            end = 0;
            startSize = 45;
            endSize = 57;
            duration = 200;
        }
        ViewAnimator.animate(cameraBtn)
                .dp().translationY(start, end)
                .dp().width(startSize, endSize)
                .dp().height(startSize, endSize)
                .duration(duration)
                .onStop(() -> {
                    // Clickability follows isSelected. The capture listener and the raised
                    // elevations (button 11 above sheet 10) are applied only if the sheet is still
                    // open when the animation ends.
                    cameraBtn.setClickable(isSelected);
                    if (isSelected && isOpen) {
                        cameraBtnParent.setElevation(11);
                        itemListPageView.setElevation(10);
                        cameraBtn.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                DepthUIController.getInstance().getCameraUIController().capture(true);
                            }
                        });
                    } else {
                        cameraBtn.setOnClickListener(null);
                    }
                })
                .start();
    }

    /**
     * Nodes with nothing to fetch (updateSize 0.0, say) never enter downloadingItem, so no
     * progress is shown for them.
     */
    private void startDownload(MenuTree.Node node) {
        if (node.updateSize <= 0) {
            return;
        }
        if (!downloadingItem.contains(node.id)) {
            downloadingItem.add(node.id);
        }
        if (categoryAdapter != null) {
            categoryAdapter.refreshAllItem();
        }
    }

    private void stopDownload(MenuTree.Node node) {
        // Removing an id that isn't in the list leaves it unchanged, so calling this twice does no
        // harm.
        downloadingItem.remove(node.id);
        if (categoryAdapter != null) {
            categoryAdapter.refreshAllItem();
        }
    }

    /**
     * Resets the first category whose value equals nodeId to DEFAULT_STATE. It returns right after
     * changing the map, so the entry iterator is never advanced past the change.
     */
    private void unselectItem(String nodeId) {
        for (Map.Entry<String, String> entry : selectedItem.entrySet()) {
            if (entry.getValue().equals(nodeId)) {
                selectedItem.remove(entry.getKey());
                selectedItem.put(entry.getKey(), DEFAULT_STATE);
                if (categoryAdapter != null) {
                    categoryAdapter.refreshAllItem();
                }
                // unityRun is cleared only when a matching category was found.
                unityRun = false;
                return;
            }
        }
    }

    /**
     * Builds pager pages and tabs from the depth-4 children of nodeId. On a null or empty list it
     * returns after nulling categoryAdapter, so refresh does nothing while the pager keeps its
     * previous adapter and tabs.
     */
    private void updateCategory(String nodeId) {
        List<MenuTree.Node> nodeList = MenuTreeManager.getInstance().getNodeList(4, nodeId);
        if (categoryAdapter != null) {
            categoryAdapter = null;
        }

        if (nodeList == null)
            return;

        if (nodeList.size() == 0)
            return;

        categoryAdapter = new DepthFiveCategoryAdapter(MessagingUnityPlayerActivity.getInstance(), nodeList);
        viewPager.setAdapter(categoryAdapter);
        // A page limit equal to the page count keeps every category page alive; with 3 categories
        // the limit is 3.
        viewPager.setOffscreenPageLimit(nodeList.size());
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        // Titles are copied into an array that the mediator lambda reads by tab position.
        String[] categories = new String[nodeList.size()];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = nodeList.get(i).title;
        }

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            TextView textView = new TextView(MessagingUnityPlayerActivity.getInstance());
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setTypeface(regularFont);
            textView.setTextColor(tabTextColor);
            textView.setTextSize(12f);
            // Only the first tab starts in the selected style, matching the selectCategory call on
            // the first title at the end of this method.
            if (position == 0) {
                textView.setTypeface(mediumFont);
                textView.setTextColor(tabTextSelectColor);
            }
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
            // Margins here are in pixels, not dp.
            params.setMarginStart(10);
            params.setMarginEnd(10);
            textView.setLayoutParams(params);
            textView.setText(categories[position]);
            tab.setCustomView(textView);
        }).attach();

        // The selected tab's text becomes selectedCategory, so selections are keyed by category
        // title. Two categories with the same title would share one selectedItem entry.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(mediumFont);
                textView.setTextColor(tabTextSelectColor);
                selectCategory(textView.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Typeface regularFont = ResourcesCompat.getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_regular);
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(regularFont);
                textView.setTextColor(tabTextColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // On a page change the adapter redraws its items so selection and download marks stay
        // current.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                refresh();
            }
        });

        selectCategory(nodeList.get(0).title);
    }

    /**
     * A null depth-two node leaves the switcher as it is, and types other than "AN2" hide it. For
     * "AN2" the labels come from the first two toggle titles, and each side selects the matching
     * toggle and deselects the other, so both lists need at least two entries.
     */
    private void updateSwitcher() {
        MenuTree.Node node = DepthUIController.getInstance().getCurrentDepthTwoNode();
        if (node == null) {
            return;
        }
        if (!"AN2".equals(node.type)) {
            switcherView.setVisibility(View.GONE);
            return;
        }
        switcherView.setVisibility(View.VISIBLE);
        List<String> textList = DepthThreeViewController.getInstance().getIvtTitleList();
        switcherView.setLeftText(textList.get(0));
        switcherView.setRightText(textList.get(1));
        List<ImageViewToggle> ivtList = DepthThreeViewController.getInstance().getIvtList();
        switcherView.setOnSwitchSelectChangeListener(new SwitcherView.OnSwitchSelectChangeListener() {
            @Override
            public void onStartSwitchUserControl() {

            }

            @Override
            public void onFinishSwitchUserControl() {

            }

            @Override
            public void onLeftChoiceSelected() {
                ivtList.get(0).setSelected(true);
                ivtList.get(1).setSelected(false);
            }

            @Override
            public void onRightChoiceSelected() {
                ivtList.get(1).setSelected(true);
                ivtList.get(0).setSelected(false);
            }
        });
    }

    /**
     * Does nothing unless the sheet is expanded, so a back press or tap while it is collapsed is
     * ignored. Otherwise it releases the adapter, turns every toggle off, restores the base UI and
     * its back handling, and plays the camera hide animation.
     */
    public void close() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }

        unityRun = false;
        isOpen = false;
        if (categoryAdapter != null) {
            categoryAdapter.release();
            categoryAdapter = null;
        }

        closeView.setVisibility(View.GONE);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            return;
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        DepthThreeViewController.getInstance().setAllToggleOff();
        DepthUIController.getInstance().setVisibility(true);
        BaseFragment baseFragment = (BaseFragment) FragmentHelper.getFragment(FragmentType.BASE);
        baseFragment.setVisibility(true);
        baseFragment.initBackButtonEvent();
        startCameraBtnAnimation(false);
    }

    /**
     * Parses desc, for example "AN2-CLO": "n12", "AN2-HAT": "Null", into {AN2-CLO=n12,
     * AN2-HAT=Null} with quotes stripped. It then looks up the clothing, hat and accessory nodes
     * and appends their Tra lists to this node before starting it.
     */
    public void costumeNodeTRAListMerge(MenuTree.Node node) {
        // desc holds "key": "value" pairs separated by ", "
        HashMap<String, String> costumeMap = new HashMap<>();
        String[] split = node.desc.split(", ");
        for (String desc : split) {
            String[] split1 = desc.split(": ");
            // Pieces without ": " are skipped instead of throwing.
            if (split1.length > 1) {
                costumeMap.put(split1[0].replace("\"", ""), split1[1].replace("\"", ""));
            }
        }
        if (costumeMap.isEmpty()) {
            return;
        }
        List<MenuTree.Node> requestNode = new ArrayList<>();
        // The literal "Null" means the slot has no item and leaves cloNode unchanged; the hat and
        // accessory checks below work the same way.
        if (costumeMap.containsKey("AN2-CLO") && !costumeMap.get("AN2-CLO").equals("Null")) {
            cloNode = MenuTreeManager.getInstance().getNode(costumeMap.get("AN2-CLO"));
            if (cloNode != null) {
                requestNode.add(cloNode);
            }
        }
        if (costumeMap.containsKey("AN2-HAT") && !costumeMap.get("AN2-HAT").equals("Null")) {
            hatNode = MenuTreeManager.getInstance().getNode(costumeMap.get("AN2-HAT"));
            if (hatNode != null) {
                requestNode.add(hatNode);
            }
        }
        if (costumeMap.containsKey("AN2-ACC") && !costumeMap.get("AN2-ACC").equals("Null")) {
            accNode = MenuTreeManager.getInstance().getNode(costumeMap.get("AN2-ACC"));
            if (accNode != null) {
                requestNode.add(accNode);
            }
        }

        if (requestNode.isEmpty()) {
            return;
        }
        // The merge runs inside checkNodeTraSize's callback and starts the node only after it. A
        // requested node is skipped when this node already has a Tra matching its first traId. If
        // a hat lists [t7, t8] and t7 is present, t8 isn't added either.
        MenuTreeManager.getInstance().checkNodeTraSize(5, () -> {
            for (int j = 0; j < requestNode.size(); j++) {
                boolean isTraContain = false;
                for (MenuTree.Tra tra : node.traList) {
                    if (requestNode.get(j).traList != null && !requestNode.get(j).traList.isEmpty()
                            && tra.traId.equals(requestNode.get(j).traList.get(0).traId)) {
                        isTraContain = true;
                        break;
                    }
                }
                if (!isTraContain && requestNode.get(j).traList != null) {
                    node.traList.addAll(requestNode.get(j).traList);
                }
            }
            DepthUIController.getInstance().startDepthTwoNode(node);
        });
    }

    public SwitcherView getSwitcherView() {
        return switcherView;
    }

    public void hide() {
        itemListPageView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Caches views, fonts and tab colors. Dragging is disabled, so only open and close change the
     * sheet state, and the close button and the backdrop both call close.
     */
    public void init(View view) {
        this.view = view;
        itemListPageView = view.findViewById(R.id.new_item_select_ui_common);
        itemListPageView.setClickable(false);
        bottomSheetBehavior = BottomSheetBehavior.from(itemListPageView);
        bottomSheetBehavior.setDraggable(false);
        tabLayout = view.findViewById(R.id.depth_5_tab);
        viewPager = view.findViewById(R.id.depth_5_view_pager);
        switcherView = view.findViewById(R.id.depth_5_switcher);
        regularFont = ResourcesCompat.getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_regular);
        mediumFont = ResourcesCompat.getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_medium);
        tabTextColor = Color.parseColor("#c0bcbd");
        tabTextSelectColor = Color.parseColor("#fefefe");
        cameraBtnParent = view.findViewById(R.id.camera_btn_animation_layout);
        cameraBtn = view.findViewById(R.id.camera_animation_btn);
        loadingView = view.findViewById(R.id.depth_5_loading);

        View closeBtn = view.findViewById(R.id.depth_5_close_btn);
        closeBtn.setOnClickListener(v -> {
            close();
        });

        closeView = view.findViewById(R.id.new_item_select_ui_common_bg);
        closeView.setOnClickListener(v -> {
            close();
        });
        closeView.setVisibility(View.GONE);
    }

    /**
     * The root view takes focus so it receives key events. Back is acted on at key-up and
     * consumed; other keys pass through. open calls this each time, and close hands back handling
     * to the base fragment.
     */
    public void initBackButtonEvent() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                close();
                return true;
            }
            return false;
        });
    }

    /**
     * Zero or negative updateSize counts as downloaded.
     */
    public boolean isItemDownloaded(MenuTree.Node node) {
        return !(node.updateSize > 0);
    }

    public boolean isItemDownloading(String id) {
        return downloadingItem.contains(id);
    }

    public boolean isItemSelected(String itemId) {
        for (Map.Entry<String, String> entry : selectedItem.entrySet()) {
            if (entry.getValue().equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPageOpened() {
        // Lets this be called before init without failing.
        if (bottomSheetBehavior == null) {
            return false;
        }
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * Checks the key only, so a category reset to DEFAULT_STATE still counts here.
     */
    public boolean isSelected(String category) {
        return selectedItem.containsKey(category);
    }

    /**
     * Proceeds only when the base pager is on page 1; otherwise all toggles are turned off.
     * "PLB"-prefixed nodes go to the other item-select controller, and an "AN2" depth-two node
     * also needs an "AN2" spawn node.
     */
    public void open(String nodeId) {
        if (FragmentHelper.getBaseFragment().getViewPager().getCurrentItem() != 1) {
            DepthThreeViewController.getInstance().setAllToggleOff();
            return;
        }
        MenuTree.Node currentDepthTwoNode = DepthUIController.getInstance().getCurrentDepthTwoNode();
        MenuTree.Node currentSpawnNode = DepthUIController.getInstance().getCurrentSpawnNode();
        if (currentDepthTwoNode != null && currentDepthTwoNode.type.startsWith("PLB")) {
            NewItemSelectViewController.getInstance().open();
            return;
        }
        if (currentDepthTwoNode != null && "AN2".equals(currentDepthTwoNode.type)) {
            if (currentSpawnNode == null || !"AN2".equals(currentSpawnNode.type)) {
                return;
            }
        }
        isOpen = true;

        // Hiding the other UI and the camera animation run only on the first open. Reopening while
        // expanded just rebuilds the tabs for the new nodeId.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            startCameraBtnAnimation(true);
            DepthUIController.getInstance().setVisibility(false);
            BaseFragment baseFragment = (BaseFragment) FragmentHelper.getFragment(FragmentType.BASE);
            baseFragment.setVisibility(false);
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        initBackButtonEvent();

        updateCategory(nodeId);
        updateSwitcher();
        closeView.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        if (categoryAdapter != null) {
            categoryAdapter.refreshAllItem();
        }
    }

    public void resetToggle() {
        // Drops the adapter reference without calling release, unlike close.
        selectedItem.clear();
        categoryAdapter = null;
    }

    public void selectCategory(String category) {
        selectedCategory = category;
    }

    /**
     * Records node under its parent's title, the same key that tab selection uses. Nothing happens
     * when the node has no parent.
     */
    public void selectDefaultItem(MenuTree.Node node) {
        MenuTree.Node parentNode = MenuTreeManager.getInstance().getParentNode(node);
        if (parentNode != null) {
            selectedItem.put(parentNode.title, node.id);
        }
    }

    /**
     * Set by selectItem and held while the Unity chain runs, so overlapping picks are ignored.
     */
    boolean unityRun;

    public void selectItem(MenuTree.Node node) {
        if (unityRun) {
            return;
        }
        // The two-argument remove deletes the entry only while it holds DEFAULT_STATE. The put
        // then writes the new id either way, so "Hats" -> "-1" becomes "Hats" -> node.id.
        selectedItem.remove(selectedCategory, DEFAULT_STATE);
        selectedItem.put(selectedCategory, node.id);
        unityRun = true;
        selectNode(node);
    }

    public void show() {
        itemListPageView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void switchToLeft() {
        // The null check lets the switch calls run before init without failing.
        if (switcherView != null) {
            switcherView.switchToLeftChoice();
        }
    }

    public void switchToRight() {
        if (switcherView != null) {
            switcherView.switchToRightChoice();
        }
    }
}
