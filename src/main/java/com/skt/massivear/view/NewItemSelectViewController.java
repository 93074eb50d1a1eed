/*
 * Drives a bottom-sheet panel that shows server items in a sticky-header grid grouped by category,
 * with a horizontal tab strip kept in step with it. init must run first to bind the sheet and
 * views; open expands the sheet, hides the depth UI and fetches data unless serverFlag is set;
 * close collapses it and restores the depth-three UI and the base fragment. After a fetch, items
 * are grouped into sortedFileSetList and categoryList in the same order, and both the tab strip
 * and the scroll listener index into the two in step. A tab tap scrolls the grid through
 * scrollToSection, and when scrolling stops the listener picks which tab to highlight.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerCallback;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerDataManager;
import com.skt.massivear.util.MenuTreeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import site.belrolia.androidhelpers.LoadingView;

public class NewItemSelectViewController {

    /**
     * Created on the first getInstance call; every caller shares this controller and the views it
     * holds.
     */
    private static NewItemSelectViewController instance;

    private BottomSheetBehavior<View> bottomSheetBehavior;

    private RecyclerView recyclerView;
    private RecyclerView categoryRv;

    private LoadingView loading;

    private Context context;
    private List<List<FileSet>> sortedFileSetList;
    private List<String> categoryList;
    private NewDepthFiveCategoryAdapter categoryAdapter;
    private NewDepthFiveAdapter itemAdapter;
    private StickyHeaderGridLayoutManager layoutManager;

    private View view;
    private MenuTree.Node targetNode;
    /**
     * Set after a successful fetch; while it is true, open skips the fetch and the fade-out, until
     * resetServerFlag clears it.
     */
    private boolean serverFlag = false;
    /**
     * Set by setDirty; the next open then scrolls both lists to the top and reselects the first
     * tab.
     */
    private boolean isDirty = false;
    private RecyclerView.OnScrollListener scrollListener;

    private NewItemSelectViewController() { }

    public static NewItemSelectViewController getInstance() {

        if (instance == null) {
            instance = new NewItemSelectViewController();
        }

        return instance;
    }


    private void getServerData() {
        if(serverFlag) {
            return;
        }

        loading.setVisibility(View.VISIBLE);
        DecorationServerDataManager.getInstance().getServerData("RP_VIDEO", new DecorationServerCallback() {
            @Override
            public void onSuccess(List<FileSet> fileSetList) {
                initRecyclerView(fileSetList);
                // The flag is set when initRecyclerView returns, but the grid itself is finished
                // later on the UI thread.
                serverFlag = true;
            }

            @Override
            public void onFail() {
                serverFlag = false;
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void initBackButtonEvent(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Only the key-up of Back is consumed; its key-down and all other keys pass on.
        v.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {

                close();

                return true;
            } else {
                return false;
            }
        });
    }

    private void initCategory() {
        categoryRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new NewDepthFiveCategoryAdapter(categoryList);
        categoryRv.setAdapter(categoryAdapter);


        // categoryList must not be empty here, since the first tab is selected at once.
        categoryAdapter.selectCategory(categoryList.get(0));
    }

    private void initRecyclerView(List<FileSet> fileSetList) {
        // A grid with four spans, in which each category section gets a sticky header.
        layoutManager = new StickyHeaderGridLayoutManager(4);
        recyclerView.setLayoutManager(layoutManager);

        // Adapter setup waits for MenuTreeManager's callback and is posted to the UI thread
        // because it touches views.
        MenuTreeManager.getInstance().checkNodeTraSize(2, () ->
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                    // sortFileSet rebuilds categoryList and sortedFileSetList, which initCategory
                    // and the scroll listener read, so it must run before both.
                    List<List<FileSet>> list = sortFileSet(fileSetList);
                    itemAdapter = new NewDepthFiveAdapter(list);
                    recyclerView.setAdapter(itemAdapter);

                    initScrollCallback();

                    initCategory();

                    loading.setVisibility(View.GONE);
                    recyclerView.setAlpha(1);
                    categoryRv.setAlpha(1);

                })
        );
    }

    private void initScrollCallback() {
        // Removes the earlier listener so that repeated loads do not stack listeners.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // 스크롤을 멈춘 상태인 경우 Header 와 Item 중에서 맨 윗 부분에 오는 아이템을 확인하여
                    // 카테고리를 변경한다
                    // 이때 Header 부분일수도 있고 Item의 위치값 일수도 있다
                    // headerY 값이 있을 경우 해당 위치를 사용.
                    // 없다면 첫 번째 아이템의 위치값으로 계산

                    int headerY = layoutManager.getFirstVisibleHeaderPosition(false);
                    // headerY is compared with adapter positions; a header at position 0 means the
                    // list is at its top.
                    if (headerY == 0) {
                        // 맨 앞 아이템들 중에 헤더가 있는 경우 첫 번째
                        categoryAdapter.selectCategory(categoryList.get(0));
                        categoryRv.smoothScrollToPosition(0);

                    } else if (headerY != -1) {
                        // Each section takes one header slot plus its items, so the running sum is
                        // the position of the next section's header. With sections of sizes 5, 3
                        // and 9, the headers sit at 0, 6 and 10; a headerY of 6 matches after the
                        // first list, and scrollHeaderTo then selects the second tab.
                        int index = 0;
                        for (List<FileSet> list : sortedFileSetList) {
                            index += list.size() + 1;
                            if (index == headerY) {
                                String category = list.get(0).getCategoryName();
                                if(scrollHeaderTo(category)) {
                                    return;
                                }

                                // Reached only when scrollHeaderTo refuses, so the current tab
                                // stays as it is.
                                break;
                            }
                        }
                    } else {

                        // Item 의 포지션값
                        int firstPos = layoutManager.getFirstVisibleItemPosition(true);
                        // Subtracting one here, and then letting scrollHeaderTo add one back,
                        // selects the tab at the section number the adapter returns; section 0
                        // falls into the first-tab case below.
                        int categoryIndex = itemAdapter.getAdapterPositionSection(firstPos) - 1;
                        if (categoryIndex < 0) {
                            categoryAdapter.selectCategory(categoryList.get(0));
                            categoryRv.smoothScrollToPosition(0);

                            return;
                        }

                        // Ignores a section number past the last category list.
                        if (categoryIndex < sortedFileSetList.size()) {
                            String category = sortedFileSetList.get(categoryIndex).get(0).getCategoryName();

                            scrollHeaderTo(category);

                        }

                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Each step checks for null or emptiness, so this can run before any data has loaded.
     */
    private void resetScrollPos() {
        if(recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.scrollToPosition(0);
        }

        if(categoryRv != null && categoryRv.getChildCount() > 0) {
            categoryRv.scrollToPosition(0);
        }

        if(categoryList != null && categoryList.size() > 0 && categoryAdapter != null) {
            categoryAdapter.selectCategory(categoryList.get(0));
        }
    }

    /**
     * Selects the tab after the given category, because callers pass the category of the section
     * before the one now on top. It returns false if the category is unknown or is the last one.
     * With tabs A, B and C, passing A selects B, while passing C or an unknown name changes
     * nothing.
     */
    private boolean scrollHeaderTo(String category) {
        int index = categoryList.indexOf(category) + 1;
        if(index > 0 && index < categoryList.size()) {
            categoryAdapter.selectCategory(categoryList.get(index));
            categoryRv.smoothScrollToPosition(index);
            return true;
        }

        return false;
    }

    /**
     * Groups items by category name, keeping categories in the order they first appear and items
     * in input order. Input A1, B1, A2, C1 gives categoryList A, B, C and the lists [A1, A2],
     * [B1], [C1]. It also replaces both fields, which other methods read.
     */
    private List<List<FileSet>> sortFileSet(List<FileSet> fileSetList) {

        Map<String, List<FileSet>> map = new HashMap<>();

        sortedFileSetList = new ArrayList<>();

        categoryList = new ArrayList<>();

        for (FileSet fileSet : fileSetList) {

            String key = fileSet.getCategoryName();

            if (map.containsKey(key)) {

                map.get(key).add(fileSet);

            } else {

                List<FileSet> newList = new ArrayList<>();

                newList.add(fileSet);

                map.put(key, newList);

                categoryList.add(key);
            }
        }

        for (String category : categoryList) {
            List<FileSet> list = map.get(category);

            sortedFileSetList.add(list);
        }

        // 마지막 카테고리를 빈 항목으로 9개까지 채우기
        if(sortedFileSetList.size() > 0) {
            List<FileSet> list = sortedFileSetList.get(sortedFileSetList.size() - 1);

            // A last list of 4 items gets 5 placeholders with id "-1"; a list that already has 9
            // or more gets none.
            for(int i=list.size(); i<9; i++) {
                FileSet fileSet = new FileSet();
                fileSet.setId("-1");
                list.add(fileSet);
            }
        }

        return sortedFileSetList;
    }


    /**
     * Also reached from the back key, from the playback view click and from the sheet's collapse
     * callback set in init.
     */
    public void close() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Refills the depth-three view with the node list MenuTreeManager returns for the current
        // depth-two node before showing it again.
        DepthThreeViewController.getInstance().update(MenuTreeManager.getInstance().getNodeList(3, DepthUIController.getInstance().getCurrentDepthTwoNode().id));
        DepthThreeViewController.getInstance().setVisibility(true);
        DepthUIController.getInstance().setVisibility(true);
        BaseFragment fragment = (BaseFragment) FragmentHelper.getFragment(FragmentType.BASE);
        fragment.setVisibility(true);
        // Gives back-key handling back to the base fragment, which this panel took over in open.
        fragment.initBackButtonEvent();
    }

    public MenuTree.Node getTargetNode() {
        return targetNode;
    }

    /**
     * Must run before open, close or any scrolling, because it binds the sheet and views that they
     * all use. With dragging disabled, the sheet moves only through open and close.
     */
    public void init(@NonNull Context context, @NonNull View v) {
        this.view = v;
        this.context = context;

        View playBackView = v.findViewById(R.id.new_item_select_ui_playback);
        bottomSheetBehavior = BottomSheetBehavior.from(playBackView);
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A collapse from any source runs close, so the rest of the UI is always restored.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    close();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        recyclerView = v.findViewById(R.id.depth_5_rv);
        categoryRv = v.findViewById(R.id.depth_5_category);

        loading = v.findViewById(R.id.depth_5_loading);

        playBackView.setOnClickListener(listener -> close());
    }

    /**
     * Returns the raw BottomSheetBehavior state constant, not a boolean; compare it with
     * STATE_EXPANDED.
     */
    public int isExpanded() {
        return bottomSheetBehavior.getState();
    }

    public void open() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        DepthUIController.getInstance().setVisibility(false);
        ((BaseFragment) FragmentHelper.getFragment(FragmentType.BASE)).setVisibility(false);

        //로드 하기전에 투명도 변경.
        if(!serverFlag) {
            //데이터 처리되는동안 투명하게
            recyclerView.setAlpha(0);
            categoryRv.setAlpha(0);
        }


        getServerData();
        // Reinstalled on each open, because close hands key handling to the base fragment.
        initBackButtonEvent(view);

        if(isDirty) {
            resetScrollPos();
            isDirty = false;
        }
    }

    public void resetServerFlag() {
        serverFlag = false;
    }

    public void scrollToSection(int section) {
        // Jumps to the header position the item adapter reports for the section; itemAdapter is
        // set only after a load, and tabs appear only after that.
        int pos = itemAdapter.getSectionHeaderPosition(section);

        recyclerView.scrollToPosition(pos);
    }

    public void setDirty() {
        isDirty = true;
    }

    public void setTargetNode(MenuTree.Node targetNode) {
        this.targetNode = targetNode;
    }
}
