/*
 * Drives a bottom-sheet page with two horizontal lists, one of filters and one of frames, switched
 * by two tab buttons. init() must run before anything else: it looks up both recycler views, sets
 * up the tabs, the sheet click and the title text views. show() expands the sheet, takes back-key
 * focus and requests both lists from the server data manager. On the first successful response for
 * each list, it prepends a default entry, selects that entry through the filter or frame manager
 * and builds the list's adapter; hide() collapses the sheet and returns buttons and back handling
 * to the fragment. onFilterChange plays a title slide animation through two animator sets kept in
 * fields.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.fragment.decoration.newdesign.filter.frame.FrameItemAdapter;
import com.skt.massivear.fragment.decoration.newdesign.filter.frame.FrameManager;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerCallback;
import com.skt.massivear.fragment.decoration.newdesign.server.DecorationServerDataManager;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterPageController {
    private NewDecorationFragment fragment;

    private View view;
    private BottomSheetBehavior<View> bottomSheetBehavior;

    private RecyclerView filterRecyclerView;
    private RecyclerView frameRecyclerView;
    private ViewPager2 filterSlideVp;

    private RelativeLayout filterSlideView;
    private View filterTitleAnimation;
    private TextView filterTitleAnimationText01;
    private TextView filterTitleAnimationText02;

    private FilterItemAdapter filterItemAdapter;
    private FrameItemAdapter frameItemAdapter;

    private int lastFilterSlidePosition = 0;

    /**
     * Each flag becomes true once its list has been turned into an adapter; after that, responses
     * to later show() calls are ignored. A failure sets it back to false, so the next show()
     * applies whatever arrives.
     */
    private boolean filterServerFlag = false;
    private boolean frameServerFlag = false;

    private boolean filterSliderFirstFlag = false;

    /**
     * animatorSet runs the incoming title slide and animatorSet2 runs the delayed fade-out it
     * schedules; both are kept so that a new filter change can cancel a running one.
     */
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet2;

    /**
     * Only stores references; no view is looked up until init().
     */
    public FilterPageController(NewDecorationFragment fragment, View view, BottomSheetBehavior<View> bottomSheetBehavior, View filterTitleAnimation) {
        this.fragment = fragment;
        this.view = view;
        this.bottomSheetBehavior = bottomSheetBehavior;
        this.filterTitleAnimation = filterTitleAnimation;
    }

    /**
     * Null lists are left unchanged. Otherwise the default entry (id "-1") is prepended unless it
     * is already first, so an empty list gets it too and the list must be mutable.
     */
    private void addDefaultFilter(List<FileSet> fileSetList){
        if(fileSetList==null) return;
        if(fileSetList.size()==0 || !fileSetList.get(0).getId().equals("-1")){
            fileSetList.add(0, createDefaultFilter());
        }
    }

    /**
     * Same rule as addDefaultFilter, but with the frame placeholder.
     */
    private void addDefaultFrame(List<FileSet> fileSetList){
        if(fileSetList==null) return;
        if(fileSetList.size()==0 || !fileSetList.get(0).getId().equals("-1")){
            fileSetList.add(0, createDefaultFrame());
        }
    }

    /**
     * The placeholder filter has id "-1" and DEFAULT and THUMBNAIL file entries. It is marked
     * selected because it becomes the list's first entry, which the load handler selects.
     */
    private FileSet createDefaultFilter(){
        FileSet fileSet = new FileSet();
        fileSet.setTitle("Default");
        fileSet.setId("-1");

        List<FileSet.FileSetItem> fileSetItemList = new ArrayList();
        FileSet.FileSetItem fileSetItem = new FileSet.FileSetItem();
        fileSetItem.setFormat("DEFAULT");
        fileSetItem.setUrl("");
        fileSetItemList.add(fileSetItem);

        fileSetItem = new FileSet.FileSetItem();
        fileSetItem.setFormat("THUMBNAIL");
        fileSetItem.setUrl("");
        fileSetItemList.add(fileSetItem);

        fileSet.setFileList(fileSetItemList);

        fileSet.setSelected(true);

        return fileSet;
    }

    /**
     * The frame placeholder has id "-1", an empty title and DEFAULT, SQUARE and FULL file entries,
     * and it is pre-selected like the filter one.
     */
    private FileSet createDefaultFrame(){
        FileSet fileSet = new FileSet();
        fileSet.setTitle("");
        fileSet.setId("-1");

        List<FileSet.FileSetItem> fileSetItemList = new ArrayList();
        FileSet.FileSetItem fileSetItem = new FileSet.FileSetItem();
        fileSetItem.setFormat("DEFAULT");
        fileSetItem.setUrl("");
        fileSetItemList.add(fileSetItem);

        fileSetItem = new FileSet.FileSetItem();
        fileSetItem.setFormat("SQUARE");
        fileSetItem.setUrl("");
        fileSetItemList.add(fileSetItem);

        fileSetItem = new FileSet.FileSetItem();
        fileSetItem.setFormat("FULL");
        fileSetItem.setUrl("");
        fileSetItemList.add(fileSetItem);

        fileSet.setFileList(fileSetItemList);

        fileSet.setSelected(true);

        return fileSet;
    }

    /**
     * Filters are requested under type "FILTER". The request goes out on every show(), but only
     * the first success is applied.
     */
    private void getFilterListFromServer(){
        DecorationServerDataManager.getInstance().getServerData("FILTER", new DecorationServerCallback() {
            @Override
            public void onSuccess(List<FileSet> fileSetList) {
                if(!filterServerFlag){
                    // Prepending into a copy leaves the list handed over by the data manager
                    // unchanged.
                    List<FileSet> copiedFileSetList = new ArrayList<FileSet>(fileSetList);

                    addDefaultFilter(copiedFileSetList);

                    // After addDefaultFilter the list has at least one entry, so get(0) cannot
                    // fail even on an empty response. For example, [A, B] becomes [Default, A, B],
                    // and Default is selected with NONE, meaning no slide direction.
                    FilterManager.getInstance().selectFilter(copiedFileSetList.get(0), FilterSlideType.NONE);

                    initFilterTabLayout(copiedFileSetList);

                    filterServerFlag = true;
                }
            }

            @Override
            public void onFail() {
                // Keeping the flag false lets a later show() apply the list.
                filterServerFlag = false;
            }
        });
    }

    /**
     * Frames are requested under type "VIDEOEDIT" and follow the same apply-once rule as filters.
     */
    private void getFrameListFromServer(){
        DecorationServerDataManager.getInstance().getServerData("VIDEOEDIT", new DecorationServerCallback() {
            @Override
            public void onSuccess(List<FileSet> fileSetList) {
                if(!frameServerFlag){
                    List<FileSet> copiedFileSetList = new ArrayList<FileSet>(fileSetList);

                    addDefaultFrame(copiedFileSetList);

                    // The first entry is the placeholder unless the server's own first entry
                    // already has id "-1".
                    FrameManager.getInstance().setFrame(copiedFileSetList.get(0));

                    initFrameTabLayout(copiedFileSetList);

                    frameServerFlag = true;
                }
            }

            @Override
            public void onFail() {
                frameServerFlag = false;
            }
        });
    }

    /**
     * Key events go only to the focused view, so the view must be focusable in touch mode and take
     * focus for its key listener to see Back.
     */
    private void initBackButtonEvent(View view){
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new FilterPageBackKeyListener(this));
    }

    /**
     * Examples: Back down returns false, so it is not consumed; Back up hides the page and returns
     * true; any other key returns false.
     */
    boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_UP) {
                hide();

                return true;
            }
        }
        return false;
    }

    private void initButton(){
        TextView filterTabBtn = view.findViewById(R.id.filter_tab_btn);
        TextView frameTabBtn = view.findViewById(R.id.frame_tab_btn);

        // The labels come from GlobalTextHelper by key, with the Korean literals used when no text
        // is found.
        filterTabBtn.setText(GlobalTextHelper.getInstance().getTextFallback("deco_filter_tab_text", "필터"));
        frameTabBtn.setText(GlobalTextHelper.getInstance().getTextFallback("deco_frame_tab_text", "프레임"));

        filterTabBtn.setOnClickListener(new InitButtonFirstClickListener(this, filterTabBtn, frameTabBtn));
        frameTabBtn.setOnClickListener(new InitButtonSecondClickListener(this, filterTabBtn, frameTabBtn));


        // The simulated tap makes the filter tab the initial state. It relies on both recycler
        // views, which init() looks up before calling this.
        filterTabBtn.performClick();
    }

    /**
     * The active tab is shown at full opacity and the inactive one at 0.6. GONE rather than
     * INVISIBLE means the hidden list takes no space.
     */
    void onFilterTabClick(TextView filterTabBtn, TextView frameTabBtn, View v) {
        filterTabBtn.setAlpha(1.0f);
        frameTabBtn.setAlpha(0.6f);

        filterRecyclerView.setVisibility(View.VISIBLE);
        frameRecyclerView.setVisibility(View.GONE);
    }

    void onFrameTabClick(TextView filterTabBtn, TextView frameTabBtn, View v) {
        filterTabBtn.setAlpha(0.6f);
        frameTabBtn.setAlpha(1.0f);

        filterRecyclerView.setVisibility(View.GONE);
        frameRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initFilterSlider(List<FileSet> fileSetList){
        // Set up the slider after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterSlideVp = filterSlideView.findViewById(R.id.filter_slide_vp);
                filterSlideVp.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                filterSlideVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);

                        fileSetList.get(lastFilterSlidePosition).setSelected(false);
                        fileSetList.get(position).setSelected(true);

                        FilterSlideType filterSlideType = (lastFilterSlidePosition < position) ? FilterSlideType.RIGHT_TO_LEFT : FilterSlideType.LEFT_TO_RIGHT;

                        if(!filterSliderFirstFlag){
                            filterSlideType = FilterSlideType.NONE;

                            filterSliderFirstFlag = true;
                        }

                        FilterManager.getInstance().selectFilter(fileSetList.get(position), filterSlideType);

                        lastFilterSlidePosition = position;
                    }
                });

                FilterSliderAdapter filterSliderAdapter = new FilterSliderAdapter(MessagingUnityPlayerActivity.getInstance(), fileSetList);
                filterSlideVp.setAdapter(filterSliderAdapter);

                //  Filter관리자에서 Filter Slider를 사용해야한다.
                FilterManager.getInstance().setSliderViewPager(filterSlideVp);
            }
        }, 100);
    }

    /**
     * Replaces any earlier adapter. The list passed in is the copy with the default entry first.
     */
    private void initFilterTabLayout(List<FileSet> fileSetList){
        filterItemAdapter = new FilterItemAdapter(MessagingUnityPlayerActivity.getInstance(), fileSetList);
        filterRecyclerView.setAdapter(filterItemAdapter);
    }

    private void initFrameTabLayout(List<FileSet> fileSetList){
        frameItemAdapter = new FrameItemAdapter(MessagingUnityPlayerActivity.getInstance(), fileSetList);
        frameRecyclerView.setAdapter(frameItemAdapter);
    }

    /**
     * Must run before onFilterChange, which writes to these two views.
     */
    private void initTitleAnimation(){
        filterTitleAnimationText01 = filterTitleAnimation.findViewById(R.id.filter_title_animation_text_01);
        filterTitleAnimationText02 = filterTitleAnimation.findViewById(R.id.filter_title_animation_text_02);
    }

    /**
     * Returns null until the first filter list has loaded successfully; getFrameAdapter follows
     * the same rule for frames.
     */
    public FilterItemAdapter getFilterAdapter(){
        return filterItemAdapter;
    }

    public FrameItemAdapter getFrameAdapter(){
        return frameItemAdapter;
    }

    /**
     * Reverses show(): the sheet collapses, the fragment's buttons come back and the fragment
     * re-runs its own back-key setup, since show() moved focus and the key listener to this sheet.
     */
    public void hide(){
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        fragment.showButtons();

        fragment.initBackButtonEvent();
    }

    /**
     * The recycler views must be assigned before initButton(), because its simulated tab click
     * toggles their visibility.
     */
    public void init(){
        filterRecyclerView = view.findViewById(R.id.filter_rv);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(MessagingUnityPlayerActivity.getInstance(), LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);

        frameRecyclerView = view.findViewById(R.id.frame_rv);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(MessagingUnityPlayerActivity.getInstance(), LinearLayoutManager.HORIZONTAL, false);
        frameRecyclerView.setLayoutManager(frameLayoutManager);

        initButton();

        view.setOnClickListener(new FilterPageInitClickListener(this));

        initTitleAnimation();
    }

    /**
     * Handler for a click on the sheet; it has the same effect as Back.
     */
    void onSheetClick(View v) {
        hide();
    }

    /**
     * The old title in text01 slides out while the new title in text02 slides in from the other
     * side, holds, then fades. For example, with rightToLeft true, text01 moves from 0 to -100dp
     * and text02 moves from +100dp to 0, so the new name enters from the right.
     */
    public void onFilterChange(String title, String subTitle, boolean rightToLeft) {
        filterTitleAnimationText01.setText(title);
        filterTitleAnimationText02.setText(subTitle);

        filterTitleAnimationText01.setVisibility(View.VISIBLE);
        filterTitleAnimationText02.setVisibility(View.VISIBLE);

       // dp() makes the translation values density-independent. The old title fades to fully
       // transparent in 100ms while accelerating.
       ViewAnimator.animate(filterTitleAnimationText01).dp()
                .translationX(0, rightToLeft? -100 : +100)
                .duration(100)
                .alpha(1, 0.0f)
                .accelerate()
                .start();

        MessagingUnityPlayerActivity activity = MessagingUnityPlayerActivity.getInstance();

        // Cancelling an Animator also fires its end listener, so the old set schedules an
        // 800ms-delayed fade. The new set's end listener, which runs after only 150ms, cancels
        // that fade and replaces it.
        if(animatorSet != null){
            animatorSet.cancel();
            animatorSet = null;
        }
        animatorSet = new AnimatorSet();

        // The incoming title starts 100dp on the side opposite its direction of travel and
        // finishes at its resting position.
        ObjectAnimator animator01 = ObjectAnimator.ofFloat(filterTitleAnimationText02, "translationX", rightToLeft? DimenUtil.dpToPx(activity, +100) : DimenUtil.dpToPx(activity, -100), 0);
        ObjectAnimator animator02 = ObjectAnimator.ofFloat(filterTitleAnimationText02, "alpha", 0.0f, 1.0f);

        animatorSet.playTogether(animator01, animator02);

        animatorSet.setDuration(150);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling a pending fade stops a previous change from hiding the title early.
                if(animatorSet2 != null){
                    animatorSet2.cancel();
                    animatorSet2 = null;
                }

                animatorSet2 = new AnimatorSet();

                ObjectAnimator animator01 = ObjectAnimator.ofFloat(filterTitleAnimationText02, "alpha", 1.0f, 0.0f);

                animatorSet2.playTogether(animator01);
                animatorSet2.setInterpolator(new AccelerateInterpolator());

                animatorSet2.setDuration(100);
                // The new title stays fully visible for 800ms after its 150ms slide, then fades
                // over 100ms.
                animatorSet2.setStartDelay(800);
                animatorSet2.start();
            }
        });

        animatorSet.start();
    }

    public void setFilterSlideView(RelativeLayout filterSlideView){
        this.filterSlideView = filterSlideView;
    }

    /**
     * Both server requests are sent on every call, but each list is built only once it has loaded
     * successfully.
     */
    public void show(){
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        initBackButtonEvent(this.view);

        getFilterListFromServer();
        getFrameListFromServer();

        // The adapter is null until the first filter load, so the refresh applies only to an
        // existing list.
        if(filterItemAdapter!=null)
            filterItemAdapter.notifyDataSetChanged();

        fragment.hideButtons();
    }
}
