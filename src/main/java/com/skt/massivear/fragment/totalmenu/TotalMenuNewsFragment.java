/*
 * Shows one magazine item from a list, picked by now_position, as a full-screen page. The page has
 * the item's image, a move button and a pager of the other items. onCreateView binds the views
 * first, then sets text, touch, back and button styling, and finally fills the data through
 * initDataSet. The back button and the hardware back key both lead to backPressAction, which
 * restores the total menu's video content and pops this page off the stack. onMoveClick instead
 * returns to the base pager's second page and selects the item's object node.
 */
package com.skt.massivear.fragment.totalmenu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MainLayoutMagazineItem;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.TopLeftTextController;
import com.skt.massivear.view.TopRightMenuController;

import java.util.ArrayList;
import java.util.List;

public class TotalMenuNewsFragment extends Fragment {
    private ConstraintLayout titleLayout;
    private ConstraintLayout total_news_layout;
    private ImageButton back_btn;
    private TextView news_title;
    private ImageView news_content;
    private Button move_btn;
    private ViewPager other_news_viewpager;
    private TextView news_banner_title;

    private List<MainLayoutMagazineItem> news_data_list;
    private MainLayoutMagazineItem news_data;
    /**
     * Public so it can be read from outside; initDataSet takes its own position argument and does
     * not update this field.
     */
    public int now_position;

    public TotalMenuNewsFragment(List<MainLayoutMagazineItem> news_list, int position){
        this.news_data_list = news_list;
        this.now_position = position;
    }

    /**
     * Can run again after the view exists to show another item, because it only needs the bound
     * views and the list. The position must lie inside news_data_list or get throws. For example,
     * with four items and position 1, the lower pager receives items 0, 2 and 3, and the adapter
     * is also given 1 as the current index.
     */
    public void initDataSet(int position){
        news_data = news_data_list.get(position);

        Glide.with(getContext())
                .load(news_data.getBgImage())
                .dontTransform()
                .placeholder(new ImageLoadProgress(getContext()).init())
                .into(news_content);

        move_btn.setText(news_data.getButtonText1());
        // The click listener keeps a reference to this fragment, so onMoveClick reads whatever
        // news_data holds when the tap happens.
        move_btn.setOnClickListener(new TotalMenuNewsInitDataClickListener(this));

        ArrayList<MainLayoutMagazineItem> other_news = new ArrayList<>();
        for(int i=0;i<news_data_list.size();i++){
            if(i != position){
                other_news.add(news_data_list.get(i));
            }
        }

        other_news_viewpager.setAdapter(new TotalMenuNewsBannerViewPagerAdapter(getContext(), other_news, this, position));
    }

    /**
     * popBackStack only queues the pop, so the base fragment and controller changes below run
     * before this page is actually removed. The selected node is always the one from the item
     * currently shown.
     */
    void onMoveClick(View v) {
            requireActivity().getSupportFragmentManager().popBackStack();

            BaseFragment baseFragment = FragmentHelper.getBaseFragment();
            baseFragment.setUserInputEnabled(true);
            baseFragment.getViewPager().setCurrentItem(1);
            baseFragment.setVisibility(true);
            baseFragment.initBackButtonEvent();

            DepthUIController.getInstance().setVisibility(true);
            TopRightMenuController.getInstance().setVisibility(true);
            TopLeftTextController.getInstance().setVisibility(true);
            DepthUIController.getInstance().selectCustomNode(news_data.getObjectId1());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayout must run before the notch, listener and data steps, because all of them use
        // the fields it assigns.
        View view = inflater.inflate(R.layout.fragment_total_menu_news, container, false);
        initLayout(view);

        FragmentHelper.getTotalMenuFragment().initNotch(titleLayout);
        setLayoutFunction(view);
        initDataSet(now_position);

        // Runs after the page is built, while backPressAction later calls setYoutubeContents on
        // the same total menu fragment.
        FragmentHelper.getTotalMenuFragment().getYouTubePlayerAdapterDelete();

        return view;
    }


    private void initLayout(View view){
        titleLayout = view.findViewById(R.id.total_news_title_layout);

        back_btn = titleLayout.findViewById(R.id.title_bar_back_ib);
        news_title = titleLayout.findViewById(R.id.title_bar_title_tv);
        total_news_layout = view.findViewById(R.id.total_news_layout);
        news_content = view.findViewById(R.id.total_news_content);
        move_btn = view.findViewById(R.id.total_news_move_btn);
        other_news_viewpager = view.findViewById(R.id.total_news_otherbanner_viewpager);
        news_banner_title = view.findViewById(R.id.total_news_otherbanner_title);
    }

    /**
     * 투명처리, 백버튼 관련 function
     * @param view
     */
    private void setBasicLayoutFunction(View view){
        total_news_layout.setOnTouchListener(TotalMenuNewsTouchListener.INSTANCE);
        back_btn.setOnClickListener(new TotalMenuNewsBasicClickListener(this));

        initBackButtonEvent(view);
    }

    /**
     * Returns true for every event, so a touch listener that answers with it keeps touches from
     * passing through this page to views underneath.
     */
    static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    void onBackClick(View v) {
        backPressAction();
    }

    private void setLayoutFunction(View view) {
        setTextData();
        setBasicLayoutFunction(view);
        setButtonEffect();
    }

    private void setTextData() {
        news_title.setText(GlobalTextHelper.getInstance().getText("total_firstBanner_title"));
        news_banner_title.setText(GlobalTextHelper.getInstance().getText("main_magazine_recommendTitle"));
    }

    /**
     * Uses popBackStackImmediate, so the page is already gone before the base fragment
     * re-registers its own back handling and input.
     */
    private void backPressAction(){
        FragmentHelper.getTotalMenuFragment().setYoutubeContents();
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();

        BaseFragment baseFragment = FragmentHelper.getBaseFragment();
        baseFragment.initBackButtonEvent();
        baseFragment.setUserInputEnabled(true);
    }

    private void initBackButtonEvent(View view){
        // A view only receives key events while it has focus, so it is made focusable and given
        // focus before the key listener is set.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // 안드로이드 백버튼 이벤트 가져오는 곳
        view.setOnKeyListener(new TotalMenuNewsKeyListener(this));
    }

    boolean onBackKey(View v, int keyCode, KeyEvent event) {
            // Down events for the back key return false, so backPressAction runs once, on release.
            // Any other key is left unhandled.
            if( keyCode == KeyEvent.KEYCODE_BACK ) {
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }

                backPressAction();

                return true;
            }

            return false;
    }

    /**
     * 버튼 그라데이션 처리
     */
    private void setButtonEffect() {
        // The cast assumes the resource is a shape drawable. When getDrawable returns null the
        // color step is skipped and the button background is set to null.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(requireContext(),R.drawable.shape_round_rectangle_black);
        if( drawable != null ){
            drawable.setColor(Color.parseColor("#333333"));
        }

        move_btn.setBackground(drawable);
    }
}
