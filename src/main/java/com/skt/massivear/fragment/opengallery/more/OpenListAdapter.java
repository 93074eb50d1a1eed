/*
 * Shows gallery items in a RecyclerView grid and lets each cell toggle a like through the server.
 * The adapter owns one item list that callers append to, patch with like changes, or prune by file
 * id, and each bind reads from that list by position. A view holder reads its item by adapter
 * position at tap time, sends the opposite like state, and on a success code updates the icon, the
 * item and the matching entry in the UgcManager list keyed by ugcType followed by typeIndex. One
 * isApiCall flag shared by all holders lets only one like request run at a time.
 */
package com.skt.massivear.fragment.opengallery.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcManager;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.MyBounceInterpolator;
import com.skt.massivear.util.NumericUnit;
import com.skt.massivear.util.PreferenceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class OpenListAdapter extends RecyclerView.Adapter<OpenListAdapter.OpenListViewHolder> {
    private final String TAG = "!!!" + getClass().getSimpleName() + "!!!";
    /**
     * Backing list for every position; it is mutated but never reassigned, so holders always index
     * into the same list the adapter reports counts for.
     */
    private List<SocialUgcDetailFileItem> itemList = new ArrayList<>();
    /**
     * True while a like request is running; all holders share it, so a second tap on any cell is
     * ignored until a handler clears it.
     */
    private boolean isApiCall;

    private Context mContext;
    private OnOpenListItemClickListener listener;
    /**
     * Column count; 3 selects the three-column cell layout and any other value selects the two-row
     * layout in onCreateViewHolder.
     */
    private int row = 3;
    /**
     * Together with typeIndex, forms the UgcManager map key as String.valueOf(ugcType) followed by
     * typeIndex when a like succeeds; both stay null with the shorter constructors.
     */
    private UgcType ugcType;
    private String typeIndex;

    public OpenListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public OpenListAdapter(Context context, int row) {
        super();
        this.mContext = context;
        this.row = row;
    }
    public OpenListAdapter(Context context, int row, UgcType ugcType, String typeIndex) {
        super();
        this.mContext = context;
        this.row = row;
        this.ugcType = ugcType;
        this.typeIndex = typeIndex;
    }

    /**
     * Appends items and notifies an insertion starting at size, so callers pass the count before
     * appending; e.g. 30 existing items plus 15 new ones notifies positions 30 to 44.
     */
    public void addAllItems(List<SocialUgcDetailFileItem> items, int size) {
        itemList.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    /**
     * For each changed file id, finds the first item with that id, sets its like flag to Y for
     * true or N for false, and redraws only that row; ids not in the list are skipped.
     */
    public void changeItems(HashMap<String, Boolean> likeChangeList) {
        for (String key : likeChangeList.keySet()) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getFileId().equals(key)) {

                    itemList.get(i).changeMyLike((likeChangeList.get(key) ? "Y" : "N"));
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Empties the list without notifying the RecyclerView; renew calls this right before fetching
     * fresh data.
     */
    public void clearItems() {
        itemList.clear();
    }

    /**
     * Removes only the first item matching each id, removes the entry at the same index from the
     * UgcManager map named R0, and notifies a single removal so later rows shift up instead of the
     * whole list rebinding.
     */
    public void deleteItems(List<String> deleteList) {
        for (String key : deleteList) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getFileId().equals(key)) {
                    itemList.remove(i);

                    // UgcManager에서 삭제
                    UgcManager.getInstance().getUgcMap("R0").removeUgcItem(i);

                    // 그 부분부터만 갱신
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(OpenListViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public OpenListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;

        if (row == 3) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.open_gallery_list_item, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.open_gallery_list_item_2row, viewGroup, false);
        }
        // The listener argument is not what taps use: the click handler in onBind reads the
        // adapter's listener field when tapped.
        return new OpenListViewHolder(view, listener);
    }


    /**
     * Receives content taps with the holder, the item captured at bind time and the adapter
     * position read at tap time.
     */
    interface OnOpenListItemClickListener {
        void onItemClick(OpenListViewHolder holder, SocialUgcDetailFileItem item, int position);
    }

    public void setOnOpenListItemClickListener(OnOpenListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An inner class so it can read itemList, isApiCall, mContext and the map-key fields of the
     * adapter directly.
     */
    class OpenListViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView openImage;
        ImageView videoIcon;
        ImageView likeButton;
        TextView likeCountText;

        public OpenListViewHolder(View view, OnOpenListItemClickListener listener) {
            super(view);
            openImage = view.findViewById(R.id.open_gallery_list_item_iv);
            videoIcon = view.findViewById(R.id.open_gallery_list_video_iv);
            likeButton = view.findViewById(R.id.open_gallery_list_like_iv);
            likeCountText = view.findViewById(R.id.open_gallery_list_like_tv);

            // The position is read at tap time, not bind time, so the tapped item follows inserts
            // and removals made after binding. A row already removed has no position; its tap is
            // dropped.
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    SocialUgcDetailFileItem item = itemList.get(getAdapterPosition());

                    // The flag is non-null here because onBind replaces a null flag with N before
                    // the cell is shown.
                    boolean isLike = item.getIsMyLike().equals("Y");

                    // The flag is set after the request starts; results are observed on the main
                    // thread, so no handler can run before this click handler returns and the flag
                    // is already true when one clears it.
                    if (!isApiCall) {
                        likeAPICall(item, isLike, getAdapterPosition());
                        isApiCall = true;
                    }
                }
            });
        }

        /**
         * Sends the opposite of the current state: a liked item sends N, an unliked one sends Y.
         * index is the adapter position captured at tap time.
         */
        private void likeAPICall(SocialUgcDetailFileItem item, boolean like, int index) {
            ServerApiClient.getInstance(mContext)
                    .getApiInterface()
                    .postRxSocialUgcClickLike(PreferenceManager.getSessionKey(), item.getFileId(), like ? "N" : "Y")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OpenListAdapterOpenListViewHolderLikeApiCallResponseConsumer(this, like, item, index), new OpenListAdapterOpenListViewHolderLikeApiCallErrorConsumer(this), new OpenListAdapterOpenListViewHolderLikeApiCallCompleteAction(this));
        }

        /**
         * Only code IFH_0000 counts as success; any other code leaves the cell as it was. On
         * success the icon flips, the bounce plays only when going from unliked to liked, and both
         * the item and the UgcManager list entry at index get the new flag.
         */
        void onLikeApiCallResponse(boolean like, SocialUgcDetailFileItem item, int index, Response<ResultResponse> response) {
            String code = response.body().result.code;
            String message = response.body().result.message;
            if (code.equals("IFH_0000")) {
                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_LIKE_CLICK", "opengallery_like", "ugc_like_button");
                renewLikeButton(likeButton, !like);

                if (!like) {
                    likeButtonTrueAnime(likeButton);
                }

                // REST API로 받아온 데이터에 좋아요 셋팅
                item.changeMyLike(like ? "N" : "Y");

                // UgcManager에 해당 ugc에 좋아요값 셋팅
                UgcManager.getInstance().getUgcMap(String.valueOf(ugcType)+typeIndex).getUgcList().get(index).changeMyLike(like ? "N" : "Y");

                // The count is re-read from the item's like count, which this method does not
                // change.
                likeCountText.setText(NumericUnit.convert(Integer.parseInt(item.getLikeCount())));
            }
            // Cleared whatever the code was, so the next tap can send again.
            isApiCall = false;
        }

        /**
         * Clears the flag before showing a retry popup so a later tap can send the request again.
         */
        void onLikeApiCallError(Throwable error) {
            error.getMessage();
            isApiCall = false;

            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .build().show();
        }

        void onLikeApiCallComplete() {
            isApiCall = false;
        }

        private void renewLikeButton(ImageView likeView, boolean isLike) {
            if (isLike) {
                likeView.setImageResource(R.drawable.open_ic_heart_sel);
            } else {
                likeView.setImageResource(R.drawable.open_ic_heart);
            }
        }

        /**
         * Loads the bounce animation, replaces its interpolator with MyBounceInterpolator(0.1,
         * 20), then starts it on the given view.
         */
        public void likeButtonTrueAnime(ImageView likeButton) {
            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
            myAnim.setInterpolator(interpolator);
            likeButton.startAnimation(myAnim);
        }


        /**
         * Sets every visual part from the item (image, heart, count, video badge and both touch
         * handlers) so a recycled cell keeps nothing from its previous item.
         */
        public void onBind(int position) {
            SocialUgcDetailFileItem item = itemList.get(position);

            // A null like flag is normalized to N in the item itself, so later equals calls in
            // this class never see null.
            if (item.getIsMyLike() == null) {
                item.setIsMyLike("N");
            }

            // Prefers the GIF URL; a null or empty GIF URL falls back to the thumbnail.
            String imgUrl = TextUtils.isEmpty(item.getGifUrl()) ? item.getThumbnailUrl() : item.getGifUrl();

            // Shows a progress placeholder, first a thumbnail at 10 percent of the target size,
            // and a fixed drawable if loading fails.
            Glide.with(mContext)
                    .load(imgUrl)
                    .placeholder(new ImageLoadProgress(mContext).init())
                    .thumbnail(0.1f)
                    .error(R.drawable.img_none_3columns)
                    .into(openImage);

            //// 좋아요 버튼 설정
            if (item.getIsMyLike().equals("Y")) {
                Glide.with(mContext).load(R.drawable.open_ic_heart_sel).into(likeButton);
            } else {
                Glide.with(mContext).load(R.drawable.open_ic_heart).into(likeButton);
            }


            //// 좋아요 갯수 갱신
            String likeCount = NumericUnit.convert(Integer.parseInt(item.getLikeCount()));
            // getLikeCount must hold a decimal int; parseInt throws NumberFormatException during
            // binding otherwise.
            likeCountText.setText(likeCount);

            //// 비디오 아이콘
            if (item.getFileUrl() != null && item.getFileUrl().contains(".mp4")) {
                // 움직이는 걸 보여주고 있을 때는 안보이도록
                if (TextUtils.isEmpty(item.getGifUrl())) {
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
            } else {
                // Each branch sets visibility, so a recycled cell never keeps another item's
                // badge.
                videoIcon.setVisibility(View.GONE);
            }


            //// 컨텐츠 클릭
            openImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // 터치 이벤트에 따라 달라지게
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            openImage.setColorFilter(0x80000000); // the dim of open_3_c_img_dim: black at half alpha
                        }
                        break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            // Up and cancel both clear the dim, so a touch that turns into a
                            // scroll does not leave the image dark.
                            openImage.setColorFilter(null);
                        }
                        break;
                    }

                    // false로 반환해야 클릭 동작 이벤트를 가져올 수 있습니다.
                    return false;
                }
            });
            openImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // listener is the adapter's field, not the holder constructor argument, so
                        // a listener set after holders exist is still used.
                        listener.onItemClick(OpenListViewHolder.this, item, getAdapterPosition());
                    }
                }
            });

        }
    }
}
