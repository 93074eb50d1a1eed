/*
 * Binds one tab's grid of UGC items, posts or likes, chosen by tapType, and keeps its list aligned
 * by index with the UgcManager map named by ugcKey, so each removal is applied to both at the same
 * index. Removals lower a total count read from the "P0" or "L0" map and report it back to the
 * owning fragment as the tab title, or show the fragment's empty layout when the count reaches
 * zero. Binding loads the thumbnail, dims items with a reported status and hides their controls,
 * and sets the heart, like count, video icon and new badge.
 */
package com.skt.massivear.fragment.opengallery.my;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.ugc.UgcManager;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.NumericUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyItemAdapter extends RecyclerView.Adapter<MyItemAdapter.MyItemHolder>{

    private final String TAG = "!!!MyItemAdapter!!!";
    /**
     * Holds the rows in display order; its index i must match item i in the UgcManager map for
     * removeUgcItem to remove the same item.
     */
    private List<SocialUgcDetailFileItem> itemList = new ArrayList<>();
    private Context mContext;
    private OnMyItemClickListener listener;

    private final int POST = 0;
    private final int LIKE = 1;

    /**
     * createTime and pastTime are adapter fields shared by every bind, not per-item values.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    private long createTime;
    private long pastTime;

    private String ugcKey;
    private int tapType;
    private Fragment fragment;

    public MyItemAdapter(Context context, String key, int tapType, Fragment fragment) {
        mContext = context;
        ugcKey = key;
        this.tapType = tapType;
        this.fragment = fragment;
    }

    /**
     * positionStart must be the list size before the add; with 20 rows and 10 new items it is 20,
     * and rows 20 to 29 are reported as inserted.
     */
    public void addAllItems(List<SocialUgcDetailFileItem> itemList, int positionStart) {
        this.itemList.addAll(itemList);
        notifyItemRangeInserted(positionStart, itemList.size());
    }

    /**
     * For each fileId only the first matching row is updated, to "Y" when true and "N" when false;
     * ids with no row are ignored.
     */
    public void changeItems(HashMap<String, Boolean> array) {
        for (String fileId : array.keySet()) {
            for(int i=0; i<itemList.size(); i++) {
                if(itemList.get(i).getFileId().equals(fileId)) {
                    itemList.get(i).changeMyLike(array.get(fileId) ? "Y" : "N");
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * With no "L0" map or no rows, the list is cleared and MyLikeFragment reloads instead of being
     * patched.
     */
    public void changeLikeItems(HashMap<String, Boolean> array) {
        if(UgcManager.getInstance().getUgcMap("L0")==null || itemList.size()==0) {
            itemList.clear();
            if(fragment instanceof MyLikeFragment)
                ((MyLikeFragment) fragment).renew();

            return;
        }

        int totalCnt = UgcManager.getInstance().getUgcMap("L0").getTotalCount();
        for (String fileId : array.keySet()) {
            // A fileId is consumed only by a row that matches it with false (unliked); if the scan
            // reaches the last row without that, for example because the id was liked again or is
            // absent, the list is cleared, the fragment reloads and the remaining ids are left
            // unprocessed.
            for(int i=0; i<itemList.size(); i++) {
                if(itemList.get(i).getFileId().equals(fileId) && !array.get(fileId)) {
                    itemList.remove(i);
                    UgcManager.getInstance().getUgcMap(ugcKey).removeUgcItem(i);
                    notifyItemRemoved(i);
                    totalCnt--;
                    break;
                } else if(i == itemList.size()-1) {
                    itemList.clear();
                    if(fragment instanceof MyLikeFragment)
                        ((MyLikeFragment) fragment).renew();

                    return;
                }
            }
        }

        // With a total of 5 and two unliked rows removed, the title becomes "3" and 3 is stored in
        // "L0"; at 0 the title reads "0" and the empty layout is shown, but the stored count is
        // left unchanged.
        if(fragment instanceof MyLikeFragment) {
            if (totalCnt != 0) {
                ((MyLikeFragment) fragment).setTabTitle(String.valueOf(totalCnt));
                UgcManager.getInstance().getUgcMap("L0").setTotalCount(totalCnt);
            } else {
                ((MyLikeFragment) fragment).setTabTitle(String.valueOf(totalCnt));
                ((MyLikeFragment) fragment).setEmptyLayout(true);
            }
        }
    }

    /**
     * Unlike changeLikeItems, ids with no matching row are skipped without reloading; each match
     * lowers the "P0" total by one.
     */
    public void deleteItems(List<String> array) {
        int totalCnt = UgcManager.getInstance().getUgcMap("P0").getTotalCount();
        for (String fileId : array) {
            for(int i=0; i<itemList.size(); i++) {
                if(itemList.get(i).getFileId().equals(fileId)) {
                    itemList.remove(i);
                    UgcManager.getInstance().getUgcMap(ugcKey).removeUgcItem(i);
                    notifyItemRemoved(i);
                    totalCnt--;
                    break;
                }
            }
        }

        // Same title and empty-layout update as the like tab, for a total of 5 minus two deletions
        // the title becomes "3".
        if(fragment instanceof MyPostFragment) {
            if (totalCnt != 0) {
                ((MyPostFragment) fragment).setTabTitle(String.valueOf(totalCnt));
                UgcManager.getInstance().getUgcMap("P0").setTotalCount(totalCnt);
            } else {
                ((MyPostFragment) fragment).setTabTitle(String.valueOf(totalCnt));
                ((MyPostFragment) fragment).setEmptyLayout(true);
            }
        }

    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyItemHolder holder, int position) {
        holder.onBind(position);
    }

    @NonNull
    @Override
    public MyItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_gallery_list_item, parent, false);
        // The holder's click handler reads the adapter's listener field when clicked, so a
        // listener set after holders exist still takes effect.
        return new MyItemHolder(view, listener);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    class MyItemHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView itemImage;
        private ImageView newIcon;
        private ImageView videoIcon;
        private ImageView likeButton;
        private TextView likeCountText;
        private LinearLayout include;
        private TextView reportText;

        public MyItemHolder(View view, OnMyItemClickListener eventListener) {
            super(view);
            itemImage = view.findViewById(R.id.open_gallery_list_item_iv);
            newIcon = view.findViewById(R.id.open_gallery_list_new_iv);
            videoIcon = view.findViewById(R.id.open_gallery_list_video_iv);
            likeButton = view.findViewById(R.id.open_gallery_list_like_iv);
            likeCountText = view.findViewById(R.id.open_gallery_list_like_tv);
            include = view.findViewById(R.id.open_gallery_list_include);
            reportText = include.findViewById(R.id.open_list_report_tv);
        }

        public void onBind(int position) {
            SocialUgcDetailFileItem item = itemList.get(position);
            String status = item.getStatus();
            // An animated preview URL is preferred; the still thumbnail is used only when it is
            // empty.
            String imageURL = TextUtils.isEmpty(item.getGifUrl()) ? item.getThumbnailUrl() : item.getGifUrl();

            // thumbnail(0.1f) first loads a tenth-size image, the progress drawable shows while
            // loading, and the error drawable replaces a failed load.
            Glide.with(mContext).load(imageURL)
                    .placeholder(new ImageLoadProgress(mContext).init())
                    .thumbnail(0.1f)
                    .error(R.drawable.img_none_3columns)
                    .into(itemImage);

            // Returning false leaves the event unconsumed so the click listener still fires;
            // releasing or cancelling restores the status-based dim, and pressing darkens the
            // image.
            itemImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP :
                        case MotionEvent.ACTION_CANCEL : {
                            if(status.equals("0020") || status.equals("0021") || status.equals("0022")) itemImage.setColorFilter(Color.parseColor("#CC000000"));
                            else itemImage.setColorFilter(null);
                            break;
                        }
                        case MotionEvent.ACTION_DOWN : itemImage.setColorFilter(0x80000000); // the dim of open_3_c_img_dim: black at half alpha
                    }
                    return false;
                }
            });

            // getAdapterPosition is read at click time, so the position stays current after rows
            // are removed above this one.
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(MyItemHolder.this, getAdapterPosition());
                    }
                }
            });

            // Reported items are dimmed and show only the report notice
            switch (status) {
                case "0020" :
                case "0021" :
                case "0022" :
                    itemImage.setColorFilter(Color.parseColor("#CC000000"));
                    include.setVisibility(View.VISIBLE);
                    reportText.setText(GlobalTextHelper.getInstance().getText("opengallery_reported"));
                    likeButton.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    likeCountText.setVisibility(View.GONE);
                    // Returning here skips the heart, like count, video icon and new badge for
                    // reported items.
                    return;
                case "0000" :
                case "0001" :
                case "0010" :
                case "0040" :
                case "0023" :
                    itemImage.setColorFilter(null);
                    include.setVisibility(View.GONE);
                    likeButton.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.VISIBLE);
                    likeCountText.setVisibility(View.VISIBLE);
                    break;
                // Other status codes change neither the filter nor visibility, so these views keep
                // whatever the recycled holder last had.
                default :
                    break;
            }

            if(item.getIsMyLike().equals("Y")) Glide.with(mContext).load(R.drawable.open_ic_heart_sel).into(likeButton);
            else Glide.with(mContext).load(R.drawable.open_ic_heart).into(likeButton);

            // The like count must be a decimal integer string, or parseInt throws.
            String likeCount = NumericUnit.convert(Integer.parseInt(item.getLikeCount()));
            likeCountText.setText(likeCount);

            // The video icon is shown only for an ".mp4" file with no animated preview, since the
            // preview already plays the motion.
            if(item.getFileUrl() != null && item.getFileUrl().contains(".mp4")) {
                if (TextUtils.isEmpty(item.getGifUrl())) videoIcon.setVisibility(View.VISIBLE);
                else videoIcon.setVisibility(View.GONE);
            } else videoIcon.setVisibility(View.GONE);

            // Parses the creation time in yyyyMMddHHmmss form; on a parse failure createTime keeps
            // the value from the previous bind, and an empty or null value sets it to 0.
            if(item.getcDatetime()!=null && !item.getcDatetime().equals("")) {
                try {
                    createTime = sdf.parse(item.getcDatetime()).getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else createTime = 0;

            // With createTime 0 the age equals the current epoch time, far more than a day, so no
            // badge; a future creation time gives a negative age and shows the badge.
            pastTime = System.currentTimeMillis() - createTime;

            // Posts younger than one day get the "new" badge
            if(tapType == POST && pastTime < 24 * 60 * 60 * 1000) newIcon.setVisibility(View.VISIBLE);
            else newIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the tapped holder and its current adapter position.
     */
    interface OnMyItemClickListener {
        void onItemClick(MyItemHolder holder, int position);
    }
}
