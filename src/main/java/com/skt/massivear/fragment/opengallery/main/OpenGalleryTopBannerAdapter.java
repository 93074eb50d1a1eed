/*
 * Supplies the pages of a ViewPager banner, one per curation item of the MainLayoutBlocksItem
 * passed in. Each page is inflated and has its thumbnail loaded with Glide, and its view is added
 * to the container and also returned as the page key. A click passes that page's item to the
 * BannerClickListener when one is set. A touch down disables user input on the BaseFragment; the
 * gallery grid's touch up or cancel handler turns it back on.
 */
package com.skt.massivear.fragment.opengallery.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.imageview.ShapeableImageView;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MainLayoutBlocksItem;
import com.skt.massivear.api.model.receive.MainLayoutCurationItem;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;

import java.util.List;

public class OpenGalleryTopBannerAdapter extends PagerAdapter {
    private final String TAG = "!!!OpenGalleryTopBannerAdapter!!!";
    private Context mContext;
    /**
     * Refers to the block's curation list itself, so getCount and instantiateItem read from that
     * list.
     */
    private List<MainLayoutCurationItem> itemList;
    private MainLayoutBlocksItem blocksItem;
    private BannerClickListener listener;
    /**
     * Looked up once when the adapter is created, so touches act on the BaseFragment current at
     * that moment.
     */
    private BaseFragment bf = FragmentHelper.getBaseFragment();

    private final int MAX_CLICK_DURATION=1000;
    private final int MAX_CLICK_DISTANCE=15;

    interface BannerClickListener {
        void bannerClick(MainLayoutCurationItem item);
    }

    public OpenGalleryTopBannerAdapter(Context context, MainLayoutBlocksItem blocksItem) {
        this.mContext = context;
        this.blocksItem = blocksItem;
        this.itemList = blocksItem.getCurationList();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        container.invalidate();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching because the page is added to the container explicitly further
        // down, as PagerAdapter requires.
        View bannerView = mLayoutInflater.inflate(R.layout.open_gallery_top_banner_item, container, false);

        ShapeableImageView mImageView = bannerView.findViewById(R.id.open_gallery_topbanner_iv);
        final MainLayoutCurationItem item = itemList.get(position);

        String message = "onBind position : " + position;

        Glide.with(mContext).load(item.getThumbnailUrl())
                .thumbnail(0.1f)
                .fitCenter()
                .priority(Priority.LOW)
                .into(mImageView);

        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setBannerClickListener is called are ignored.
                if (listener != null) {
                    listener.bannerClick(item);
                }
            }
        });

        bannerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN: {
                        // Returns false afterwards, so the touch is not consumed and the click
                        // listener above still fires.
                        bf.setUserInputEnabled(false);
                    }
                }

                return false;
            }
        });

        container.addView(bannerView);

        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to a View.
        return bannerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //배너 클릭 리스너
    public void setBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

}
