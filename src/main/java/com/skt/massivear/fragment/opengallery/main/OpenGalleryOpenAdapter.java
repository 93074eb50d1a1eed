/*
 * Backs a RecyclerView grid of gallery items held in itemList: addAllItems appends pages of data,
 * and onBind fills each cell with its image, like state, like count and video badge, rounding only
 * the grid's outer corner cells. Taps on an image go to the registered OnOpenGalleryClickListener
 * with the holder and its current position. A tap on the heart sends a like or unlike request off
 * the main thread, and the result comes back on the main thread. A successful result updates the
 * icon, the item's flag and the matching entry in UgcManager's "R0" list. The adapter-wide
 * isApiCall flag allows one like request at a time across every cell.
 */
package com.skt.massivear.fragment.opengallery.main;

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
import com.bumptech.glide.Priority;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcManager;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.MyBounceInterpolator;
import com.skt.massivear.util.NumericUnit;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class OpenGalleryOpenAdapter extends RecyclerView.Adapter<OpenGalleryOpenAdapter.OpenViewHolder> {
    private final String TAG = "!!!OpenGalleryOpenAdapter!!!";
    /**
     * Shared by every holder; like clicks and onBind index into it by adapter position.
     */
    private List<SocialUgcDetailFileItem> itemList = new ArrayList<>();
    private Context mContext;
    /**
     * Set when a like request starts and cleared in both the response and error handlers, so while
     * one request is in flight, taps on any cell's heart are ignored.
     */
    private boolean isApiCall = false;

    OnOpenGalleryClickListener listener;

    interface OnOpenGalleryClickListener {
        void onItemClick(OpenGalleryOpenAdapter.OpenViewHolder holder, int position);
    }

    public OpenGalleryOpenAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends the items and tells the view that they were inserted from positionStart.
     */
    public void addAllItems(List<SocialUgcDetailFileItem> list, int positionStart) {
        // positionStart should equal the list size before this add, or the inserted range reported
        // to the view will not match the data; e.g. 9 items plus 6 more means positionStart 9 and
        // count 6.
        itemList.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    public void clearList() {
        // No notify call is made here; addAllItems' range insert is the only change notification
        // this adapter sends.
        itemList.clear();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(OpenViewHolder viewHolder, int position) {
        viewHolder.onBind(position);
    }

    @Override
    public OpenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_gallery_list_item, parent, false);
        return new OpenViewHolder(view);
    }

    class OpenViewHolder extends RecyclerView.ViewHolder {
        private final int MAX_CLICK_DURATION=1000;
        private final int MAX_CLICK_DISTANCE=15;
        private long pressStartTime;
        private float pressedX;
        private float pressedY;

        ShapeableImageView openImage;
        ImageView likeButton;
        TextView likeCountText;
        ImageView videoIcon;
        ShapeableImageView gradientLayout;

        public OpenViewHolder(View itemView) {
            super(itemView);

            openImage = itemView.findViewById(R.id.open_gallery_list_item_iv);
            videoIcon = itemView.findViewById(R.id.open_gallery_list_video_iv);
            likeButton = itemView.findViewById(R.id.open_gallery_list_like_iv);
            likeCountText = itemView.findViewById(R.id.open_gallery_list_like_tv);
            gradientLayout = itemView.findViewById(R.id.open_gallery_list_item_gradient);


            // Returns false so the event is not consumed and the click listener below still
            // receives the tap; this listener only adds the pressed dim and clears it again.
            openImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            openImage.setColorFilter(0x80000000); // the dim of open_3_c_img_dim: black at half alpha
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Turns base-fragment user input back on when the finger lifts or the
                            // gesture is cancelled, undoing the disable that
                            // OpenGalleryTopBannerAdapter applies on touch down.
                            FragmentHelper.getBaseFragment().setUserInputEnabled(true);
                            openImage.setColorFilter(null);
                            break;
                    }
                    return false;
                }
            });

            openImage.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // getAdapterPosition gives the item's current position, which can
                            // differ from the position it was bound at if items were inserted
                            // later.
                            if (listener != null) listener.onItemClick(OpenViewHolder.this, getAdapterPosition());
                        }
                    });


            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SocialUgcDetailFileItem item = itemList.get(getAdapterPosition());
                    // Safe to compare because onBind replaces a null like flag with "N" before the
                    // cell can be tapped.
                    boolean isLiked = item.getIsMyLike().equals("Y");

                        if(!isApiCall) {
                            // The flag is set after the request is started, but the result is
                            // delivered on the main thread, which is still running this handler,
                            // so no handler can clear the flag before it is set.
                            likeAPICall(item, isLiked, getAdapterPosition());
                            isApiCall = true;
                        }
                }
            });


        }
        private void likeAPICall(SocialUgcDetailFileItem item, boolean isLiked, int position) {
            // Sends the opposite of the current state, "N" to unlike or "Y" to like, with the
            // stored session key and the file id; work runs on the io scheduler and results arrive
            // on the Android main thread.
            ServerApiClient.getInstance(mContext).getApiInterface()
                    .postRxSocialUgcClickLike(PreferenceManager.getSessionKey(), item.getFileId(), isLiked ? "N" : "Y" )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OpenGalleryOpenAdapterOpenViewHolderLikeApiCallResponseConsumer(this, isLiked, item, position), new OpenGalleryOpenAdapterOpenViewHolderLikeApiCallErrorConsumer(this), OpenGalleryOpenAdapterOpenViewHolderLikeApiCallCompleteAction.INSTANCE);
        }

        public void onLikeApiCallResponse(boolean isLiked, SocialUgcDetailFileItem item, int position, Response<ResultResponse> response) throws Exception {
                        String resultCode = ((ResultResponse)response.body()).result.code;
                        String resultMsg =  ((ResultResponse)response.body()).result.message;

                        // Only this result code changes the UI and data; any other code leaves the
                        // cell as it was and just releases the request flag below.
                        if (resultCode.equals("IFH_0000")) {
                            FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_LIKE_CLICK", "opengallery_like", "ugc_like_button");


                            // Example: if isLiked was false, the request asked for "Y", so the
                            // heart becomes the selected drawable, bounces, and the item's flag
                            // becomes "Y"; unliking changes the drawable without animation.
                            renewLikeButton(likeButton, !isLiked);
                            if(!isLiked){
                                likeButtonTrueAnime(likeButton);
                            }
                            item.changeMyLike(!isLiked ? "Y" : "N");

                            List<SocialUgcDetailFileItem> socialUgcDetailFileItems = UgcManager.getInstance().getUgcMap("R0").getUgcList();
                            // Mirrors the new state into the cached "R0" list at the same
                            // position, so that list's order is assumed to match this adapter's.
                            socialUgcDetailFileItems.get(position).changeMyLike(isLiked ? "N" : "Y");

                            // Shows whatever count the item currently holds; a non-numeric count
                            // makes parseInt throw NumberFormatException.
                            likeCountText.setText(NumericUnit.convert(Integer.parseInt(item.getLikeCount())));
                        }

                        isApiCall = false;
        }

        public void onLikeApiCallError(Throwable error) throws Exception {
                        // Cleared first so the user can retry after dismissing the network-retry
                        // popup.
                        isApiCall = false;
                        error.getMessage();
                        PopupFragment popupFragment = new PopupFragment.Builder()
                                .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                                .setOkText(GlobalTextHelper.getInstance().getText("common_ok")).build();
                        popupFragment.show();

        }

        public static void onLikeApiCallComplete() throws Exception {
        }

        private void renewLikeButton(ImageView likeButton, boolean isLiked) {
            // Chooses the filled heart for liked and the outline heart otherwise.
            if (isLiked) {
                likeButton.setImageResource(R.drawable.open_ic_heart_sel);
            } else {
                likeButton.setImageResource(R.drawable.open_ic_heart);
            }
        }

        /**
         * Runs the bounce animation with MyBounceInterpolator on the heart; it is called only when
         * an item becomes liked.
         */
        public void likeButtonTrueAnime(ImageView view) {
            Animation bounce = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20.0);
            bounce.setInterpolator(interpolator);
            view.startAnimation(bounce);
        }

        public void onBind(int position) {

            SocialUgcDetailFileItem item = itemList.get(position);
            // Defaults a missing like flag to "N" so this method and the like click handler can
            // call equals on it without a null check.
            if(item.getIsMyLike() == null) item.setIsMyLike("N");

            // A non-empty GIF URL takes priority over the still thumbnail.
            String url = TextUtils.isEmpty(item.getGifUrl())?
                                item.getThumbnailUrl(): item.getGifUrl();

            // 10dp corner radius converted to pixels for the one rounded corner.
            float x = DimenUtil.dpToPx(mContext, 10.0f);

            // Round only the outer corner of the grid's corner cells
            if (position == 0) {
                // The branches are checked in order, so the first match wins: with exactly 3
                // items, position 0 also equals size-3 and still only gets the top-left corner.
                // With 9 items, positions 0, 2, 6 and 8 get top-left, top-right, bottom-left and
                // bottom-right rounding.
                openImage.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED,x)
                        .setTopRightCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.CUT,0)
                        .setBottomLeftCorner(CornerFamily.CUT,0)
                        .build());

                // Built from the model just set on openImage, so the gradient overlay gets the
                // same corner shape as the image.
                gradientLayout.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopLeftCorner(CornerFamily.ROUNDED,x)
                        .setTopRightCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.CUT,0)
                        .setBottomLeftCorner(CornerFamily.CUT,0)
                        .build());
            } else if (position == 2) {
                openImage.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopRightCorner(CornerFamily.ROUNDED,x)
                        .setTopLeftCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.CUT,0)
                        .setBottomLeftCorner(CornerFamily.CUT,0)
                        .build());

                gradientLayout.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopRightCorner(CornerFamily.ROUNDED,x)
                        .setTopLeftCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.CUT,0)
                        .setBottomLeftCorner(CornerFamily.CUT,0)
                        .build());

            }else if (position == itemList.size() - 3) {
                openImage.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopLeftCorner(CornerFamily.CUT,0)
                        .setTopRightCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.CUT,0)
                        .setBottomLeftCorner(CornerFamily.ROUNDED,x)
                        .build());

                gradientLayout.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopLeftCorner(CornerFamily.CUT,0)
                        .setTopRightCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.CUT,0)
                        .setBottomLeftCorner(CornerFamily.ROUNDED,x)
                        .build());
            }else if (position == itemList.size() - 1) {
                openImage.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopLeftCorner(CornerFamily.CUT,0)
                        .setTopRightCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.ROUNDED,x)
                        .setBottomLeftCorner(CornerFamily.CUT,0)
                        .build());

                gradientLayout.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setTopLeftCorner(CornerFamily.CUT,0)
                        .setTopRightCorner(CornerFamily.CUT,0)
                        .setBottomRightCorner(CornerFamily.ROUNDED,x)
                        .setBottomLeftCorner(CornerFamily.CUT,0)
                        .build());
            } else {
                // Resetting every corner to cut 0 is needed because holders are recycled, and a
                // cell that once showed a corner position would otherwise keep its rounded corner.
                openImage.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setAllCorners(CornerFamily.CUT,0)
                        .build());

                gradientLayout.setShapeAppearanceModel(openImage.getShapeAppearanceModel().toBuilder()
                        .setAllCorners(CornerFamily.CUT,0)
                        .build());
            }


            Glide.with(mContext)
                    .load(url)
                    .placeholder(new ImageLoadProgress(mContext).init())
                    .thumbnail(0.1f)
                    .priority(Priority.LOW)
                    .fitCenter()
                    .error(R.drawable.img_none_3columns)
                    .into((openImage));


            // The heart is drawn from the item's stored flag on every bind, so a recycled cell
            // never keeps the previous item's state.
            if (item.getIsMyLike().equals("Y")) {
                Glide.with(mContext).load(R.drawable.open_ic_heart_sel).into(likeButton);
            } else {
                Glide.with(mContext).load(R.drawable.open_ic_heart).into(likeButton);
            }

            String likeCount = NumericUnit.convert(Integer.parseInt(item.getLikeCount()));
            likeCountText.setText(likeCount);

            // The video badge appears only for an .mp4 file that has no GIF URL; when a GIF
            // exists, that animated GIF is what fills the image, so the badge is hidden.
            if(item.getFileUrl() != null && item.getFileUrl().contains(".mp4")){
                if(TextUtils.isEmpty(item.getGifUrl())){
                    videoIcon.setVisibility(View.VISIBLE);
                }else {
                    videoIcon.setVisibility(View.GONE);
                }
            }else {
                videoIcon.setVisibility(View.GONE);
            }

        }

    }

    /**
     * item 클릭 리스너.
     */
    public void setOnOpenGalleryClickListener(OnOpenGalleryClickListener listener) {
        this.listener = listener;
    }
}
