/*
 * Serves magazine banners as pager pages. Each page inflates a banner layout, indents its image
 * frame, loads the item's thumbnail with Glide and gives the image a touch listener built with
 * this adapter, the image and the page index. On touch release, onBannerTouch logs the banner id
 * and hands total_news an index, shifted by one when the banner sits at or after now_position.
 */
package com.skt.massivear.fragment.totalmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MainLayoutMagazineItem;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.ImageLoadProgress;

import java.util.ArrayList;

public class TotalMenuNewsBannerViewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<MainLayoutMagazineItem> banner_data;
    private TotalMenuNewsFragment total_news;
    /**
     * Index of the banner already open; indices at or after it are shifted by one in
     * onBannerTouch.
     */
    private int now_position;

    public TotalMenuNewsBannerViewPagerAdapter(Context context, ArrayList<MainLayoutMagazineItem> banner_data, TotalMenuNewsFragment total_news, int now_position){
        this.context = context;
        this.banner_data = banner_data;
        this.total_news = total_news;
        this.now_position = now_position;
    }

    //페이지가 사라질 때 컨테이너를 다시 그림
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // The removed view is the one instantiateItem added for this page.
        container.removeView((View) object);
        container.invalidate();
    }

    //전체 페이지 카운트
    @Override
    public int getCount() {
        return banner_data.size();
    }

    //페이지가 생성될때
    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.total_viewpager_basicbanner, container, false);
        FrameLayout image_layout = view.findViewById(R.id.basic_banner_layout);
        int leftMargin = 23;
        // The cast requires the banner frame's parent in the layout to be a LinearLayout, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams image_layout_param = (LinearLayout.LayoutParams) image_layout.getLayoutParams();
        ImageView image = view.findViewById(R.id.basic_banner_image);
        image.setOnTouchListener(new TotalMenuNewsBannerTouchListener(this, image, position));
        image_layout_param.leftMargin = leftMargin;
        image_layout.setLayoutParams(image_layout_param);
        // requireActivity throws if the total menu fragment is not attached when a page is built.
        Glide.with(FragmentHelper.getTotalMenuFragment().requireActivity())
                .load(banner_data.get(position).getThumbnailUrl())
                .placeholder(new ImageLoadProgress(context ).init())
                .into(image);
        container.addView(view);
        return view;
    }

    boolean onBannerTouch(ImageView image, int position, View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                // A translucent dark tint shows while pressed; CANCEL and UP both clear it.
                image.setColorFilter(Color.parseColor("#26000000"));
            }else if (event.getAction() == MotionEvent.ACTION_CANCEL){
                image.setColorFilter(null);
            }else if (event.getAction() == MotionEvent.ACTION_UP){

                FirebaseLogHelper.getInstance().logEvent("MAGAZINE_BANNER_CLICK",
                        "magazine_banner_id",
                        banner_data.get(position).getMagazineId());

                image.setColorFilter(null);
                //현재 페이지 이후의 배너는 그 다음 페이지 부터 시작해야 한다.
                int nowposition = position;
                // Example: with now_position 2, tapping position 2 or 3 passes 3 or 4; tapping
                // position 1 passes 1.
                if(now_position <= position){
                    nowposition = position + 1;
                }
                total_news.initDataSet(nowposition);
            }
            // Returns true for every action, so the image consumes all its touch events.
            return true;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match because instantiateItem returns its inflated view; the cast requires that
        // view's root to be a LinearLayout.
        return view == (LinearLayout)object;
    }
}
