/*
 * Drives the sticker bottom sheet: it expands and collapses the sheet, hides or restores the host
 * fragment's buttons, and takes over the back key while the sheet is open. Showing the sheet
 * requests the server sticker list, and the first success builds one ViewPager2 page and one tab
 * per category. Focusing the search box swaps the category tabs for a five-column Giphy grid,
 * filled first with trending images and then with debounced search results. The Giphy views, the
 * query fields and the two once-only flags are shared between UI listeners and asynchronous
 * callbacks, and successful Giphy results are posted to the UI thread. init() must run before
 * show() or any listener.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerCallback;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerDataManager;
import com.skt.massivear.fragment.decoration.newdesign.sticker.giphy.GiphyCallback;
import com.skt.massivear.fragment.decoration.newdesign.sticker.giphy.GiphyData;
import com.skt.massivear.fragment.decoration.newdesign.sticker.giphy.GiphyItemAdapter;
import com.skt.massivear.fragment.decoration.newdesign.sticker.giphy.GiphyManager;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerPageController {

    // giphy
    private RecyclerView giphyRecyclerView;
    private GiphyItemAdapter giphyAdapter;
    /**
     * Debounce timer for typed queries; it is replaced on each text change, so only the last one
     * fires.
     */
    private CountDownTimer giphySearchTimer;
    /**
     * Latest text from the search box, set on every change, including empty text.
     */
    private String searchQuery;
    /**
     * Query of the last successful search; getSearchImages skips a request while the current query
     * matches it, and clearing the box resets it to "" so the same term can be searched again.
     */
    private String lastSearchQuery;
    /**
     * Trending result kept so the grid can be restored when the query is cleared; null until the
     * trending request succeeds.
     */
    private GiphyData trendingGiphyData;

    // view
    private NewDecorationFragment fragment;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private View view;
    private SearchView searchView;
    private TextView cancelBtn;
    private View giphySearchFailText;
    /**
     * Full width of the search view in pixels, read once after a delay; 0 until then.
     */
    private float searchViewWidth;
    /**
     * Amount the search view shrinks while the cancel button is shown, 40dp in pixels; also 0
     * until read.
     */
    private float searchViewOffset;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private StickerCategoryAdapter categoryAdapter;

    private Typeface regularFont;
    private Typeface mediumFont;
    private int tabTextColor;
    private int tabTextSelectColor;

    /**
     * Set after the first successful server load, so tabs and pages are built only once.
     */
    private boolean serverFlag = false;
    /**
     * Set once the trending request succeeds or fails, after which focusing the search box no
     * longer requests it; requests made while one is still pending are not blocked.
     */
    private boolean giphyFlag = false;

    // region methods - init
    public StickerPageController(NewDecorationFragment fragment, View view,
            BottomSheetBehavior<View> behavior) {
        this.fragment = fragment;
        this.view = view;
        this.bottomSheetBehavior = behavior;

        // Registers this controller with the StickerManager singleton at construction, before
        // init() has looked up any views.
        StickerManager.getInstance().init(this);
    }

    public void init() {
        this.tabLayout = view.findViewById(R.id.sticker_tab);
        this.viewPager = view.findViewById(R.id.sticker_view_pager);

        // The fonts and colors cached here are reused by configureTab and by the tab selection
        // listener.
        this.regularFont = ResourcesCompat
                .getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_regular);
        this.mediumFont = ResourcesCompat
                .getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_medium);
        this.tabTextColor = Color.parseColor("#c0bcbd");
        this.tabTextSelectColor = Color.parseColor("#fefefe");

        initSearchView();
        initGiphy();

        // A click that reaches the root view itself hides the sheet through onRootViewClick.
        view.setOnClickListener(new StickerPageControllerRootClickListener(this));

        // When the sheet reaches the collapsed state, including by a user drag rather than hide(),
        // the fragment's buttons and back handling are restored.
        this.bottomSheetBehavior
                .addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            fragment.showButtons();
                            fragment.initBackButtonEvent();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
    }

    void onRootViewClick(View v) {
        hide();
    }
    // endregion

    // region methods
    public void show() {
        // Expands the sheet, lets the root view take the back key, requests the server sticker
        // list (turned into tabs only on the first success) and hides the fragment's buttons.
        bottomSheetBehavior
                .setState(BottomSheetBehavior.STATE_EXPANDED);
        initBackButtonEvent(view);
        getStickerListFromServer();
        fragment.hideButtons();

    }

    public void hide() {
        // Collapses the sheet and hands buttons and back handling back to the fragment; the
        // collapsed-state callback repeats these two calls when the state change is reported.
        bottomSheetBehavior
                .setState(BottomSheetBehavior.STATE_COLLAPSED);
        fragment.showButtons();
        fragment.initBackButtonEvent();
    }
    // endregion

    // region methods - etc
    private void initBackButtonEvent(View view) {
        // The root view must be focusable in touch mode and hold focus for its key listener to get
        // the back key; onSearchFocusChange returns focus here when the search box loses it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new StickerPageControllerBackKeyListener(this));
    }

    boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // Acts only when the back key is released: the first release leaves the search box, the
        // next hides the sheet. Both consume the event, while the key-down event and all other
        // keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (searchView.hasFocus()) {
                searchView.clearFocus();
                return true;
            } else {
                hide();
                return true;
            }
        }
        return false;
    }

    private void initGiphy() {
        this.giphyRecyclerView = view.findViewById(R.id.sticker_glyph_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(
                MessagingUnityPlayerActivity.getInstance(),
                5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer item fills a whole row (all 5 spans) and every other item takes one
                // cell. The lookup runs only while an adapter is attached, which happens only
                // after giphyAdapter has been created.
                return giphyAdapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        this.giphyRecyclerView.setLayoutManager(layoutManager);
        // Adds 5dp, converted to pixels, of spacing around the five columns.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(5,
                DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 5), true);
        this.giphyRecyclerView.addItemDecoration(itemDecoration);
        this.giphyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag removes focus from the search box, which runs
                // onSearchFocusChange with hasFocus false.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    searchView.clearFocus();
                }
            }
        });
    }

    private void initSearchView() {
        this.searchView = view.findViewById(R.id.sticker_search_view);
        this.searchView
                .setQueryHint(GlobalTextHelper.getInstance().getTextFallback("deco_sticker_search_hint",
                        "검색"));
        this.giphySearchFailText = view.findViewById(R.id.sticker_glyph_search_fail);
        this.searchView.setOnQueryTextFocusChangeListener(new StickerPageControllerSearchFocusListener(this));
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                // Empty text, whether typed away or set by cancel, restores the trending grid at
                // once instead of searching; the adapter is detached and reattached around the
                // data swap. If trending has not loaded yet, the grid is left without an adapter.
                if (TextUtils.isEmpty(searchQuery)) {
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                        giphySearchFailText.setVisibility(View.GONE);
                        giphyRecyclerView.setAdapter(null);
                        if (trendingGiphyData != null) {
                            giphyAdapter.updateData(trendingGiphyData);
                            giphyAdapter.notifyDataSetChanged();
                            giphyRecyclerView.setAdapter(giphyAdapter);
                            giphyRecyclerView.setVisibility(View.VISIBLE);
                        }
                    });
                    // Resetting the last query means typing the same term again runs a new search
                    // rather than being skipped.
                    lastSearchQuery = "";
                } else {
                    // Any non-empty change restarts the 500 ms debounce; for example, typing "cat"
                    // quickly searches once, for "cat", 500 ms after the last key.
                    startSearchTimer();
                }

                // Returning false leaves the SearchView's default handling of the change in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting searches at once without waiting for the timer; getSearchImages still
                // skips it if the text matches the last successful query.
                getSearchImages(query);

                return false;
            }
        });

        // Styles the SearchView's inner text field, found by its AppCompat id; the styling is
        // skipped if that field is not found.
        EditText eText = (EditText) this.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (eText != null) {
            eText.setTextSize(14.67f);
            eText.setTextColor(Color.WHITE);
            eText.setHintTextColor(Color.WHITE);
        }

        this.cancelBtn = view.findViewById(R.id.sticker_search_cancel_btn);
        this.cancelBtn
                .setText(GlobalTextHelper.getInstance().getTextFallback("common_cancel", "취소"));
        this.cancelBtn.setOnClickListener(new StickerPageControllerCancelClickListener(this));
        // Starts hidden; showGiphyView makes it visible and slides it in.
        this.cancelBtn.setVisibility(View.GONE);

        // The search view's width is read a second later, after layout has given it a size; until
        // then both width fields stay 0.
        new Handler().postDelayed(new StickerPageControllerSearchWidthRunnable(this), 1000);

        final TextView stickerSearchFailText = view.findViewById(R.id.sticker_glyph_search_fail_text);
        stickerSearchFailText
                .setText(GlobalTextHelper.getInstance().getTextFallback("deco_sticker_search_fail", "검색 결과를 찾을 수 없습니다"));
    }

    void onSearchFocusChange(View v, boolean hasFocus) {
        // Losing focus hands focus back to the root view so its back key listener works again;
        // gaining focus switches to the Giphy grid and requests trending images unless a request
        // has already finished.
        if (!hasFocus) {
            this.searchView.clearFocus();
            this.view.requestFocus();
        } else {
            showGiphyView();
            getTrendingImages();
        }
    }

    void onCancelClick(View v) {
        // Setting the query to "" without submitting fires onQueryTextChange, which restores the
        // trending data and resets lastSearchQuery before the grid is hidden.
        this.searchView.setQuery("", false);
        this.searchView.clearFocus();
        hideGiphyView();
    }

    void readSearchViewWidth() {
        // Called from the delayed runnable; getWidth is in pixels, so the offset is converted from
        // dp to match.
        this.searchViewWidth = this.searchView.getWidth();
        this.searchViewOffset = DimenUtil
                .dpToPx(MessagingUnityPlayerActivity.getInstance(), 40);
    }

    private void hideGiphyView() {
        // Reverses showGiphyView: the category tabs and pages return, the search view animates
        // from the shrunk width back to full over 100 ms, and the cancel button slides 100dp to
        // the right, staying VISIBLE but translated.
        this.tabLayout.setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.VISIBLE);
        this.giphySearchFailText.setVisibility(View.GONE);
        this.giphyRecyclerView.setVisibility(View.GONE);
        ViewAnimator.animate(this.searchView).width(this.searchViewWidth - this.searchViewOffset,
                this.searchViewWidth)
                .duration(100)
                .accelerate().start();
        ViewAnimator.animate(this.cancelBtn).dp().translationX(0, 100)
                .duration(100)
                .accelerate().start();
    }

    private void showGiphyView() {
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.giphySearchFailText.setVisibility(View.GONE);
        this.giphyRecyclerView.setVisibility(View.VISIBLE);
        // True only once the offset has been read: before readSearchViewWidth runs both fields are
        // 0, so 0 != 0 - 0 is false and the width animation is skipped rather than animating to 0.
        if (this.searchViewWidth != (this.searchViewWidth - this.searchViewOffset)) {
            ViewAnimator.animate(this.searchView).width(this.searchViewWidth,
                    this.searchViewWidth - this.searchViewOffset)
                    .duration(100).accelerate().start();
        }
        this.cancelBtn.setVisibility(View.VISIBLE);
        // Slides the cancel button in from 100dp to the right to its resting place over 100 ms.
        ViewAnimator.animate(this.cancelBtn).dp().translationX(100, 0)
                .duration(100)
                .accelerate().start();
    }

    private void startSearchTimer() {
        // Cancels any pending timer, so only the latest text change leads to a search.
        if (this.giphySearchTimer != null) {
            this.giphySearchTimer.cancel();
            this.giphySearchTimer = null;
        }
        // A 500 ms countdown whose 100 ms ticks do nothing; only onFinish acts.
        this.giphySearchTimer = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reads the field when the timer finishes, so the search uses the text as it stood
                // after the last change.
                getSearchImages(searchQuery);
            }
        }.start();
    }


    /**
     * 카테고리별로 묶어 탭 리스트 초기설정
     */
    private void initTabLayout(List<FileSet> fileSets) {
        // Groups the sets by category name; each list keeps the input order of its sets, and a
        // null name is allowed as a HashMap key.
        Map<String, List<FileSet>> categoryMap = new HashMap<>();
        for (int i = 0; i < fileSets.size(); i++) {
            FileSet fileSet = fileSets.get(i);
            String category = fileSet.getCategoryName();
            if (categoryMap.containsKey(category)) {
                List<FileSet> filesetList = categoryMap.get(category);
                filesetList.add(fileSet);
            } else {
                List<FileSet> filesetList = new ArrayList<>();
                filesetList.add(fileSet);
                categoryMap.put(category, filesetList);
            }
        }
        List<List<FileSet>> categoryFileSetList = new ArrayList<>();
        // Tab order follows HashMap key iteration, not the order the server returned; for example,
        // sets in categories A, B, A give two tabs, one holding both A sets, in whatever order the
        // map yields.
        for (String key : categoryMap.keySet()) {
            categoryFileSetList.add(categoryMap.get(key));
        }

        this.categoryAdapter = new StickerCategoryAdapter(
                MessagingUnityPlayerActivity.getInstance(),
                categoryFileSetList);
        viewPager.setAdapter(categoryAdapter);
        // Every grouped list has at least one element, so get(0) always exists and supplies the
        // tab's category name.
        String[] tabTitleList = new String[categoryFileSetList.size()];
        for (int i = 0; i < tabTitleList.length; i++) {
            List<FileSet> element = categoryFileSetList.get(i);
            tabTitleList[i] = element.get(0).getCategoryName();
        }

        // The mediator makes one tab per page and calls configureTab through the strategy for
        // each; attach runs before the selection listener below is added.
        new TabLayoutMediator(tabLayout, viewPager, new StickerPageControllerTabConfigurationStrategy(this, tabTitleList)).attach();

        // Selected tabs switch to the medium font and light color, and unselected ones go back to
        // the regular font and gray; each tab's custom view is the TextView built in configureTab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(mediumFont);
                textView.setTextColor(tabTextSelectColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Typeface typeface = ResourcesCompat
                        .getFont(MessagingUnityPlayerActivity.getInstance(), R.font.notosanskr_regular);
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(typeface);
                textView.setTextColor(tabTextColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Changing page resets the scroll position of every category list in the adapter.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                categoryAdapter.resetScrollPositionAll();
            }
        });
    }

    void configureTab(String[] tabTitleList, TabLayout.Tab tab, int position) {
        // Builds the tab's TextView in the unselected style, as centered 12sp text.
        TextView textView = new TextView(MessagingUnityPlayerActivity.getInstance());
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setTypeface(this.regularFont);
        textView.setTextColor(tabTextColor);
        textView.setTextSize(12);
        // Tab 0 is styled as selected here because it is already selected when the mediator
        // attaches, before the selection listener exists.
        if (position == 0) {
            textView.setTypeface(mediumFont);
            textView.setTextColor(tabTextSelectColor);
        }
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 10 raw pixels, not converted from dp.
        layoutParams.setMarginStart(10);
        layoutParams.setMarginEnd(10);
        textView.setLayoutParams(layoutParams);

        textView.setText(tabTitleList[position]);
        tab.setCustomView(textView);
    }

    private void showSearchError() {
        // The failure text appears only while the category pager is hidden, that is, in Giphy
        // mode; the grid is hidden either way.
        if (!this.viewPager.isShown()) {
            this.giphySearchFailText.setVisibility(View.VISIBLE);
        }
        this.giphyRecyclerView.setVisibility(View.GONE);
    }
    // endregion

    // region methods - web api
    private void getSearchImages(String query) {
        // Compares the field, not the parameter, and returns without a request when it equals the
        // last successful query. Only success updates lastSearchQuery, so a failed query is tried
        // again on the next change or submit.
        if (this.searchQuery.equals(this.lastSearchQuery)) {
            return;
        }
        GiphyManager.getInstance().getSearchImages(query, new GiphyCallback() {
            @Override
            public void onSuccess(GiphyData data) {
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                    // Recorded on the UI thread whenever results arrive, including an empty
                    // result.
                    lastSearchQuery = query;
                    // No hits show the failure text; otherwise the adapter is created on first use
                    // or refilled, then detached and reattached so the grid rebinds from the new
                    // data.
                    if (data.data.isEmpty()) {
                        showSearchError();
                    } else {
                        giphyRecyclerView.setAdapter(null);
                        if (giphyAdapter == null) {
                            giphyAdapter = new GiphyItemAdapter(
                                    MessagingUnityPlayerActivity.getInstance(), data);
                        } else {
                            giphyAdapter.updateData(data);
                            giphyAdapter.notifyDataSetChanged();
                        }
                        giphyRecyclerView.setAdapter(giphyAdapter);
                        giphySearchFailText.setVisibility(View.GONE);
                        giphyRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFail() {
                MessagingUnityPlayerActivity.getInstance()
                        .runOnUiThread(() -> {
                            // A failure leaves lastSearchQuery unchanged.
                            showSearchError();
                        });
            }
        });
    }

    private void getTrendingImages() {
        // Returns once a trending request has finished, whether it succeeded or not.
        if (giphyFlag) {
            return;
        }
        GiphyManager.getInstance().getTrendingImages(new GiphyCallback() {
            @Override
            public void onSuccess(GiphyData data) {
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                    trendingGiphyData = data;
                    // The Giphy adapter is created here, or by the first successful search if
                    // that arrives earlier; the search results then stay until the query is
                    // cleared.
                    if (giphyAdapter == null) {
                        giphyAdapter = new GiphyItemAdapter(MessagingUnityPlayerActivity.getInstance(),
                                trendingGiphyData);
                        giphyRecyclerView.setAdapter(giphyAdapter);
                    }
                    giphyFlag = true;
                });
            }

            @Override
            public void onFail() {
                // A failure also sets the flag, so trending is not requested again, and clearing
                // the query then leaves the grid without an adapter.
                giphyFlag = true;
            }
        });
    }

    private void getStickerListFromServer() {
        // Requested on every show(); only the first success builds tabs and pages, while a failure
        // does nothing, so a later show() tries again.
        DecorationServerDataManager.getInstance().getServerData("UE_STICKER", new DecorationServerCallback() {
            @Override
            public void onSuccess(List<FileSet> fileSets) {
                if (!serverFlag) {
                    initTabLayout(fileSets);
                    serverFlag = true;
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
    // endregion
}
