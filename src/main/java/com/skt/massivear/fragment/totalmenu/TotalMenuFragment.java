/*
 * Builds and drives the app's all-in-one menu screen, a single scrolling page of sections that
 * each fill from their own request. onCreateView binds the views, wires the listeners and then
 * calls totalMenuServerDataRefresh. That call sets the texts and starts the requests for magazine
 * banners, the animal like battle, its comments, event banners, YouTube pages and SNS links, and
 * each RxJava observer fills its section on the main thread when the result code is "IFH_0000".
 * The nine like tiles, the top-three ranking and the comment pager share battleList,
 * animalListSort and the comment paging fields, so a like or a new comment redraws from that same
 * state. The Instagram embed loads only when a token exists, and recent gallery photos load only
 * through galleryInit.
 */
package com.skt.massivear.fragment.totalmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.EventBanner;
import com.skt.massivear.api.model.receive.FileCategoryList;
import com.skt.massivear.api.model.receive.FileSNS;
import com.skt.massivear.api.model.receive.MainLayout;
import com.skt.massivear.api.model.receive.MainLayoutBlocksItem;
import com.skt.massivear.api.model.receive.MainLayoutMagazineItem;
import com.skt.massivear.api.model.receive.SocialBattleComments;
import com.skt.massivear.api.model.receive.SocialBattleCommentsItem;
import com.skt.massivear.api.model.receive.SocialBattleItem;
import com.skt.massivear.api.model.receive.SocialBattleList;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.post.GalleryData;
import com.skt.massivear.fragment.opengallery.post.GallerySelectFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GalleryUtils;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.KeyboardUtil;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.MeasuredViewPager;
import com.skt.massivear.view.ScrollViewForNesting;
import com.skt.massivear.view.custom.MaxLineExistEditView;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

/**
 * The fragment keeps its views, the last server data and the comment paging state as fields, so
 * its handlers must only run after onCreateView has bound every view.
 */
public class TotalMenuFragment extends Fragment {
    private final String TAG = "!!!TotalMenuFragment!!!";
    /**
     * Group id sent to getFileCategorizedList, whose first category supplies the SNS icons and
     * links.
     */
    private static final String groupId = "OAV_SNS";
    private GlobalTextHelper globalTextHelper;
    // View
    private View totalView;
    private ConstraintLayout totalLayout;
    private ScrollViewForNesting scr;
    private ConstraintLayout titleLayout;
    private ImageButton titleClose;

    private ConstraintLayout noticeLayout;
    private ViewPager firstbannerViewpager;
    private DotsIndicator firstbannerIndicator;

    /**
     * The three recently-photo arrays are parallel: slot i of the photo, play-badge and
     * placeholder arrays belong to the same tile.
     */
    private ImageView[] recentlyImageView;
    private ImageView[] recentlyVideoImageView;
    private ImageView[] recentlyNoneImageView;
    private LinearLayout recentlyLayout;
    private ConstraintLayout recentlyTitleLayer, recentlyPhotoLayer2, recentlyPhotoLayer3;
    private Guideline recentlyGuidelineLeft, recentlyGuidelineRight, recentlyGuidelineTop;

    /**
     * Slot i of these five arrays shows the i-th item of the sorted ranking, so all of them hold
     * exactly three views.
     */
    private ImageView[] battleAnimalImageView;
    private ImageView[] battleHeartImageView;
    private TextView[] battleNameTextView;
    private TextView[] battlePercentTextView;
    private TextView[] battleCountTextView;

    /**
     * These two id arrays run in parallel, nine entries each; setHeartAnimationFunction walks them
     * together, so every like* list and heartLayoutList share one index per battle item.
     */
    private int[] heartLayoutId;
    private int[] heartAnimLayoutId;
    private ArrayList<ImageView> likeAnimalList;
    private ArrayList<ImageView> likeHeartList;
    private ArrayList<TextView> likeNameList;
    private ArrayList<TextView> likeCountList;
    private ArrayList<LottieAnimationView> likeLottieList;
    private ArrayList<ConstraintLayout> heartLayoutList;

    /**
     * Next comment page to request. getSocialBattleComments resets it to 0, and every successful
     * page load adds one.
     */
    private int commentPgNum = 0;
    /**
     * Comments asked for per request; the pager indicator groups them three per page.
     */
    public static final int COMMENTS_PGSIZE = 30;
    public static final int COMMENTS_COUNT = 3;
    private ImageView commentIv;
    private EditText commentEdittext;
    public ViewPager2 commentViewpager;
    private TextView commentIndicatorNow, commentIndicatorMax, commentSlash;
    private LinearLayout commentLeft, commentRight, commentViewpagerLayout;
    private ConstraintLayout commentEditorLayout;
    private ConstraintLayout commentInclude;
    private MaxLineExistEditView commentEdittextBig;
    private TextView comment_editor_textcount, comment_cancel, comment_write, comment_editor_max_text;
    public TotalMenuCommentViewPagerAdapter commentAdapter;
    private ViewPager2.OnPageChangeCallback commentPageCallback;

    private MeasuredViewPager eventbannerViewpager;
    private DotsIndicator eventbannerDotsIndicator;
    private ConstraintLayout youtubeLayout;
    private ViewPager youtubeViewpager;
    private DotsIndicator youtubeDotsIndicator;
    private FloatingActionButton topFloating;
    private SwipeRefreshLayout swipRefreshLayout;

    private ImageView facebookImgView, instagramImgView, youtubeImgView, twitterImgView;
    private WebView instagramWv;
    private FlexboxLayout snsLayout;

    private ConstraintLayout instagramLayout;

    /**
     * Modes for getSocialBattleComments: INIT on a normal refresh, CREATE after posting a comment,
     * which also closes the editor and jumps back to page one.
     */
    private final int INIT = 0, CREATE = 2;
    private TextView totalTitle;

    /**
     * Order matters: setTextData fills these views from a text array in the same order, so adding
     * an id here means adding its text there at the same position.
     */
    private int[] totalTextLayoutIds = {
            R.id.total_recently_title,
            R.id.total_ranking_title,
            R.id.total_heart_title,
            R.id.total_ranking_1_percent_title,
            R.id.total_ranking_2_percent_title,
            R.id.total_ranking_3_percent_title,
            R.id.total_event_title_text,
            R.id.total_instagram_title_text,
            R.id.total_youtube_title_text
    };

    /**
     * Maps each id in totalTextLayoutIds to its TextView, filled once in initLayout.
     */
    private Map<Integer, TextView> total_textViews;
    // Data
    private MainLayout.DataSet newsData;
    private List<MainLayoutMagazineItem> magazineList;
    private EventBanner.DataSet eventBannerData;
    private SocialBattleList.DataSet.BattleList battleList;
    private SocialBattleComments.DataSet commentsData;
    /**
     * A separate copy of the battle items so setRanking can sort it without reordering battleList,
     * whose order the like tiles rely on. Both lists hold the same item objects, so like counts
     * changed on one show in the other.
     */
    private ArrayList<SocialBattleItem> animalListSort;

    /**
     * Index of the YouTube page shown last, so its player can be paused when the user swipes away.
     */
    private int pastPosition;

    /**
     * Current comment page, kept by the page callback; the left and right arrows step from it.
     */
    private int nowPosition = 0;

    /**
     * True while a next-page comment request is running, so page changes near the end do not start
     * a second one.
     */
    private boolean isCommentApiCall;
    /**
     * When true the comment pager and editor are hidden and no comments are requested.
     */
    private boolean bBattleCommentBlock;

    /**
     * These alphas also act as state: the comment arrows only move the pager when their alpha
     * equals fontAlphaBlack.
     */
    private float fontAlphaGray = 0.4f, fontAlphaBlack = 1.0f;

    /**
     * Index 0 is the not-liked heart, index 1 the liked heart, chosen from an item's isMyLike
     * flag.
     */
    private int[] battleHeart = new int[]{
            R.drawable.ic_like_nor,
            R.drawable.ic_like_sel
    };

    public static TotalMenuFragment newInstance() {
        return new TotalMenuFragment();
    }

    /**
     * Brings the screen back to its top state: scroll and every pager go to their first position,
     * a resize runnable is posted for 500 ms later, and any open comment editor is closed.
     */
    public void reInitView() {
        scr.scrollTo(0, 0);
        firstbannerViewpager.setCurrentItem(0);
        commentViewpager.setCurrentItem(0);
        eventbannerViewpager.setCurrentItem(0);
        youtubeViewpager.setCurrentItem(0);

        new Handler().postDelayed(new TotalMenuReInitViewRunnable(this), 500);

        hideAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        totalView = inflater.inflate(R.layout.fragment_total_menu, container, false);
        globalTextHelper = GlobalTextHelper.getInstance();
        initLayout();
        initNotch(titleLayout);
        setBlockContents();
        setLayoutFunction();

        if (AppInfoHelper.getInstance().getInstagramToken() != null) {
            setInstagramContents();
        }

        totalMenuServerDataRefresh();

        return totalView;
    }

    /**
     * Only looks views up and creates the empty lists; the lists for the like tiles are filled
     * later by setHeartAnimationFunction.
     */
    private void initLayout() {
        totalLayout = totalView.findViewById(R.id.total_layout);
        scr = totalView.findViewById(R.id.total_scrollView);

        titleLayout = totalView.findViewById(R.id.total_title_layout);
        totalTitle = titleLayout.findViewById(R.id.title_bar_title_tv);
        titleClose = titleLayout.findViewById(R.id.title_bar_close_ib);
        titleClose.setVisibility(View.VISIBLE);
        // This title bar shows a close button but no back button.
        ImageButton titleBack = titleLayout.findViewById(R.id.title_bar_back_ib);
        titleBack.setVisibility(View.GONE);

        noticeLayout = totalView.findViewById(R.id.total_ar_notice_layout);
        firstbannerViewpager = totalView.findViewById(R.id.total_ar_notice_viewpager);
        firstbannerIndicator = totalView.findViewById(R.id.total_ar_notice_indicator);

        recentlyImageView = new ImageView[]{
                totalView.findViewById(R.id.total_recently_photo_1),
                totalView.findViewById(R.id.total_recently_photo_2),
                totalView.findViewById(R.id.total_recently_photo_3)};

        recentlyVideoImageView = new ImageView[]{
                totalView.findViewById(R.id.total_recently_play_1),
                totalView.findViewById(R.id.total_recently_play_2),
                totalView.findViewById(R.id.total_recently_play_3)};

        recentlyNoneImageView = new ImageView[]{
                totalView.findViewById(R.id.total_recently_none_1),
                totalView.findViewById(R.id.total_recently_none_2),
                totalView.findViewById(R.id.total_recently_none_3)};

        recentlyLayout = totalView.findViewById(R.id.total_recently_layer);
        recentlyTitleLayer = totalView.findViewById(R.id.total_recently_title_layer);
        recentlyPhotoLayer2 = totalView.findViewById(R.id.total_recently_photo_2_layout);
        recentlyPhotoLayer3 = totalView.findViewById(R.id.total_recently_photo_3_layout);
        recentlyGuidelineLeft = totalView.findViewById(R.id.total_recently_guideline_left);
        recentlyGuidelineRight = totalView.findViewById(R.id.total_recently_guideline_right);
        recentlyGuidelineTop = totalView.findViewById(R.id.total_recently_guideline_top);

        battleAnimalImageView = new ImageView[]{
                totalView.findViewById(R.id.total_ranking_1_animal),
                totalView.findViewById(R.id.total_ranking_2_animal),
                totalView.findViewById(R.id.total_ranking_3_animal)};

        battleHeartImageView = new ImageView[]{
                totalView.findViewById(R.id.total_ranking_1_like),
                totalView.findViewById(R.id.total_ranking_2_like),
                totalView.findViewById(R.id.total_ranking_3_like)};

        battleNameTextView = new TextView[]{
                totalView.findViewById(R.id.total_ranking_1_name),
                totalView.findViewById(R.id.total_ranking_2_name),
                totalView.findViewById(R.id.total_ranking_3_name)};

        battlePercentTextView = new TextView[]{
                totalView.findViewById(R.id.total_ranking_1_percent),
                totalView.findViewById(R.id.total_ranking_2_percent),
                totalView.findViewById(R.id.total_ranking_3_percent)};

        battleCountTextView = new TextView[]{
                totalView.findViewById(R.id.total_ranking_1_count),
                totalView.findViewById(R.id.total_ranking_2_count),
                totalView.findViewById(R.id.total_ranking_3_count)};

        heartLayoutId = new int[]{
                R.id.total_heart_layout_1,
                R.id.total_heart_layout_2,
                R.id.total_heart_layout_3,
                R.id.total_heart_layout_4,
                R.id.total_heart_layout_5,
                R.id.total_heart_layout_6,
                R.id.total_heart_layout_7,
                R.id.total_heart_layout_8,
                R.id.total_heart_layout_9
        };

        heartAnimLayoutId = new int[]{
                R.id.total_heart_anim_layout_1,
                R.id.total_heart_anim_layout_2,
                R.id.total_heart_anim_layout_3,
                R.id.total_heart_anim_layout_4,
                R.id.total_heart_anim_layout_5,
                R.id.total_heart_anim_layout_6,
                R.id.total_heart_anim_layout_7,
                R.id.total_heart_anim_layout_8,
                R.id.total_heart_anim_layout_9,
        };

        likeAnimalList = new ArrayList<>();
        likeHeartList = new ArrayList<>();
        likeNameList = new ArrayList<>();
        likeCountList = new ArrayList<>();
        likeLottieList = new ArrayList<>();
        heartLayoutList = new ArrayList<>();

        commentIv = totalView.findViewById(R.id.total_comment_iv);
        commentEdittext = totalView.findViewById(R.id.total_comment_editor);
        commentViewpager = totalView.findViewById(R.id.total_comment_viewpager);
        commentIndicatorNow = totalView.findViewById(R.id.total_comment_indicator_now);
        commentIndicatorMax = totalView.findViewById(R.id.total_comment_indicator_max);
        commentSlash = totalView.findViewById(R.id.total_comment_slash);
        commentLeft = totalView.findViewById(R.id.total_comment_left);
        commentRight = totalView.findViewById(R.id.total_comment_right);
        commentViewpagerLayout = totalView.findViewById(R.id.total_comment_viewpager_layout);
        commentEditorLayout = totalView.findViewById(R.id.total_comment_editor_layout);
        commentInclude = totalView.findViewById(R.id.total_comment_write_big);
        commentEdittextBig = commentInclude.findViewById(R.id.total_comment_editor_big);
        comment_editor_textcount = commentInclude.findViewById(R.id.total_comment_editor_textcount);
        comment_cancel = commentInclude.findViewById(R.id.total_comment_cancel);
        comment_write = commentInclude.findViewById(R.id.total_comment_write);
        comment_editor_max_text = commentInclude.findViewById(R.id.total_comment_editor_max_text);

        eventbannerViewpager = totalView.findViewById(R.id.total_event_viewpager);
        eventbannerDotsIndicator = totalView.findViewById(R.id.total_event_indicator);

        youtubeLayout = totalView.findViewById(R.id.total_youtube_layout);
        youtubeViewpager = totalView.findViewById(R.id.total_youtube_viewpager);
        youtubeDotsIndicator = totalView.findViewById(R.id.total_youtube_indicator);

        topFloating = totalView.findViewById(R.id.total_top_fab);
        swipRefreshLayout = totalView.findViewById(R.id.total_swipe_refresh);

        snsLayout = totalView.findViewById(R.id.total_sns_layout);
        facebookImgView = totalView.findViewById(R.id.total_sns_facebook_image);
        instagramImgView = totalView.findViewById(R.id.total_sns_instagram_image);
        youtubeImgView = totalView.findViewById(R.id.total_sns_youtube_image);
        twitterImgView = totalView.findViewById(R.id.total_sns_twitter_image);

        instagramWv = totalView.findViewById(R.id.total_instagram_contents);
        instagramLayout = totalView.findViewById(R.id.total_instagram_layout);

        total_textViews = new HashMap<>();

        // One map entry per id, so setTextData can reach each view by its id.
        for (int n : totalTextLayoutIds) {
            total_textViews.put(n, totalView.findViewById(n));
        }
    }

    /**
     * setHeartAnimationFunction must run after initLayout because it appends to the lists created
     * there.
     */
    private void setLayoutFunction() {
        setBasicLayoutFunction();
        setRecentlyPhotoEffect();
        setHeartAnimationFunction();
        setCommentEditorFunction();
    }

    /**
     * The refresh listener reloads all sections on a pull-down, and the floating button is wired
     * to a click listener built with this fragment.
     */
    private void setBasicLayoutFunction() {
        swipRefreshLayout.setOnRefreshListener(new TotalMenuServerDataRefreshListener(this));
        totalLayout.setOnTouchListener(TotalMenuBasicLayoutTouchListener.INSTANCE);
        titleClose.setOnClickListener(TotalMenuBasicLayoutStaticClickListener.INSTANCE);


        topFloating.setOnClickListener(new TotalMenuBasicLayoutClickListener(this));
    }

    /**
     * Returns true for every event, which marks the touch as handled.
     */
    static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Resets the base fragment's back-button handling, then moves its view pager to page 1.
     */
    static void onTitleCloseClick(View view) {
            FragmentHelper.getBaseFragment().initBackButtonEvent();
            FragmentHelper.getBaseFragment().getViewPager().setCurrentItem(1);
    }

    /**
     * Comments are blocked when the battle-comment block flag is set or when the block-all-login
     * value is exactly "Y"; a null value counts as not blocked.
     */
    private void setBlockContents() {
        bBattleCommentBlock = AppInfoHelper.getInstance().isBattleCommentBlock()
                || "Y".equals(AppInfoHelper.getInstance().getBlockLoginAll());

        commentViewpagerLayout.setVisibility(bBattleCommentBlock ? View.GONE : View.VISIBLE);
        commentEditorLayout.setVisibility(bBattleCommentBlock ? View.GONE : View.VISIBLE);
    }

    /**
     * Each of the three recent photo tiles gets its own touch listener, built with that tile's
     * ImageView.
     */
    private void setRecentlyPhotoEffect() {
        for (ImageView imageView : recentlyImageView) {
            imageView.setOnTouchListener(new TotalMenuRecentlyPhotoTouchListener(imageView));
        }
    }

    /**
     * ACTION_DOWN darkens the tile with a 15 percent black tint and ACTION_CANCEL removes it.
     * Returning false leaves the event unconsumed, so the tile's click listener still fires.
     */
    static boolean onRecentlyPhotoTouch(ImageView imageView, View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setColorFilter(Color.parseColor("#26000000")); // 15% Black
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        imageView.setColorFilter(null);
                        break;
                }
                return false;
    }

    /**
     * Reads every label from GlobalTextHelper on each refresh, so new texts show after a
     * pull-down.
     */
    private void setTextData() {
        totalTitle.setText(globalTextHelper.getText("total_title"));
        // Nine texts in the same order as totalTextLayoutIds. The three ranking percent labels
        // share one key with a trailing space, which separates the label from the percent shown
        // next to it.
        String[] textArray = {
                globalTextHelper.getText("total_recently_title"),
                globalTextHelper.getText("total_ranking_title"),
                globalTextHelper.getText("main_jumpbattle_subtitle"),
                globalTextHelper.getText("total_ranking_percent") + " ",
                globalTextHelper.getText("total_ranking_percent") + " ",
                globalTextHelper.getText("total_ranking_percent") + " ",
                globalTextHelper.getText("total_event_title"),
                globalTextHelper.getText("total_instagram_title"),
                globalTextHelper.getText("total_youtube_title")
        };

        int textArrayIndex = 0;

        for (int n : totalTextLayoutIds) {
            // requireNonNull makes a missing view fail here with an exception instead of later.
            Objects.requireNonNull(total_textViews.get(n)).setText(textArray[textArrayIndex++]);
        }

        commentEdittext.setHint(globalTextHelper.getText("total_comment_hint"));
        commentEdittextBig.setHint(globalTextHelper.getText("total_comment_hint"));
        comment_editor_max_text.setText(globalTextHelper.getText("total_comment_max"));
        comment_write.setText(globalTextHelper.getText("total_comment_write"));
        comment_cancel.setText(globalTextHelper.getText("common_cancel"));
    }

    /**
     * For heart slot i this binds the tile views and the Lottie view into index i of each list,
     * then sets a click that passes i on, so onHeartClick can look up battle item i.
     */
    private void setHeartAnimationFunction() {
        for (int index = 0; index < heartLayoutId.length; index++) {
            setHeartLayout(heartLayoutId[index]);
            setHeartAnimationLayout(heartAnimLayoutId[index]);
            final int heartIndex = index;
            heartLayoutList.get(index).setOnClickListener(view -> onHeartClick(heartIndex, view));
        }
    }

    /**
     * Only the Lottie view is taken from the animation layout; it plays over the tile when a like
     * succeeds.
     */
    private void setHeartAnimationLayout(final int layoutId) {
        ConstraintLayout layout = totalView.findViewById(layoutId);
        LottieAnimationView lottieAnimationView = layout.findViewById(R.id.total_hear_animal_lottie);
        likeLottieList.add(lottieAnimationView);
    }

    /**
     * The tile is also kept in heartLayoutList, where its click listener gets attached.
     */
    private void setHeartLayout(final int layoutId) {
        ConstraintLayout layout = totalView.findViewById(layoutId);
        heartLayoutList.add(layout);
        ImageView animal = layout.findViewById(R.id.total_heart_animal_photo);
        ImageView heart = layout.findViewById(R.id.total_heart_animal_like);
        TextView name = layout.findViewById(R.id.total_heart_animal_name);
        TextView count = layout.findViewById(R.id.total_heart_animal_count);
        likeAnimalList.add(animal);
        likeHeartList.add(heart);
        likeNameList.add(name);
        likeCountList.add(count);
    }

    /**
     * Toggles the user's like on one battle item: a liked item sends "N", anything else sends "Y".
     * Local counts change only after a success code, never beforehand.
     */
    private void setSocialBattleLike(final SocialBattleItem item, final int position, final LottieAnimationView lottieAnimationView) {
        boolean isMyLike = item.getIsMyLike().equals("Y");
        ServerApiClient.getInstance(getContext()).getApiInterface()
                .postRxSocialBattleClickLike(PreferenceManager.getSessionKey(),
                        item.getItemId(),
                        isMyLike ? "N" : "Y")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResultResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResultResponse> result) {
                        // Any other result code or an empty body leaves the item and tile
                        // untouched.
                        if (result.body() == null || !result.body().result.code.equals("IFH_0000")) {
                            return;
                        }

                        // likeCount must hold a whole number; for example "41" goes to 42 on a
                        // like, or to 40 on an unlike.
                        int likeCount = Integer.parseInt(item.getLikeCount());
                        if (TextUtils.equals(isMyLike ? "N" : "Y", "Y")) {
                            item.setIsMyLike("Y");
                            item.setLikeCoutnt(String.valueOf(++likeCount));
                            // The listener removes itself on end, so repeated likes never stack
                            // listeners, and it hides the animation again.
                            lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    lottieAnimationView.removeAnimatorListener(this);
                                    lottieAnimationView.setVisibility(View.GONE);
                                    super.onAnimationEnd(animation);
                                }
                            });

                            lottieAnimationView.setVisibility(View.VISIBLE);
                            lottieAnimationView.playAnimation();
                        } else {
                            item.setIsMyLike("N");
                            item.setLikeCoutnt(String.valueOf(--likeCount));
                        }

                        // The item is the same object held in battleList and animalListSort, so
                        // the redraw and the ranking both see the new count.
                        setClickSocialBattleAnimalData(item, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        String s = "BattleAnimal Set Like API ERROR : " + e.toString();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The small editor only opens the large one. A logged-out user gets a login popup instead, and
     * if the login succeeds the editor opens.
     */
    private void setCommentEditorFunction() {
        commentEdittext.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    showEditTextView();
                } else {
                    // This analytics event is logged only for users who are not logged in.
                    FirebaseLogHelper.getInstance().logEvent("COMMENT_ADD_CLICK",
                            "comment_add_click_id", "total_comment_editor");
                    PopupFragment.Builder builder = new PopupFragment.Builder()
                            .setTitle(GlobalTextHelper.getInstance().getText("opengallery_id_login"))
                            .setContentText(GlobalTextHelper.getInstance().getText("opengallery_login_required_02"))
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                            .setOkFun(this::onLoginRequiredOk);
                    builder.build().show();
                }
            }

            public void onLoginRequiredOk(View view) {
                LoginManager.getInstance().setLogin(new CommonCallback() {
                    @Override
                    public void onSuccess() {
                        showEditTextView();
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });

        // The write button sends the comment and the cancel button closes the editor; losing focus
        // on the large editor also closes it through onCommentFocusChange.
        comment_write.setOnClickListener(new TotalMenuCommentEditorSubmitClickListener(this));

        // Hands the large editor the view that shows its character count, along with the number
        // 54.
        commentEdittextBig.setTextCountView(comment_editor_textcount, 54);

        comment_cancel.setOnClickListener(new TotalMenuCommentEditorClickListener(this));
        commentEdittextBig.setOnFocusChangeListener(new TotalMenuCommentEditorFocusListener(this));
    }

    /**
     * The include is made visible first so the height animation and keyboard focus act on a shown
     * view.
     */
    final void showEditTextView() {
        commentInclude.setVisibility(View.VISIBLE);
        inputReplyAnimation(true);
        KeyboardUtil.getInstance().focusAndShowKeyboard(requireActivity(), commentEdittextBig, FragmentHelper.getBaseFragment().getView());
    }

    /**
     * Animates the height of the large comment editor: opening goes from 40 dp to 110 dp over 300
     * ms and closing does the reverse. At density 3.0 that is 120 px to 330 px.
     */
    private void inputReplyAnimation(final boolean show) {
        int showAnim = show ? View.GONE : View.VISIBLE;
        // When opening, the check returns early if the comment icon is already hidden; when
        // closing, it returns early if the icon is already visible. So a second call for the same
        // direction does nothing.
        if (commentIv.getVisibility() == showAnim) {
            return;
        }

        // Only opening hides the small editor and icon here; closing shows them again in
        // onHideAnimationEnd after the animation's 300 ms.
        if (show) {
            commentEdittext.setVisibility(showAnim);
            commentIv.setVisibility(showAnim);
        }

        final float density = requireActivity().getResources().getDisplayMetrics().density;

        final int start = (int) ((show ? 40 : 110) * density);
        final int end = (int) ((show ? 110 : 40) * density);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(300);
        // Each frame sets commentInclude's height through onReplyAnimationUpdate.
        valueAnimator.addUpdateListener(new TotalMenuInputReplyAnimationListener(this));
        valueAnimator.start();
    }

    /**
     * Builds a new adapter on every load and resets the indicator to page 1. listCount is the
     * server's total comment count, not the size of itemList.
     */
    private void setCommentListLayout(List<SocialBattleCommentsItem> itemList, final int listCount) {
        commentIndicatorNow.setText("1");
        commentAdapter = new TotalMenuCommentViewPagerAdapter(TotalMenuFragment.this.getContext(), itemList, this);
        commentViewpager = null;
        commentViewpager = totalView.findViewById(R.id.total_comment_viewpager);

        commentViewpager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        commentViewpager.setOffscreenPageLimit(1);
        commentViewpager.setAdapter(commentAdapter);
        // Page count is the total divided by three and rounded up: 30 comments give 10 pages, 31
        // give 11.
        if (listCount % 3 == 0) {
            commentIndicatorMax.setText(listCount / 3 + "");
        } else {
            commentIndicatorMax.setText((listCount / 3 + 1) + "");
        }

        // With one page or none the slash is dimmed; the right arrow's alpha is set only when
        // there is more than one page.
        if (commentAdapter.getItemCount() <= 1) {
            // slash alpha 0.4
            commentSlash.setAlpha(fontAlphaGray);
        }

        if (commentAdapter.getItemCount() > 1) {
            // right black
            commentRight.setAlpha(fontAlphaBlack);
            commentIndicatorMax.setAlpha(fontAlphaBlack);
        }

        commentLeft.setOnClickListener(new TotalMenuCommentListClickListener(this));
        commentRight.setOnClickListener(new TotalMenuCommentListToggleClickListener(this));

        // Drops the callback from the previous load, so a refresh does not leave two callbacks
        // acting on each page change.
        if (commentPageCallback != null) {
            commentViewpager.unregisterOnPageChangeCallback(commentPageCallback);
        }
        commentPageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Once the comment pager settles, swiping is handed back to the base fragment's
                // pager.
                if (state == ViewPager.SCROLL_STATE_IDLE)
                    FragmentHelper.getBaseFragment().setUserInputEnabled(true);
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                // When the selected position is within four of the adapter's item count, the next
                // page is fetched; isCommentApiCall blocks more requests until that one finishes.
                if (position >= commentAdapter.getItemCount() - 4 && !isCommentApiCall) {
                    addComments();
                    isCommentApiCall = true;
                }

                nowPosition = position;
                commentIndicatorNow.setText((position + 1) + "");
                if (position == 0) {
                    // 0번째 page : left alpha 0.4
                    commentLeft.setAlpha(fontAlphaGray);
                    commentIndicatorNow.setAlpha(fontAlphaGray);
                } else {
                    // left black
                    commentLeft.setAlpha(fontAlphaBlack);
                    commentIndicatorNow.setAlpha(fontAlphaBlack);
                }

                // The max indicator's text is parsed to find the last page, so it must hold a
                // number; setCommentListLayout always writes one.
                if (position == Integer.parseInt(commentIndicatorMax.getText().toString()) - 1) {
                    // 마지막 page : right alpha 0.4
                    commentRight.setAlpha(fontAlphaGray);
                    commentIndicatorMax.setAlpha(fontAlphaGray);
                } else {
                    // right black
                    commentRight.setAlpha(fontAlphaBlack);
                    commentIndicatorMax.setAlpha(fontAlphaBlack);
                }

                // Page heights differ, so the pager is resized to the selected page each time.
                viewpagerResize(position);
            }
        };
        commentViewpager.registerOnPageChangeCallback(commentPageCallback);
    }

    /**
     * ViewPager2's first child is its internal RecyclerView, whose layout manager finds the page
     * view. If the manager or the view is missing, for example before layout, nothing is resized.
     */
    public void viewpagerResize(final int position) {
        RecyclerView recyclerView = (RecyclerView) commentViewpager.getChildAt(0);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) return;

        View view = manager.findViewByPosition(position);
        if (view == null) return;

        // Posting waits until the page view has been laid out, so its width is known when it is
        // measured.
        view.post(new TotalMenuViewpagerResizeRunnable(this, view));
    }

    /**
     * Loads the main layout data and keeps only the magazine block for the top banner.
     */
    private void getNewsData() {
        ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxMainLayout(PreferenceManager.getSessionKey(), "X", LocaleUtils.getLocale(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<MainLayout>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<MainLayout> result) {
                        if (result.body() != null && result.body().getResult().getCode().equals("IFH_0000")) {
                            newsData = result.body().getDataSet();
                            // 매거진 정보만 담기
                            for (MainLayoutBlocksItem item : newsData.getBlocksList()) {
                                // If more than one block is "MAGAZINES", the last one wins.
                                if (item.getBlockType().equals("MAGAZINES")) {
                                    magazineList = item.getMagazineList();
                                }
                            }

                            // With no magazines the section is hidden, but the adapter is still
                            // set with the empty or null list.
                            if (magazineList == null || magazineList.size() == 0) {
                                noticeLayout.setVisibility(View.GONE);
                            }

                            // 배너 세팅하기
                            firstbannerViewpager.setAdapter(new TotalMenuBannerViewPagerAdapter(getContext(), magazineList));
                            firstbannerIndicator.setViewPager(firstbannerViewpager);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the banner section.
                        String s = "ARNews Get Data API Error : " + e.toString();
                        noticeLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requests the battle list and uses only its first battle.
     */
    private void getSocialBattleAnimal() {
        ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialBattleList(PreferenceManager.getSessionKey(), "1", null, LocaleUtils.getLocale(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<SocialBattleList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<SocialBattleList> result) {
                        if (result.body() != null && result.body().getResult().getCode().equals("IFH_0000")) {
                            battleList = result.body().getDataSet().getBattleList().get(0);
                            // Copies the items into a new list so setRanking can sort it while
                            // battleList keeps the server order used by the tiles.
                            animalListSort = new ArrayList<>();
                            animalListSort.addAll(battleList.getItemList());
                            setAllSocialBattleAnimalData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String s = "BattleAnimal Get Data API ERROR : " + e.toString();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fills like tile i from item i and adds up every like count for the ranking percentages. Each
     * count must parse as an int, and there can be at most nine items, the number of tiles.
     */
    private void setAllSocialBattleAnimalData() {
        int totalLikeCount = 0;
        for (int i = 0; i < battleList.getItemList().size(); i++) {
            Glide.with(requireActivity())
                    .load(battleList.getItemList().get(i).getImageURL())
                    .placeholder(new ImageLoadProgress(getContext()).init())
                    .into(likeAnimalList.get(i));
            if (battleList.getItemList().get(i).getIsMyLike().equals("N"))
                likeHeartList.get(i).setImageResource(battleHeart[0]);
            else
                likeHeartList.get(i).setImageResource(battleHeart[1]);
            likeNameList.get(i).setText(battleList.getItemList().get(i).getName());
            likeCountList.get(i).setText(getFormatedAmount(Integer.parseInt(battleList.getItemList().get(i).getLikeCount())));

            totalLikeCount = totalLikeCount + Integer.parseInt(battleList.getItemList().get(i).getLikeCount());
        }
        setRanking(totalLikeCount);
    }

    /**
     * Redraws only the tapped tile. The total is summed from battleList, which already holds the
     * updated item, so a like moves the percentages at once.
     */
    private void setClickSocialBattleAnimalData(final SocialBattleItem socialBattleItem, final int index) {
        int totalLikeCount = 0;
        for (int i = 0; i < battleList.getItemList().size(); i++) {
            totalLikeCount = totalLikeCount + Integer.parseInt(battleList.getItemList().get(i).getLikeCount());
        }
        Glide.with(requireActivity())
                .load(socialBattleItem.getImageURL())
                .placeholder(new ImageLoadProgress(getContext()).init())
                .into(likeAnimalList.get(index));
        if (socialBattleItem.getIsMyLike().equals("N"))
            likeHeartList.get(index).setImageResource(battleHeart[0]);
        else
            likeHeartList.get(index).setImageResource(battleHeart[1]);
        likeNameList.get(index).setText(socialBattleItem.getName());
        likeCountList.get(index).setText(getFormatedAmount(Integer.parseInt(socialBattleItem.getLikeCount())));

        setRanking(totalLikeCount);
    }

    /**
     * Orders two items by the natural order of their getRanking values, smallest first.
     */
    public static int compareByRanking(final SocialBattleItem A, final SocialBattleItem B) {
        return A.getRanking().compareTo(B.getRanking());
    }

    /**
     * Sorts the copy, then shows its first three items, so the battle needs at least three items.
     */
    private void setRanking(int totalLikeCount) {
        // 순위 높은거 먼저 (1 -> 5)
        // 순서를 구하면서 total count의 % 계산 해서 넣어줌

        Collections.sort(animalListSort, TotalMenuRankingComparator.INSTANCE);

        for (int index = 0; index < 3; index++) {
            Glide.with(requireActivity())
                    .load(animalListSort.get(index).getImageURL())
                    .placeholder(new ImageLoadProgress(getContext()).init())
                    .into(battleAnimalImageView[index]);
            if (animalListSort.get(index).getIsMyLike().equals("N"))
                battleHeartImageView[index].setImageResource(battleHeart[0]);
            else
                battleHeartImageView[index].setImageResource(battleHeart[1]);
            battleNameTextView[index].setText(animalListSort.get(index).getName());
            // Integer division rounds down: 37 likes out of 120 give 3700 / 120 = 30, shown as
            // "30%". A total of zero shows 0 instead of dividing.
            int calPer = totalLikeCount == 0 ? 0
                    : (Integer.parseInt(animalListSort.get(index).getLikeCount()) * 100) / totalLikeCount;
            battlePercentTextView[index].setText(calPer + "%");
            battleCountTextView[index].setText(getFormatedAmount(Integer.parseInt(animalListSort.get(index).getLikeCount())));
        }
    }

    /**
     * The Graph oEmbed path carries both the post URL and the token as query parameters, and the
     * response goes to a TotalMenuInstagramCallback built with this fragment.
     */
    private void setInstagramContents() {
        final String graphPath = "/instagram_oembed?url="
                + AppInfoHelper.getInstance().getInstagramUrl()
                + "&access_token="
                + AppInfoHelper.getInstance().getInstagramToken();
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                graphPath,
                null,
                HttpMethod.GET,
                new TotalMenuInstagramCallback(this));
        // A setting (system property "massivear.graph") points the request at another Graph
        // server, such as a local stand-in, over a plain GET connection.
        String graphServer = System.getProperty("massivear.graph");
        if (graphServer != null) {
            try {
                GraphRequest.executeConnectionAsync((java.net.HttpURLConnection) new java.net.URL(graphServer + graphPath).openConnection(), new com.facebook.GraphRequestBatch(request));
                return;
            } catch (java.io.IOException ignored) {
            }
        }

        request.executeAsync();
    }

    /**
     * Sets up the event banner pager only after a success code; on error the section stays as laid
     * out.
     */
    private void getEventData() {
        ServerApiClient.getInstance(getContext()).getApiInterface()
                .getEventBanner(PreferenceManager.getSessionKey(), "Z", LocaleUtils.getLocale(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<EventBanner>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<EventBanner> result) {
                        if (result.body() != null && result.body().getResult().getCode().equals("IFH_0000")) {
                            eventBannerData = result.body().getDataSet();
                            eventbannerViewpager.setOffscreenPageLimit(3);
                            // 18 dp padding on each side with clipToPadding off lets the
                            // neighbouring banners show at the edges; the page margin is half of
                            // it, 9 dp.
                            final int padding = DimenUtil.dpToPx(getContext(), 18);
                            eventbannerViewpager.setClipToPadding(false);
                            eventbannerViewpager.setPadding(padding, 0, padding, 0);
                            eventbannerViewpager.setPageMargin(padding / 2);
                            eventbannerViewpager.setAdapter(new TotalMenuEventBannerViewPagerAdapter(getContext(), eventBannerData.getBannerList()));
                            eventbannerDotsIndicator.setViewPager(eventbannerViewpager);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String s = "EventBanner Get Data API ERROR : " + e.toString();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the YouTube ids from AppInfoHelper rather than from a request, and hides the section
     * when there are none.
     */
    public void setYoutubeContents() {
        pastPosition = 0;
        final List<String> youtubeUrlList = AppInfoHelper.getInstance().getYoutubeUrlId();
        if (youtubeUrlList == null || youtubeUrlList.size() == 0) {
            youtubeLayout.setVisibility(View.GONE);
        } else {
            youtubeLayout.setVisibility(View.VISIBLE);
            final TotalMenuYoutubeViewPagerAdapter adapter = new TotalMenuYoutubeViewPagerAdapter(getContext(), youtubeUrlList);
            youtubeViewpager.setAdapter(adapter);
            youtubeViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Pauses the player stored for the page being left, if the adapter created
                    // one, then remembers the new page.
                    if (adapter.getYoutubeHashMap().get(pastPosition) != null)
                        ((YouTubePlayer) adapter.getYoutubeHashMap().get(pastPosition)).pause();
                    pastPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            youtubeDotsIndicator.setViewPager(youtubeViewpager);
        }
    }

    /**
     * Starts every section's load at once and returns without waiting. The refresh spinner is
     * turned off as soon as the requests start, not when they finish.
     */
    public void totalMenuServerDataRefresh() {
        setTextData();
        getNewsData();
        getSocialBattleAnimal();
        if (!bBattleCommentBlock) getSocialBattleComments(INIT);
        getEventData();
        setYoutubeContents();
        getSNSLinkAPI();
        swipRefreshLayout.setRefreshing(false);
    }

    /**
     * Always reloads from page 0 and replaces the comment pager's adapter with the result.
     */
    public void getSocialBattleComments(final int type) {
        commentPgNum = 0;

        if (type == CREATE) {
            hideAnimation();
        }

        ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialBattleComments(PreferenceManager.getSessionKey(), "1", null, String.valueOf(COMMENTS_PGSIZE), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<SocialBattleComments>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<SocialBattleComments> result) {
                        // On success the page number becomes 1, so the next addComments asks for
                        // page 1.
                        if (result.body() != null && result.body().getResult().getCode().equals("IFH_0000")) {
                            commentsData = result.body().getDataSet();
                            commentPgNum++;
                            setCommentListLayout(commentsData.getCommentsList(), Integer.parseInt(commentsData.getCount()));

                            // After a new comment the pager jumps to the first page and the list
                            // is set again on the fresh adapter.
                            if (type == CREATE) {
                                commentViewpager.setCurrentItem(0);
                                commentAdapter.setItemList(commentsData.getCommentsList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String s = "BattleComment Get Data API ERROR : " + e.toString();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 코멘트 추가하기
    public void addComments() {
        // Requests page commentPgNum with 30 comments; onAddCommentsNext appends them and
        // onAddCommentsError clears the in-flight flag.
        ServerApiClient.getInstance(getContext()).getApiInterface()
                .getRxSocialBattleComments(PreferenceManager.getSessionKey(), "1", null, String.valueOf(COMMENTS_PGSIZE), "" + commentPgNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TotalMenuAddCommentsConsumer(this), new TotalMenuAddCommentsErrorConsumer(this), TotalMenuAddCommentsAction.INSTANCE);
    }

    /**
     * Binds each SNS icon to the file entry whose title contains that network's name.
     */
    private void getSNSLinkAPI() {
        ServerApiClient.getInstance(getContext()).getApiInterface()
                .getFileCategorizedList(groupId, LocaleUtils.getLocale(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<FileCategoryList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<FileCategoryList> result) {
                        // Returns early on an empty body, an empty category list or a failing
                        // code. The empty check runs before the code check.
                        if (result.body() == null || result.body().dataSet.fileCategoryList.isEmpty() ||
                                !result.body().result.code.equals("IFH_0000")) return;

                        // Only the first category is used; a title that contains more than one
                        // name binds to each matching icon.
                        for (FileSNS item : result.body().dataSet.fileCategoryList.get(0).fileList) {
                            if (item.title.contains("facebook"))
                                setSNSLinkTouchEvent(facebookImgView, item);
                            if (item.title.contains("youtube"))
                                setSNSLinkTouchEvent(youtubeImgView, item);
                            if (item.title.contains("instagram"))
                                setSNSLinkTouchEvent(instagramImgView, item);
                            if (item.title.contains("twitter"))
                                setSNSLinkTouchEvent(twitterImgView, item);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The SNS section and this icon become visible only when the entry has a non-empty first image
     * URL, yet the touch listener is attached in any case.
     */
    private void setSNSLinkTouchEvent(final ImageView imageView, final FileSNS item) {
        if (item.imageList != null && item.imageList.size() != 0) {
            if (!TextUtils.isEmpty(item.imageList.get(0).url)) {
                snsLayout.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(item.imageList.get(0).url)
                        .into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }

        imageView.setOnTouchListener(new TotalMenuSnsLinkTouchListener(imageView, item));
    }

    /**
     * ACTION_DOWN lays a half-white tint over the icon and UP or CANCEL clears it with a
     * transparent one. Only UP opens the browser, with the entry's title as its argument.
     * Returning false leaves the event unconsumed.
     */
    static boolean onSnsLinkTouch(ImageView imageView, FileSNS item, View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                imageView.setColorFilter(Color.parseColor("#00FFFFFF"), PorterDuff.Mode.SRC_OVER);
                IntentHelper.openWebBrowser(item.title);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                imageView.setColorFilter(Color.parseColor("#80FFFFFF"), PorterDuff.Mode.SRC_OVER);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                imageView.setColorFilter(Color.parseColor("#00FFFFFF"), PorterDuff.Mode.SRC_OVER);
            }
            return false;
    }

    /**
     * Uses US grouping whatever the device locale, so 12345 shows as "12,345".
     */
    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }

    /**
     * With the adapter removed the pager has no pages, so setYoutubeContents has to run again
     * before videos show.
     */
    public void getYouTubePlayerAdapterDelete() {
        youtubeViewpager.setAdapter(null);
    }

    /**
     * Stops what the total menu plays (its YouTube pages) while another screen covers it.
     */
    public void totalMenuFragmentPause() {
        getYouTubePlayerAdapterDelete();
    }

    /**
     * Only with READ_EXTERNAL_STORAGE granted does this register a receiver and scan DCIM; without
     * it the recently-photo section stays as it is.
     */
    public void galleryInit() {
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            final GalleryUtils gallery = GalleryUtils.getInstance();
            gallery.setThreadRecevie(new TotalMenuGalleryThreadReceiver(this, gallery));
            gallery.getDCIMFiles();
        }
    }

    /**
     * Latest gallery scan, passed whole to the full-photo and gallery-select screens.
     */
    ArrayList<GalleryData> galleryList = new ArrayList<>();

    /**
     * Initial WebView scale in percent, from the real screen width: 1080 px gives 1080 / 658 * 100
     * = 164.1, truncated to 164.
     */
    private int getScale() {
        Display display = MessagingUnityPlayerActivity.getInstance().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int width = size.x;

        Double val = (double) width / (double) 658;
        val = val * 100d;
        return val.intValue();
    }

    /**
     * Lets the activity draw into the notch area, then asks for notch details, which come back
     * with the view to adjust.
     */
    public void initNotch(final View view) {
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());

        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new TotalMenuNotchCallback(this, view));

    }

    public void onScrollToTopClick(View view) {
        scr.smoothScrollTo(0, 0);
    }

    /**
     * Appends the new page after the current items and moves the page number on only when the code
     * is a success. The in-flight flag is cleared either way, so a failed page can be asked for
     * again. A null body throws here.
     */
    public void onAddCommentsNext(final Response<SocialBattleComments> response) throws Exception {
        if (Objects.requireNonNull(response.body()).getResult().getCode().equals("IFH_0000")) {
            List<SocialBattleCommentsItem> item = response.body().getDataSet().getCommentsList();
            commentAdapter.addAllList(item, commentAdapter.getItemCount());
            commentPgNum++;
        }
        isCommentApiCall = false;
    }

    static void onAddCommentsComplete() throws Exception {
    }

    /**
     * Empty text is ignored. createComment reads the text when it builds the request, so it must
     * run before the field is cleared.
     */
    public void onCommentWriteClick(View view) {
        if (!Objects.requireNonNull(commentEdittextBig.getText()).toString().isEmpty()) {
            createComment();
            commentEdittextBig.setText("");
            // Clearing focus closes the editor through onCommentFocusChange.
            commentEdittextBig.clearFocus();
        }
    }

    /**
     * A null text is replaced with an empty string before toString is called on it.
     */
    private void createComment() {
        if (commentEdittextBig.getText() == null)
            commentEdittextBig.setText("");

        ServerApiClient.getInstance(getContext()).getApiInterface()
                .postRxSocialBattleComments(PreferenceManager.getSessionKey(), "1", "C", null, commentEdittextBig.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResultResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResultResponse> result) {
                        // Reloads the list in CREATE mode so the new comment shows on page one.
                        if (result.body() != null && result.body().result.code.equals("IFH_0000")) {
                            getSocialBattleComments(CREATE);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String s = "BattleComment Add API Error : " + e.toString();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only clears the in-flight flag, so the next page change near the end retries.
     */
    void onAddCommentsError(final Throwable error) throws Exception {
        isCommentApiCall = false;
        String s = "BattleComment Add Get Data API ERROR : " + error.getMessage();
    }

    /**
     * Opens the gallery picker with the last scanned list; before galleryInit has run that list is
     * empty.
     */
    public void onGallerySelectClick(View view) {
        final String name = "GallerySelect";

        FragmentHelper.createFragment(new GallerySelectFragment(true, galleryList), name, FragmentAnimationType.BOTTOM_TO_TOP);
    }

    /**
     * Shows up to three newest items; an empty scan hides the whole section.
     */
    void onGalleryLoaded(final GalleryUtils gallery) {
        galleryList = gallery.getGalleryList();

        if (!galleryList.isEmpty()) {
            recentlyLayout.setVisibility(View.VISIBLE);
            // First resets all three tiles to the empty state, so a shorter list than last time
            // leaves no old photos behind.
            for (int i = 0; i < recentlyNoneImageView.length; i++) {
                recentlyNoneImageView[i].setVisibility(View.VISIBLE);
                recentlyImageView[i].setImageResource(0);
                recentlyImageView[i].setOnClickListener(TotalMenuGalleryInitStaticClickListener.INSTANCE);
                recentlyVideoImageView[i].setVisibility(View.GONE);
            }

            // Guideline percents lay out one, two or three tiles; for example with two items both
            // photos sit next to each other, split near the middle at 0.498 and 0.502.
            if (galleryList.size() == 1) {
                recentlyPhotoLayer2.setVisibility(View.GONE);
                recentlyPhotoLayer3.setVisibility(View.GONE);
                recentlyGuidelineLeft.setGuidelinePercent((float) 1.000);
                recentlyGuidelineRight.setGuidelinePercent((float) 0.670);
                recentlyGuidelineTop.setGuidelinePercent((float) 0.496);
            } else if (galleryList.size() == 2) {
                recentlyPhotoLayer2.setVisibility(View.VISIBLE);
                recentlyPhotoLayer3.setVisibility(View.GONE);
                recentlyGuidelineLeft.setGuidelinePercent((float) 0.498);
                recentlyGuidelineRight.setGuidelinePercent((float) 0.502);
                recentlyGuidelineTop.setGuidelinePercent((float) 0.000);
            } else {
                recentlyPhotoLayer2.setVisibility(View.VISIBLE);
                recentlyPhotoLayer3.setVisibility(View.VISIBLE);
                recentlyGuidelineLeft.setGuidelinePercent((float) 0.665);
                recentlyGuidelineRight.setGuidelinePercent((float) 0.670);
                recentlyGuidelineTop.setGuidelinePercent((float) 0.496);
            }

            for (int index = 0; index < galleryList.size(); index++) {
                // Any URL containing ".mp4" shows the play badge.
                if (galleryList.get(index).getFileUrl().contains(".mp4")) {
                    recentlyVideoImageView[index].setVisibility(View.VISIBLE);
                }

                recentlyNoneImageView[index].setVisibility(View.GONE);
                Glide.with(requireContext())
                        .load(galleryList.get(index).getFileUrl())
                        .placeholder(new ImageLoadProgress(getContext()).init())
                        .thumbnail(0.1f)
                        .into(recentlyImageView[index]);

                // The index is copied into a final local so the click opens the full-photo screen
                // at this item.
                final int intent = index;
                recentlyImageView[index].setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        FirebaseLogHelper.getInstance().logEvent("RECENTLY_PHOTO_CLICK",
                                "photo_id",
                                "total_recently_photo_" + intent);
                        FragmentHelper.createFragment(new TotalMenuFullPhotoFragment(galleryList, intent), "RecentlyFullPhoto", FragmentAnimationType.RIGHT_TO_LEFT);
                    }
                });
                // Stops after the third tile, because there are only three views.
                if (index == 2) break;
            }
        } else {
            recentlyLayout.setVisibility(View.GONE);
        }

        // The title row is wired on every load, whether or not the section is shown.
        recentlyTitleLayer.setOnClickListener(new TotalMenuGalleryInitClickListener(this));
    }

    static void onEmptyPhotoClick(View view) {
    }

    public void onCommentCancelClick(View view) {
        hideAnimation();
    }

    /**
     * Clears the text, shrinks the editor, hides the keyboard and moves focus to the base
     * fragment's view. A runnable is posted 300 ms later, the same length as the animation.
     */
    private void hideAnimation() {
        Objects.requireNonNull(commentEdittextBig.getText()).clear();

        inputReplyAnimation(false);
        KeyboardUtil.getInstance().unfocusAndHideKeyboard(getActivity(), commentEdittextBig);

        FragmentHelper.getBaseFragment().requireView().requestFocus();

        new Handler().postDelayed(new TotalMenuHideAnimationRunnable(this), 300);
    }

    /**
     * Hides the large editor and shows the small one again, undoing what showEditTextView changed.
     */
    public void onHideAnimationEnd() {
        commentInclude.setVisibility(View.GONE);
        commentEdittext.setText("");
        commentEdittext.setVisibility(View.VISIBLE);
        commentIv.setVisibility(View.VISIBLE);
    }

    public void onCommentFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            hideAnimation();
        }
    }

    /**
     * The arrow moves the pager only while it is fully opaque, which onPageSelected keeps false on
     * the first page.
     */
    public void onCommentLeftClick(View view) {
        if (commentLeft.getAlpha() == fontAlphaBlack)
            commentViewpager.setCurrentItem(nowPosition - 1);
    }

    /**
     * Dimmed on the last page, so the pager never goes past the page count.
     */
    public void onCommentRightClick(View view) {
        if (commentRight.getAlpha() == fontAlphaBlack)
            commentViewpager.setCurrentItem(nowPosition + 1);
    }

    /**
     * The analytics event is logged even before battle data has arrived; without battleList the
     * tap does nothing else.
     */
    public void onHeartClick(final int index, View view) {
        FirebaseLogHelper.getInstance().logEvent("BATTLE_LIKE_CLICK", "like_click_id", "total_heart_layout_" + index);

        if (battleList == null) return;
        setSocialBattleLike(
                battleList.getItemList().get(index),
                index,
                likeLottieList.get(index)
        );
    }

    /**
     * Parses the oEmbed JSON with Gson and shows its html field; a response without JSON hides the
     * Instagram section.
     */
    public void onInstagramResponse(final GraphResponse response) {
        Gson gson = new Gson();
        if (response.getJSONObject() != null) {
            instagramLayout.setVisibility(View.VISIBLE);
            final InstagramModel.GraphObject graph = gson.fromJson(response.getJSONObject().toString(), InstagramModel.GraphObject.class);

            instagramWv.setPadding(0, 0, 0, 0);
            instagramWv.setInitialScale(getScale());
            instagramWv.setHorizontalScrollBarEnabled(false);
            instagramWv.setVerticalScrollBarEnabled(false);
            instagramWv.getSettings().setJavaScriptEnabled(true);
            // Adds " Android_Mobile" to the WebView's own user agent.
            instagramWv.getSettings().setUserAgentString(instagramWv.getSettings().getUserAgentString() + " Android_Mobile");
            // The instagram.com base URL makes relative links in the embed resolve against that
            // site.
            instagramWv.loadDataWithBaseURL("https://www.instagram.com", graph.html, "text/html", "utf-8", null);
        } else {
            instagramLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-measures the first comment page, matching reInitView's move back to page 0.
     */
    public void onReInitViewDelayed() {
        viewpagerResize(0);
    }

    /**
     * Uses the bottom edge of the last notch rectangle. The title bar's top margin is the larger
     * of 24 dp and that edge: at density 3.0, a notch bottom of 100 px wins over 72 px.
     */
    public void onNotchInfo(final View view, final INotchScreen.NotchScreenInfo info) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        int offset = 0;
        if (info.hasNotch) {
            for (Rect rect : info.notchRects) {
                offset = rect.bottom;
            }
        }

        params.topMargin = Math.max(DimenUtil.dpToPx(requireContext(), 24), offset);
        view.setLayoutParams(params);
        view.invalidate();
    }

    /**
     * Called on each animator frame; requestLayout applies the new height at once.
     */
    public void onReplyAnimationUpdate(final ValueAnimator animation) {
        ViewGroup.LayoutParams layoutParams = commentInclude.getLayoutParams();
        layoutParams.height = (int) animation.getAnimatedValue();
        commentInclude.requestLayout();
    }

    /**
     * Measures the page at its exact width with no height limit to get its natural height.
     */
    public void onViewpagerMeasured(final View view) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        // Only sets new params when the height changed, since setLayoutParams triggers a new
        // layout. Width -1 is MATCH_PARENT, and the params are LinearLayout ones for the pager's
        // parent.
        if (commentViewpager.getLayoutParams().height != view.getMeasuredHeight()) {
            commentViewpager.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            -1,
                            view.getMeasuredHeight()
                    )
            );
        }
    }
}
