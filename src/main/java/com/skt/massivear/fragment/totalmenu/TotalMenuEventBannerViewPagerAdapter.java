package com.skt.massivear.fragment.totalmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.EventBannerList;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.ImageLoadProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Event banner pages of the total menu. A tap opens the banner's link through DeepLinkHelper, as
 * the notice popup does.
 */
public class TotalMenuEventBannerViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<EventBannerList> bannerList;

    public TotalMenuEventBannerViewPagerAdapter(Context context, List<EventBannerList> bannerList) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.bannerList = bannerList == null ? new ArrayList<>() : bannerList;
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.total_viewpager_eventbanner, container, false);
        ShapeableImageView imageView = view.findViewById(R.id.event_banner_image);
        Glide.with(context)
                .load(bannerList.get(i).getImage())
                .placeholder(new ImageLoadProgress(context).init())
                .into(imageView);
        imageView.setOnTouchListener(new TotalMenuEventBannerTouchListener(this, imageView, i));
        container.addView(view);
        return view;
    }

    public boolean onBannerTouch(ShapeableImageView imageView, int position, View v, MotionEvent event) {
        // Down dims the image and stops the base pager taking the swipe; cancel restores both.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FragmentHelper.getBaseFragment().setUserInputEnabled(false);
            imageView.setColorFilter(Color.parseColor("#26000000"));
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            FragmentHelper.getBaseFragment().setUserInputEnabled(true);
            imageView.setColorFilter(null);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // No page of this fragment takes over here, so input is handed back before the link
            // is opened (it may switch the base pager's tab).
            FragmentHelper.getBaseFragment().setUserInputEnabled(true);
            imageView.setColorFilter(null);
            DeepLinkHelper.executeDeepLink(bannerList.get(position).getLinkUrl());
        }
        return true;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object obj) {
        container.removeView((View) obj);
    }
}
