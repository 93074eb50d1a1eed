/*
 * Full-screen notice popup that pages through the banners NoticeManager already loaded, with a
 * dots indicator, a close button and a "don't show today" button. The view is saved in
 * onViewCreated, then the back key and pager are wired up. Every exit path (back key, either
 * button, or a banner click through NoticeAdapter) ends in close(). close() pops the back stack
 * and restores back-button handling on whichever fragment is now in the content container.
 */
package com.skt.massivear.fragment.notice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.EventBannerList;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.Calendar;
import java.util.List;

public class NoticeFragment extends Fragment {
    private ViewPager2 viewPager;
    private View view;
    private NoticeAdapter adapter;
    private DotsIndicator dotsIndicator;

    public NoticeFragment() {
        // Required empty public constructor
    }

    public static NoticeFragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
        return fragment;
    }

    public void close(){
        FirebaseLogHelper.getInstance().logEvent("NOTICE_POPUP_CLOSE", "", "");
        // Popping immediately, before the lookup below, makes findFragmentById return the fragment
        // the pop exposed instead of waiting for a queued transaction.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();

        Fragment fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Only a BaseFragment or a SettingMenuFragment gets its back handling re-armed; any other
        // fragment, or none, is left as is. For the base screen the download and billing popups
        // are also resumed.
        if (fragment instanceof BaseFragment) {
            FragmentHelper.getBaseFragment().initBackButtonEvent();
            DepthUIController.getInstance().resumeDownloadPopup();
            DepthUIController.getInstance().resumeBillingPopup();
        }
        else if (fragment instanceof SettingMenuFragment) {
            SettingMenuFragment fa = ((SettingMenuFragment) fragment);
            fa.initBackButtonEvent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because initViewPager looks up its widgets through it.
        this.view = view;
        initBackButtonEvent(view);
        NoticeManager noticeManager = NoticeManager.getInstance();
        FirebaseLogHelper.getInstance().logEvent("NOTICE_POPUP_SHOW", "", "");
        initViewPager(noticeManager.getBannerList());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // viewPager is set only in initViewPager, so null here means there is nothing to release.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            adapter = null;
            dotsIndicator = null;
        }
    }

    private void initViewPager(List<EventBannerList> imageSet){
        viewPager = view.findViewById(R.id.notice_view_pager);
        dotsIndicator = view.findViewById(R.id.notice_dots_indicator);
        adapter = new NoticeAdapter(getContext(), imageSet, this);
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager2(viewPager);
        Button btn1 = view.findViewById(R.id.notice_dont_show_btn);
        btn1.setText(GlobalTextHelper.getInstance().getText("common_dont_show_today"));
        Button btn2 = view.findViewById(R.id.notice_close_btn);
        btn2.setText(GlobalTextHelper.getInstance().getText("common_close"));
        btn1.setOnClickListener(v ->{
            // Stores the current weekday from Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for
            // Saturday; for example, tapping on a Wednesday stores 4.
            PreferenceManager.setInt("notice_not_show_today", Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
            FirebaseLogHelper.getInstance().logEvent("NOTICE_POPUP_DO_NOT_SHOW_TODAY", "", "");
            close();
        });
        btn2.setOnClickListener(v ->{
            close();
        });
    }

    private void initBackButtonEvent(View view) {
        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP makes one press call close() once, since each key press
            // delivers both a down and an up event; returning true consumes it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                close();
                return true;
            }
            return false;
        });
    }


}
