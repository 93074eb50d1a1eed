/*
 * Backs a paged RecyclerView of gallery posts, where each page shows one item as either an
 * ExoPlayer video or a Glide image, together with a like count, a user id, a description with
 * clickable hashtags, report or wait overlays and an optional coloring button. The adapter owns
 * the item list and shares per-position players with ExoPlayerManager. onBind registers each video
 * page's PlayerView and prepares a player only within two pages of the fragment's current
 * viewpager item. onViewRecycled and deleteItem release those players. Likes and shares are
 * forwarded to an OnDetailClickListener.
 */
package com.skt.massivear.fragment.opengallery.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.fragment.opengallery.more.OpenHashFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.DownloadUrlFiles;
import com.skt.massivear.util.ExoPlayerManager;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.util.hashTag.HashtagSpan;
import com.skt.massivear.util.hashTag.LinkTouchMovementMethod;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    private final String TAG = "!!!DetailAdapter!!!";

    private Context mContext;
    private OnDetailClickListener listener;
    private List<SocialUgcDetailFileItem> itemList = new ArrayList<>();
    private DetailFragment fragment;
    /**
     * Player registry obtained from the activity through getInstance; every call in this class
     * keys it by adapter position.
     */
    private ExoPlayerManager exoManager;
    /**
     * Full display size in pixels, read once in the constructor and used only to choose an image's
     * scale type.
     */
    private int deviceWidth = 0;
    private int deviceHeight = 0;
    /**
     * When true, the next bind of the viewpager's current page starts its player. changeItems and
     * deleteItem set it again, and that bind clears it.
     */
    public boolean isFirst = true;

    public DetailAdapter(Context context, DetailFragment fragment) {
        mContext = context;
        this.fragment = fragment;

        // The context must be an AppCompatActivity, or both casts here throw. All players are
        // initialised once, up front.
        exoManager = ExoPlayerManager.getInstance((AppCompatActivity) context);
        exoManager.simpleExoInitAll();

        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system decoration areas, so the ratio used later reflects the
        // whole screen rather than the app window.
        display.getRealSize(size);
        int width = size.x;
        int height = size.y;

        deviceWidth = width;
        deviceHeight = height;
    }

    /**
     * Wraps every hashtag in a HashtagSpan. The movement method is needed so the spans receive
     * touch events. A tapped tag opens the list of that tag's posts.
     */
    private void setHashTag(DetailViewHolder mViewHolder, String content) {
        ArrayList<int[]> spanList = getSpans(content, '#');
        SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < spanList.size(); i++) {
            int[] span = spanList.get(i);
            int spanStart = span[0];
            int spanEnd = span[1];

            // A new span is made for each match because one span object can cover only one range
            // of a Spannable.
            HashtagSpan hashtagSpan = new HashtagSpan(mContext, Color.parseColor("#33FFFFFF"), -1, Color.parseColor("#80FFFFFF"));
            hashtagSpan.setOnClickEventListener(hashTag -> fragment.createFragment(OpenHashFragment.newInstance(hashTag)));
            spannableString.setSpan(hashtagSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mViewHolder.contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
        mViewHolder.contentText.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * originCount must be the list size before this call, since it is the first inserted position;
     * for example, 10 existing items plus 5 new ones notify positions 10 to 14.
     */
    public void addAllItems(List<SocialUgcDetailFileItem> itemList, int originCount) {
        this.itemList.addAll(itemList);
        notifyItemRangeInserted(originCount, itemList.size());
    }

    /**
     * Replaces the whole list and re-arms autoplay for the current page.
     */
    public void changeItems(List<SocialUgcDetailFileItem> itemList) {
        this.itemList.clear();
        this.itemList.addAll(itemList);
        isFirst = true;
        notifyDataSetChanged();
    }

    /**
     * After a removal, every later position shifts down by one, so existing player keys would
     * point at the wrong items. The mapped player is paused, detached and released, and the whole
     * map is cleared. The full rebind that follows lets onBind register players again for the
     * pages still shown.
     */
    public void deleteItem(int position) {
        if(exoManager.isContainMap(position)) {
            exoManager.getSimpleExo(position).pause();
            exoManager.getPlayerView(position).setPlayer(null);
            exoManager.removePlayerMap(position);
            exoManager.releasePosition(position);
            exoManager.clearPlayerMap();
        }
        itemList.remove(position);
        isFirst = true;
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public SocialUgcDetailFileItem getItem(int position) {
        return itemList.get(position);
    }

    /**
     * Returns the [start, end) offsets of every prefix-plus-word match; for example, "hi #cat
     * #dog_1!" gives [3,7] and [8,14].
     */
    public ArrayList<int[]> getSpans(String body, char prefix) {
        ArrayList<int[]> spans = new ArrayList<int[]>();
        // Java's \w matches only ASCII letters, digits and underscore, so a tag ends at the first
        // other character, such as a space, punctuation or a non-Latin letter.
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);

        while (matcher.find()) {
            int[] found = new int[2];
            found[0] = matcher.start();
            found[1] = matcher.end();
            spans.add(found);
        }
        return spans;
    }

    /**
     * True only when the flag is exactly "Y"; null, empty or any other value counts as not the
     * user's own.
     */
    public boolean isMyUgc(int position) {
        if (TextUtils.isEmpty(itemList.get(position).getIsMyUGC())) {
            return false;
        }
        return itemList.get(position).getIsMyUGC().equals("Y") ? true : false;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.detail_item, parent, false);
        return new DetailViewHolder(view, listener);
    }

    @Override
    public void onViewRecycled(@NonNull DetailViewHolder holder) {
        super.onViewRecycled(holder);
        int position = holder.getAdapterPosition();
        // A negative position (holder no longer bound) or one past the end of the list is skipped,
        // and any failure while releasing is only printed.
        if(position < 0 || itemList.size() <= position) return;
        try{
            if (exoManager.isContainMap(position)) {
                exoManager.getPlayerView(position).getPlayer().release();
                exoManager.removePlayerMap(position);

            }
        } catch(Exception e){ e.printStackTrace(); }

    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        this.listener = listener;
    }

    /**
     * Like requests come from both the like button and a double tap on the media; share requests
     * come only from the share button.
     */
    interface OnDetailClickListener {
        void onLikeClick(DetailViewHolder holder, SocialUgcDetailFileItem item, int position);

        void onShareClick(DetailViewHolder holder, int position);
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        PlayerView exoplayer;
        LottieAnimationView lottie;
        ImageView waitImage;
        ImageView itemImage;
        ImageView likeButton;
        TextView likeCountText;
        ImageView shareButton;
        ImageView coloringButton;
        TextView idText;
        TextView contentText;

        LinearLayout includeReport;
        TextView reportText;

        /**
         * One detector is fed by both the video surface and the image view, so taps on either page
         * type go through the same handlers. The double tap reads the adapter's current listener
         * field.
         */
        private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The heart animation plays on every double tap. A like is sent only if the item
                // is still in the list and not already liked.
                lottie.setVisibility(View.VISIBLE);
                lottie.playAnimation();
                if (getAdapterPosition() != RecyclerView.NO_POSITION && !itemList.get(getAdapterPosition()).getIsMyLike().equals("Y")) {
                    if (listener != null) {
                        listener.onLikeClick(DetailViewHolder.this, itemList.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no player attached, the tap is consumed and nothing changes.
                if (exoplayer.getPlayer() == null){
                    return true;
                }

                // Playback counts as playing only when the player is ready and set to play; a tap
                // then pauses it and shows the controller. In any other state (buffering, paused,
                // ended) a tap hides the controller and resumes.
                if (exoplayer.getPlayer().getPlaybackState() == Player.STATE_READY &&
                        exoplayer.getPlayer().getPlayWhenReady()) {
                    exoplayer.setUseController(true);
                    exoplayer.showController();
                    exoplayer.getPlayer().pause();
                } else {
                    exoplayer.setUseController(false);
                    exoplayer.hideController();
                    exoplayer.getPlayer().play();
                }
                return true;
            }
        });

        public DetailViewHolder(View itemView, OnDetailClickListener mListener) {
            super(itemView);
            exoplayer = itemView.findViewById(R.id.detail_item_exo_player);
            lottie = itemView.findViewById(R.id.detail_lottie);
            waitImage = itemView.findViewById(R.id.detail_wait);
            itemImage = itemView.findViewById(R.id.detail_item_iv);
            likeButton = itemView.findViewById(R.id.detail_item_like_iv);
            likeCountText = itemView.findViewById(R.id.detail_item_like_tv);
            shareButton = itemView.findViewById(R.id.detail_item_share_iv);
            coloringButton = itemView.findViewById(R.id.detail_item_coloring_iv);
            idText = itemView.findViewById(R.id.detail_item_id_tv);
            contentText = itemView.findViewById(R.id.detail_item_content_tv);

            includeReport = itemView.findViewById(R.id.detail_report_include);
            reportText = includeReport.findViewById(R.id.detail_report_tv);

            // Hides the heart once the double-tap animation finishes, so it is visible only while
            // it plays.
            lottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    lottie.setVisibility(View.INVISIBLE);
                    super.onAnimationEnd(animation);
                }
            });

            // Returning true consumes the down event, so the detector also receives the later move
            // and up events it needs to recognise taps.
            exoplayer.getVideoSurfaceView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Same routing for the image view.
            itemImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });

            // Both buttons keep the listener passed at holder creation, so a listener set after
            // holders exist does not reach them.
            likeButton.setOnClickListener(new OnPrimaryClick(this, mListener));

            shareButton.setOnClickListener(new OnSecondaryClick(this, mListener));
        }

        void onPrimaryClick(OnDetailClickListener mListener, View view) {
            // The position check skips clicks on a holder that was removed or not yet laid out.
            if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onLikeClick(this, itemList.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        void onSecondaryClick(OnDetailClickListener mListener, View view) {
            // The position is passed without a NO_POSITION check, so the listener may receive -1.
            if (mListener != null) {
                mListener.onShareClick(this, getAdapterPosition());
            }
        }

        /**
         * The coloring deep link opens only after the download succeeds; a failed download does
         * nothing.
         */
        public void fileDownload(String vColotRingId, SocialUgcDetailFileItem item, DownloadUrlFiles files) {
            files.setCallback(new CommonCallback() {

                @Override
                public void onSuccess() {
                    DeepLinkHelper.linkVcoloring(vColotRingId);
                }

                @Override
                public void onFail() {
                }
            });

            files.execute(item.getFileUrl());
        }

        public void onBind(int position) {
            SocialUgcDetailFileItem item = itemList.get(position);

            // Turning a missing like flag into "N" lets the later equals calls, including the
            // double-tap handler's, run on a non-null value.
            if(item.getIsMyLike() == null)
                item.setIsMyLike("N");

            // The like count must be a decimal integer string, or parseInt throws. Digits are
            // grouped by thousands; for example, "1234567" shows as 1,234,567.
            likeCountText.setText(new DecimalFormat("####,###").format(Integer.parseInt(item.getLikeCount()))); //좋아요 개수
            idText.setText(item.getUserInfo()); //id
            contentText.setText(item.getDesc()); //해시태그텍스트

            if(contentText.getText().toString() !=null){
                // Sets the description again as spannable text with clickable tags, replacing the
                // plain text set above.
                setHashTag(this, contentText.getText().toString()); //해시태그
            }

            if (item.getIsMyLike().equals("Y")) {
                Glide.with(mContext).load(R.drawable.open_ic_heart_sel).into(likeButton); //좋아요 눌려진 이미지
            } else {
                Glide.with(mContext).load(R.drawable.open_ic_heart).into(likeButton); //좋아요 안눌려진 이미지
            }

            String vColorId;
            // Without an explicit id, the id is taken from the file name after its last
            // underscore, up to the first dot; for example, "x_y_abc.mp4" gives "abc". With no URL
            // the id is empty, so the "jumpar" checks fail.
            if(item.getvColorRingId() == null){
                if(!TextUtils.isEmpty(item.getFileUrl())) {
                    vColorId = item.getFileUrl().split("_")[item.getFileUrl().split("_").length - 1].split("\\.")[0]; //파일 URL에서 추출한 id
                } else {
                    vColorId = "";
                }
            }else {
                vColorId = item.getvColorRingId();
            }

            // When the preference is off, the coloring button keeps whatever visibility and click
            // handler the recycled view already had.
            if(PreferenceManager.getVColorRing()) {
                // Shown only for .mp4 files that are the user's own, are flagged as coloring
                // content, or have an id containing "jumpar".
                if (item.getFileUrl() != null && item.getFileUrl().contains(".mp4") && ("Y".equals(item.getIsMyUGC()) || "Y".equals(item.getIsVColorRing()) || vColorId.contains("jumpar"))) {
                    coloringButton.setVisibility(View.VISIBLE);

                    coloringButton.setOnClickListener(new OnFileClick(this, vColorId, item));
                } else {
                    coloringButton.setVisibility(View.GONE);
                }
            }


            // The status must not be null, since a switch on a null String throws. Statuses
            // 0020–0022 show the report overlay over the thumbnail and stop. 0000 shows the
            // thumbnail with the wait image and stops. 0001, 0010, 0040 and 0023 hide both
            // overlays and continue to media setup. Any other status continues but leaves the
            // overlays as the recycled view had them.
            switch (item.getStatus()) {
                case "0020": //신고된 콘텐츠 ↓
                case "0021":
                case "0022":
                    includeReport.setVisibility(View.VISIBLE);
                    exoplayer.setVisibility(View.GONE);
                    itemImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.getThumbnailUrl()).into(itemImage); //썸네일 이미지
                    reportText.setText(GlobalTextHelper.getInstance().getText("opengallery_reported"));
                    waitImage.setVisibility(View.GONE);
                    return;
                case "0000": //대기 이미지 표시
                    includeReport.setVisibility(View.GONE);
                    exoplayer.setVisibility(View.GONE);
                    itemImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.getThumbnailUrl()).into(itemImage); //썸네일 이미지
                    waitImage.setVisibility(View.VISIBLE);
                    return;
                case "0001":
                case "0010":
                case "0040":
                case "0023":
                    includeReport.setVisibility(View.GONE);
                    waitImage.setVisibility(View.GONE);
            }

            // A missing file URL shows a placeholder image and skips both player setup and the
            // autoplay check.
            if (item.getFileUrl() == null) {
                exoplayer.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.img_none_2columns).into(itemImage);
                return;
            }

            if (item.getFileUrl().contains(".mp4")) {
                exoplayer.setVisibility(View.VISIBLE);
                itemImage.setVisibility(View.GONE);

                exoplayer.hideController();

                // The view is registered for every video position, but a player is built only
                // within two pages of the current one; for example, with current page 5 that means
                // positions 3 to 7. The player is detached before it is rebuilt and attached only
                // after the media source is set and prepare is called.
                exoManager.putPlayerMap(position, exoplayer);
                if(fragment.viewpager.getCurrentItem() -2 <= position && position <= fragment.viewpager.getCurrentItem() + 2){
                    exoManager.getPlayerView(position).setPlayer(null);
                    exoManager.simpleExoInit(position);
                    exoManager.setMediaSource(item.getFileUrl());
                    exoManager.setPrepare(position);
                    exoManager.getPlayerView(position).setPlayer(exoManager.getSimpleExo(position));
                }


            } else {
                exoplayer.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);

                int w = Integer.parseInt(item.getFileWidth());
                int h = Integer.parseInt(item.getFileHeight());
                // This test is true for images narrower than 9:16. Those images are fitted if they
                // are also narrower than the screen and cropped otherwise. For example, 900x2000
                // (0.45) on a 1080x2340 screen (about 0.46) is fitted, while 1000x2000 (0.5) is
                // cropped. Wider images are always fitted.
                if (w * 16 < h * 9) {
                    double imgRatio = (double) w * 1.0 / h;
                    double deviceRatio = (double) deviceWidth * 1.0 / deviceHeight;
                    if (imgRatio < deviceRatio)
                        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    else
                        itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                Glide.with(mContext).load(item.getFileUrl()).into(itemImage);


            }
            // Only the first bind of the current page after isFirst is set starts playback, and
            // only if that page registered a player; an image page clears the flag as well.
            if (isFirst && fragment.viewpager.getCurrentItem() == position) {
                if(exoManager.isContainMap(position))
                    exoManager.getSimpleExo(fragment.viewpager.getCurrentItem()).play();
                isFirst = false;
            }
        }

        void onFileClick(String vColorId, SocialUgcDetailFileItem item, View view) {
            DownloadUrlFiles files = new DownloadUrlFiles();
            // One event is logged for a "jumpar" id and another for own or other users' content,
            // so a "jumpar" click logs two events.
            if (vColorId.contains("jumpar")) FirebaseLogHelper.getInstance().logEvent("VCOLORING_OPEN", "vcoloring_source", "vcoloring_rmc_on_opengallery");

            if("Y".equals(item.getIsMyUGC())){
                FirebaseLogHelper.getInstance().logEvent("VCOLORING_OPEN", "vcoloring_source", "vcoloring_my_ugc_on_opengallery");
            }else
                FirebaseLogHelper.getInstance().logEvent("VCOLORING_OPEN", "vcoloring_source", "vcoloring_other_ugc_on_opengallery");

            // If the file already exists locally or the id contains "jumpar", coloring opens at
            // once. Otherwise a popup asks to save first, and its OK action downloads the file and
            // opens coloring when the download succeeds.
            if (files.checkFileExiest(item.getFileUrl()) || vColorId.contains("jumpar")) {
                DeepLinkHelper.linkVcoloring(vColorId);
            } else {
                PopupFragment popupFragment = new PopupFragment.Builder()
                        .setTitle(GlobalTextHelper.getInstance().getText("popup_v_coloring_need_save"))
                        .setContentText("※ " + GlobalTextHelper.getInstance().getText("popup_wifi"))
                        .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                        .setOkText(GlobalTextHelper.getInstance().getText("decoration_save"))
                        .setOkFun(new OnFileDownloadClick(this, vColorId, item, files))
                        .build();

                popupFragment.show();
            }
        }

        void onFileDownloadClick(String vColorId, SocialUgcDetailFileItem item, DownloadUrlFiles files, View view_) {
            fileDownload(vColorId, item, files);
        }
    }

}
