/*
 * Pager adapter that shows one banner page per magazine item and loads each item's thumbnail with
 * Glide. Touching a banner image changes how it looks and what the base fragment accepts: a press
 * dims the image and turns off the base fragment's user input, and a cancel restores both. A
 * release clears the dim, logs a click event and opens the news fragment at that item. Pages are
 * inflated and attached in instantiateItem and detached in destroyItem. The item list is shared
 * with the news fragment that is opened, not copied.
 */
package com.skt.massivear.fragment.totalmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MainLayoutMagazineItem;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.ImageLoadProgress;

import java.util.ArrayList;
import java.util.List;

public class TotalMenuBannerViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<MainLayoutMagazineItem> news_list;

    public TotalMenuBannerViewPagerAdapter(Context context, List<MainLayoutMagazineItem> arrayList) {
        this.context = context;
        // A null list becomes an empty list, so getCount returns 0 and no pages are built.
        if (arrayList == null) {
            this.news_list = new ArrayList<>();
        } else {
            this.news_list = arrayList;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The cast requires the object returned by instantiateItem, the inflated root, to be a
        // LinearLayout.
        return view == ((LinearLayout) obj);
    }

    @Override
    public int getCount() {
        return this.news_list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false and added to the container below, so the same view is
        // both shown and returned as the page key.
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.total_viewpager_basicbanner, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.basic_banner_image);
        // Glide is bound to the total menu fragment's activity, and an ImageLoadProgress drawable
        // shows until the thumbnail loads.
        Glide.with(FragmentHelper.getTotalMenuFragment().requireActivity())
                .load(this.news_list.get(i).getThumbnailUrl())
                .placeholder(new ImageLoadProgress(this.context).init()).into(imageView);
        // The listener captures the page index, so onBannerTouch knows which item was touched.
        imageView.setOnTouchListener(new TotalMenuBannerViewPagerAdapterTouchListener(this, imageView, i));
        viewGroup.addView(inflate);
        return inflate;
    }

    public boolean onBannerTouch(ImageView imageView, int position, View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN: the base fragment stops taking user input while the finger is
        // down, and the image gets a translucent black tint.
        if (event.getAction() == 0) {
            FragmentHelper.getBaseFragment().setUserInputEnabled(false);
            imageView.setColorFilter(Color.parseColor("#26000000"));
        } else if (event.getAction() == 3) {
            FragmentHelper.getBaseFragment().setUserInputEnabled(true);
            imageView.setColorFilter(null);
        } else if (event.getAction() == 1 && this.news_list != null) {
            imageView.setColorFilter(null);
            moveNewsPage(position);
        }
        // Returning true consumes every event, including moves, so the image keeps receiving the
        // rest of the gesture.
        return true;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Detaches the page view that instantiateItem added.
        viewGroup.removeView((View) obj);
        viewGroup.invalidate();
    }

    public void moveNewsPage(int i) {
        // Logs the clicked item's magazine id first, then opens the news fragment with the whole
        // list and the start index, animating it from bottom to top.
        FirebaseLogHelper.getInstance().logEvent("AR_NEWS_CLICK", "ar_news_id", this.news_list.get(i).getMagazineId());
        FragmentHelper.createFragment(new TotalMenuNewsFragment(this.news_list, i), "TotalMenuNews", FragmentAnimationType.BOTTOM_TO_TOP);
    }
}
