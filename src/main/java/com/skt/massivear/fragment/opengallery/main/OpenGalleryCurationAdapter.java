/*
 * Shows one curation's items as fixed-width tiles and lets the user toggle a like on each. The
 * owner appends items through addAllItems. onBindViewHolder hands each position to
 * CurationHolder.onBind, which loads the heart icon, thumbnail and like count and wires the touch,
 * click and like listeners. A like tap calls likeAPICall, which sends the toggle on an io thread
 * and delivers the result on the main thread to onLikeApiCallResponse or onLikeApiCallError. Both
 * of those clear the holder's isApiCall flag, so one holder has at most one like request in
 * flight.
 */
package com.skt.massivear.fragment.opengallery.main;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcManager;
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

/**
 * Shows the items of one curation and handles likes on them. The curationId picks this curation's
 * cached list in UgcManager, under the key "C" plus the parsed curationId.
 */
public class OpenGalleryCurationAdapter extends RecyclerView.Adapter<OpenGalleryCurationAdapter.CurationHolder> {

    /**
     * Not used in the code shown.
     */
    private final String TAG = "!!!OpenGalleryCurationAdapter!!!" ;

    interface OnCurationItemClickListener {
        /**
         * Receives the holder, the item and its adapter position at the moment of the tap.
         */
        void OnCurationClick(CurationHolder holder, SocialUgcDetailFileItem ugcItem, int position);
    }

    /**
     * Set only through setOnCurationItemClickListener. Holders read this field when clicked, not a
     * copy, so a listener set after holders exist still takes effect.
     */
    private OnCurationItemClickListener listener ;
    private List<SocialUgcDetailFileItem> itemList = new ArrayList<>() ;
    private Context mContext;
    private BaseFragment baseFragment;
    private String curationId;

    public OpenGalleryCurationAdapter(Context mContext, String curationId) {
        baseFragment = FragmentHelper.getBaseFragment();
        this.mContext = mContext;
        this.curationId = curationId;
    }

    /**
     * Items are only ever appended, never replaced. itemCount is the position where the inserted
     * range starts.
     */
    public void addAllItems(List<SocialUgcDetailFileItem> items, int itemCount) {
        itemList.addAll(items);
        // Example: with 10 items shown and 5 appended, itemCount should be 10 so positions 10 to
        // 14 are notified. Any other start makes the notified range disagree with the list.
        notifyItemRangeInserted(itemCount, items.size());
    }

    @Override
    public int getItemCount() {
        return itemList.size() ;
    }

    @Override
    public void onBindViewHolder(final CurationHolder holder, int position) {
        // All binding lives in the holder, which reads itemList directly because it is an inner
        // class.
        holder.onBind(position) ;
    }

    @NonNull
    @Override
    public CurationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater view = LayoutInflater.from(parent.getContext()) ;
        View root = view.inflate(R.layout.open_gallery_curation_item, parent, false) ;

        return new CurationHolder(root, listener) ;
    }

    public void setOnCurationItemClickListener(OnCurationItemClickListener listener) {
        // A null argument is ignored and any earlier listener stays in place.
        if (listener != null) {
            this.listener = listener ;
        }
    }

    /**
     * Non-static so it can reach itemList, mContext, listener and curationId of the adapter.
     */
    class CurationHolder extends RecyclerView.ViewHolder {

        ShapeableImageView curationImage ;
        ShapeableImageView gradientLayout ;
        TextView likeCountText ;
        ImageView likeButton ;
        ConstraintLayout constraintLayout ;
        ViewGroup.LayoutParams constraintLayoutParams ;
        /**
         * Per-holder guard set when a like request starts and cleared on response or error.
         */
        boolean isApiCall;

        public CurationHolder(@NonNull View itemView, final OnCurationItemClickListener listener) {
            super(itemView) ;

            constraintLayout = itemView.findViewById(R.id.open_gallery_curtion_constraint_layout);
            constraintLayoutParams = constraintLayout.getLayoutParams();
            Display display = MessagingUnityPlayerActivity.getInstance().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            // Sizes each tile to a third of the full screen width minus 6 px. For example, a 1080
            // px wide display gives 1080 / 3 - 6 = 354 px.
            constraintLayoutParams.width = (int) ((size.x) / 3.0) - 6;
            constraintLayout.setLayoutParams(constraintLayoutParams);

            curationImage = itemView.findViewById(R.id.open_gallery_topbanner_iv);
            gradientLayout = itemView.findViewById(R.id.open_gallery_list_item_gradient);
            likeButton = itemView.findViewById(R.id.open_gallery_curation_list_like_iv);
            likeCountText = itemView.findViewById(R.id.open_gallery_curation_list_like_tv);
        }

        private void likeAPICall(SocialUgcDetailFileItem ugcItem, boolean isMyLike, int position) {
            // Sends "N" to remove an existing like and "Y" to add one. The subscription passes
            // this holder, the prior like state, the item and the position to the response
            // consumer.
            ServerApiClient.getInstance(mContext).getApiInterface()
                    .postRxSocialUgcClickLike(PreferenceManager.getSessionKey(), ugcItem.getFileId(),
                            isMyLike ? "N" : "Y")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OpenGalleryCurationAdapterCurationHolderLikeApiCallResponseConsumer(this, isMyLike, ugcItem, position), new OpenGalleryCurationAdapterCurationHolderLikeApiCallErrorConsumer(this), OpenGalleryCurationAdapterCurationHolderLikeApiCallCompleteAction.INSTANCE);
        }

        public void onLikeApiCallResponse(boolean isMyLike, SocialUgcDetailFileItem ugcItem, int position, Response<ResultResponse> res) throws Exception {
                        // Any result code other than "IFH_0000" leaves the icon, item and count
                        // unchanged, but isApiCall is still cleared below.
                        String resultCode = res.body().result.code;
                        String resultMessage = res.body().result.message;
                        if (resultCode.equals("IFH_0000")) {
                            FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_LIKE_CLICK", "opengallery_like", "ugc_like_button");
                            // The UI and the item both flip to the opposite of the state the
                            // request was sent from. The bounce plays only when a like is added.
                            renewLikeButton(likeButton, !isMyLike);
                            if (!isMyLike) likeButtonTrueAnime(likeButton);

                            ugcItem.changeMyLike(!isMyLike ? "Y" : "N");
                            // Writes the same new state into UgcManager's cached list at the
                            // tapped position, so both copies agree. This throws
                            // NumberFormatException if curationId is not an integer string.
                            UgcManager.getInstance().getUgcMap("C" + Integer.parseInt(curationId)).getUgcList().get(position).changeMyLike(isMyLike ? "N" : "Y");
                            // Shows whatever getLikeCount returns after changeMyLike, formatted by
                            // NumericUnit.
                            likeCountText.setText(NumericUnit.convert(Integer.parseInt(ugcItem.getLikeCount())));
                        }
                        isApiCall = false;
        }

        public void onLikeApiCallError(Throwable error) throws Exception {
                        // Cleared first so the user can retry after dismissing the popup.
                        isApiCall = false;
                        String errorMessage = error.getMessage();
                        PopupFragment popupFragment = new PopupFragment.Builder()
                                .setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                .build();
                        popupFragment.show();
        }

        /**
         * Nothing to do on completion, since the response handler already cleared isApiCall.
         */
        public static void onLikeApiCallComplete() throws Exception {

        }

        private void renewLikeButton(ImageView likeButton, boolean isMyLike) {
            if (isMyLike) {
                likeButton.setImageResource(R.drawable.open_ic_heart_sel);
            } else {
                likeButton.setImageResource(R.drawable.open_ic_heart);
            }
        }

        /**
         * Plays the bounce animation from R.anim.bounce on the heart, paced by
         * MyBounceInterpolator.
         */
        public void likeButtonTrueAnime(ImageView likeButton) {
            Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 20);
            myAnim.setInterpolator(interpolator);
            likeButton.startAnimation(myAnim);
        }

        public void onBind(final int position) {
            SocialUgcDetailFileItem ugcItem = itemList.get(position) ;
            // Loads the heart from the item's own isMyLike flag, so a recycled holder never keeps
            // the previous item's icon.
            gradientLayout.setVisibility(View.VISIBLE);

            if ("Y".equals(ugcItem.getIsMyLike())) {
                Glide.with(mContext).load(R.drawable.open_ic_heart_sel).into(likeButton);
            } else {
                Glide.with(mContext).load(R.drawable.open_ic_heart).into(likeButton);
            }

            // Loads a 10 % size thumbnail first and shows an ImageLoadProgress placeholder
            // meanwhile. The request runs at low priority.
            Glide
                    .with(mContext).load(itemList.get(position).getThumbnailUrl())
                    .placeholder(new ImageLoadProgress(mContext).init())
                    .thumbnail(0.1f)
                    .fitCenter()
                    .priority(Priority.LOW)
                    .into(curationImage);

            curationImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Dims the image while it is pressed and removes the dim on release or cancel.
                    // On press it also disables user input on the base fragment.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            baseFragment.setUserInputEnabled(false);
                            curationImage.setColorFilter(0x80000000); // the dim of open_3_c_img_dim: black at half alpha
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            curationImage.setColorFilter(null);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires.
                    return false;
                }
            });

            // Like Count
            String likeCount = NumericUnit.convert(Integer.parseInt(itemList.get(position).getLikeCount()));
            likeCountText.setText(likeCount);

            curationImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        // Uses getAdapterPosition at tap time rather than the bound position, so
                        // later insertions do not shift which item is reported.
                        listener.OnCurationClick(CurationHolder.this, itemList.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SocialUgcDetailFileItem ugcItem = itemList.get(getAdapterPosition());
                    // Reads the current state from the item, which onLikeApiCallResponse updates,
                    // so consecutive taps alternate between like and unlike.
                    boolean isMyLike = ugcItem.getIsMyLike().equals("Y");
                    if (!isApiCall) {
                        likeAPICall(ugcItem, isMyLike, getAdapterPosition());
                        // The flag is set after subscribing, but the result is delivered through
                        // the main thread, so the flag is already true when the handler later
                        // clears it.
                        isApiCall = true;
                    }
                }
            });

        }
    }
}
