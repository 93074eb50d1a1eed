/*
 * Builds the open gallery main screen: a top banner pager, a column of horizontal curation rows
 * and a three-column grid of the latest uploads, all filled from server responses. onCreateView
 * binds the views and reads the upload-block flag. It then starts the layout request and the
 * latest-list request without waiting for either. Rx delivers each response on the main thread to
 * a consumer class that calls back into a public on...Response method here. Those methods fill
 * shared ugcManager entries keyed "C" plus a curation id, or "R0", which the detail screens are
 * opened with. Click listeners are wired only after the layout request succeeds, and refreshOpen
 * clears state and reruns the same init sequence.
 */
package com.skt.massivear.fragment.opengallery.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.MainLayout;
import com.skt.massivear.api.model.receive.MainLayoutBlocksItem;
import com.skt.massivear.api.model.receive.MainLayoutCurationItem;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.api.model.receive.SocialUgcDetail;
import com.skt.massivear.api.model.receive.SocialUgcList;
import com.skt.massivear.api.model.receive.SocialUgcListFileItem;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.opengallery.OpenBaseFragment;
import com.skt.massivear.fragment.opengallery.OpenNetworkHelper;
import com.skt.massivear.fragment.opengallery.detail.DetailData;
import com.skt.massivear.fragment.opengallery.detail.DetailFragment;
import com.skt.massivear.fragment.opengallery.more.BannerCurationFragment;
import com.skt.massivear.fragment.opengallery.more.CurationFragment;
import com.skt.massivear.fragment.opengallery.more.OpenListFragment;
import com.skt.massivear.fragment.opengallery.my.MyFragment;
import com.skt.massivear.fragment.opengallery.post.GallerySelectFragment;
import com.skt.massivear.popup.OpenInfoPopup;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.MeasuredViewPager;
import com.skt.massivear.view.ScrollViewForNesting;
import com.skt.massivear.view.custom.ItemOffsetDecoration;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Fields and helpers used here but not declared here, such as ugcManager, createFragment,
 * showMainProgress, hideMainProgress, resetData, deleteList and likeChangeList, come from the
 * OpenBaseFragment hierarchy.
 */
public class OpenGalleryFragment extends OpenBaseFragment {

    private final String TAG = "!!!OpenGalleryFragment!!!";

    private MeasuredViewPager topBanner;
    private OpenGalleryTopBannerAdapter topBannerAdapter;

    private TextView moreText;
    private ImageView infoButton;
    private ConstraintLayout openMore;

    private RecyclerView openRecyclerview;

    private FloatingActionButton postFloating, myFloating, topFloating;
    private ConstraintLayout titleLayout, blockOpenGalleryLayout;

    private ImageButton closeButton;
    private TextView openGalleryTitleTv, openGalleryOpenTitleTv, openGalleryOpenSubTitleTv;
    private OpenGalleryOpenAdapter openAdapter;

    /**
     * Holds one row per UGC_SET block, in server order. It is filled in step with curationList, so
     * index i in both lists refers to the same curation, and the click listeners and
     * onCurationDetailResponse rely on that pairing.
     */
    private List<OpenGalleryCurationFrameAdapter> curationFrameAdapterList;
    private LinearLayout curationFrameLayout;

    /**
     * Holds only the UGC_SET blocks. onMainLayoutResponse appends to it and never resets it, so
     * refreshOpen must clear it before a reload or the indexes would drift away from
     * curationFrameAdapterList.
     */
    private List<MainLayoutBlocksItem> curationList = new ArrayList<>();

    OpenNetworkHelper openNetworkHelper;

    private DotsIndicator topBannerIndicator;
    private OpenInfoPopup openInfoPopup;
    /**
     * Is true while the info popup is open. After a dismissal it is reset with a 100 ms delay, not
     * at once; see onInfoButtonClick.
     */
    boolean isShowPopup;
    private ScrollViewForNesting mainScroll;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Is read once in setBlockContents. When true, the post and my buttons are hidden and
     * initListener gives them no click handlers.
     */
    private boolean bUploadBlock;

    /**
     * The order of steps matters. initLayout must run first because every later step uses the
     * bound views. setBlockContents must set bUploadBlock before initListener runs, which happens
     * later in the success callback. initAdapter must come before initOpenGallery attaches the
     * adapter. addDecoration runs only here and not in refreshOpen, so refreshes do not stack
     * extra item offsets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_gallery, container, false);
        // Raises the view's elevation so it draws above sibling views with a lower Z.
        view.setTranslationZ(10.0F);

        openNetworkHelper = OpenNetworkHelper.getInstance(getContext());
        initLayout(view);
        initText();

        initNotch(view.findViewById(R.id.open_gallery_title_layout));

        // Initialize block visualization
        setBlockContents();

        initAdapter();
        initOpenGallery();
        addDecoration();
        return view;
    }

    /**
     * The close button and the title text are looked up inside the title bar layout, not the whole
     * view. The bar's back button is hidden and the close button is shown, so this screen can only
     * be left through close.
     */
    private void initLayout(View view) {
        swipeRefreshLayout = view.findViewById(R.id.open_gallery_swipe_refresh);
        mainScroll = view.findViewById(R.id.open_gallery_main_scroll);
        curationFrameLayout = view.findViewById(R.id.open_gallery_curation_frame_layout);
        titleLayout = view.findViewById(R.id.open_gallery_title_layout);
        blockOpenGalleryLayout = view.findViewById(R.id.open_gallery_open_block_layout);
        closeButton = titleLayout.findViewById(R.id.title_bar_close_ib);
        openGalleryTitleTv = titleLayout.findViewById(R.id.title_bar_title_tv);

        topBanner = view.findViewById(R.id.open_gallery_top_banner_viewpager);
        topBannerIndicator = view.findViewById(R.id.open_gallery_top_banner_indicator);
        moreText = view.findViewById(R.id.open_gallery_more_tv);
        infoButton = view.findViewById(R.id.open_gallery_open_info_ib);

        openRecyclerview = view.findViewById(R.id.open_gallery_open_recyclerview);
        openMore = view.findViewById(R.id.open_gallery_more_layout);
        postFloating = view.findViewById(R.id.open_gallery_post_fab);
        myFloating = view.findViewById(R.id.open_gallery_my_fab);
        topFloating = view.findViewById(R.id.open_gallery_top_fab);
        openGalleryOpenTitleTv = view.findViewById(R.id.open_gallery_open_title_tv);
        openGalleryOpenSubTitleTv = view.findViewById(R.id.open_gallery_open_sub_title_tv);

        titleLayout.findViewById(R.id.title_bar_back_ib).setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Also called by refreshOpen, which replaces the grid adapter with an empty one.
     * initOpenGallery then attaches the new adapter.
     */
    private void initAdapter() {
        openAdapter = new OpenGalleryOpenAdapter(getContext());
    }

    /**
     * Runs on first creation and again on every refreshOpen. Each time it sets up the grid and
     * sends both the layout request and the first page of the latest list.
     */
    private void initOpenGallery() {
        openInfoPopup = new OpenInfoPopup(getContext());

        openRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        openRecyclerview.setAdapter(openAdapter);

        // Turning off change animations makes item updates redraw in place instead of
        // cross-fading.
        RecyclerView.ItemAnimator animator = openRecyclerview.getItemAnimator();

        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        }

        // Listeners are attached on success, including close and info. On failure only
        // swipe-to-refresh is attached, so the user can retry. The row adapters were created
        // inside mainLayoutApiCall, so this callback only wires them to their RecyclerViews.
        mainLayoutApiCall(new CommonCallback() {
            @Override
            public void onSuccess() {
                // Each row gets its own LinearLayoutManager because a RecyclerView layout manager
                // can be attached to only one RecyclerView.
                for (int i = 0; i < curationFrameAdapterList.size(); i++) {
                    curationFrameAdapterList.get(i).getCurationRecyclerview().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    curationFrameAdapterList.get(i).getCurationRecyclerview().setAdapter(curationFrameAdapterList.get(i).getCurationAdapter());
                }
                initListener();
            }

            @Override
            public void onFail() {
                swipeRefreshLayout.setOnRefreshListener(new OpenGalleryFragmentSwipeRefreshListener(OpenGalleryFragment.this));
                PopupFragment.Builder builder = new PopupFragment.Builder();
                builder.setContentText(GlobalTextHelper.getInstance().getText("popup_error_network_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .build()
                        .show();
            }
        });


        // A null lastId asks for the first page of the latest list. This request runs alongside
        // the layout request above.
        openListCall(null);
    }

    /**
     * Every label is looked up by key in GlobalTextHelper. Only the subtitle passes a literal
     * second argument to getTextFallback.
     */
    private void initText() {
        moreText.setText(GlobalTextHelper.getInstance().getText("common_more"));
        openGalleryTitleTv.setText(GlobalTextHelper.getInstance().getText("open_main_title"));
        openGalleryOpenTitleTv.setText(GlobalTextHelper.getInstance().getText("open_main_list_title"));
        openGalleryOpenSubTitleTv.setText(GlobalTextHelper.getInstance().getTextFallback("open_main_list_subtitle", "지금 바로 올라온 영상을 만나보세요"));
    }

    /**
     * Runs only from the layout success callback, after the rows exist. When it runs again after a
     * refresh, it attaches listeners to the newly created rows and views.
     */
    private void initListener() {
        for (int i = 0; i < curationFrameAdapterList.size(); i++) {
            // A final copy of the loop index is taken so each anonymous listener keeps the index
            // of its own row.
            final int curationIndex = i;

            OpenGalleryCurationFrameAdapter curationFrameAdapter = curationFrameAdapterList.get(i);

            // Touches on the horizontal row are forwarded to onCurationRowTouch, which coordinates
            // with the outer scroll view and the base pager.
            curationFrameAdapter.getCurationRecyclerview().setOnTouchListener(new OpenGalleryFragmentCurationRowTouchListener(this));

            curationFrameAdapter.getCurationAdapter().setOnCurationItemClickListener(new OpenGalleryFragmentCurationItemClickListener(this, curationIndex));

            curationFrameAdapter.getCurationLayout().setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // refreshOpen empties curationList before the new layout arrives, while the
                    // old rows can still be tapped. This guard stops the get below from running on
                    // an empty list.
                    if (curationList == null || curationList.size() == 0) return;

                    FirebaseLogHelper.getInstance()
                            .logEvent("OPENGALLERY_CURATION_CLICK",
                                    "curation_id",
                                    curationList.get(curationIndex).getCurationId());

                    // The curation id is a numeric string, and Integer.parseInt throws
                    // NumberFormatException if it is not numeric. The block and its parsed id are
                    // both passed on.
                    CurationFragment fragment = CurationFragment.newInstance(curationList.get(curationIndex), (Integer.parseInt(curationList.get(curationIndex).getCurationId())));
                    createFragment(fragment);
                }
            });

        }

        topBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            // Only the settled IDLE state re-enables input on the base fragment. Dragging and
            // settling states leave it as it is.
            @Override
            public void onPageScrollStateChanged(int i) {
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    FragmentHelper.getBaseFragment().setUserInputEnabled(true);
                }
            }
        });

        openAdapter.setOnOpenGalleryClickListener(new OpenGalleryFragmentOpenItemClickListener(this));

        // A shared INSTANCE is enough because onCloseButtonClick is static and needs no fragment
        // reference.
        closeButton.setOnClickListener(OpenGalleryFragmentCloseButtonClickListener.INSTANCE);

        infoButton.setOnClickListener(new OpenGalleryFragmentInfoButtonClickListener(this));

        openMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_LIST_MORE_CLICK", "opengallery_more", "opengallery_more_button");
                OpenListFragment fragment = new OpenListFragment();
                createFragment(fragment);
            }
        });

        // When uploads are blocked these buttons are GONE (see setBlockContents), so no listeners
        // are needed.
        if (!bUploadBlock) {
            postFloating.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(final View v) {
                    FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_UPLOAD_CLICK", "opengallery_upload", "opengallery_upload_button");

                    // A logged-in user goes straight to the picker. Otherwise a login popup
                    // appears, and only a successful login continues through setLoginPost. A
                    // failed login does nothing.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        createFragment(new GallerySelectFragment());
                    } else {
                        PopupFragment dialog = new PopupFragment(
                                GlobalTextHelper.getInstance().getText("opengallery_id_login"),
                                GlobalTextHelper.getInstance().getText("opengallery_login_required_02"),
                                GlobalTextHelper.getInstance().getText("common_cancel"),
                                GlobalTextHelper.getInstance().getText("common_ok")
                        );
                        dialog.setOkFun(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginManager.getInstance().setLogin(new CommonCallback() {
                                    @Override
                                    public void onSuccess() {
                                        setLoginPost();
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "dialog_event");
                    }
                }
            });

            myFloating.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_MY_CLICK", "opengallery_my", "opengallery_my_button");

                    // Works the same way as the post button, but opens MyFragment and logs the
                    // popup choice as 1 for OK and 0 for cancel.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        createFragment(new MyFragment());
                    } else {
                        PopupFragment dialog = new PopupFragment(
                                GlobalTextHelper.getInstance().getText("opengallery_id_login"),
                                GlobalTextHelper.getInstance().getText("popup_login_required"),
                                GlobalTextHelper.getInstance().getText("common_cancel"),
                                GlobalTextHelper.getInstance().getText("common_ok")
                        );
                        dialog.setOkFun(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_MY_LOGIN_POPUP_CLICK", "opengallery_my_login_click", 1);
                                LoginManager.getInstance().setLogin(new CommonCallback() {
                                    @Override
                                    public void onSuccess() {
                                        setLoginMy();
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                            }
                        });
                        dialog.setCancelFun(() -> {
                            FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_MY_LOGIN_POPUP_CLICK", "opengallery_my_login_click", 0);
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "dialog_event");
                    }
                }
            });
        }

        topFloating.setOnClickListener(new OpenGalleryFragmentTopFloatingClickListener(this));

        swipeRefreshLayout.setOnRefreshListener(new OpenGalleryFragmentSwipeRefreshListener(this));
    }

    /**
     * On ACTION_DOWN it calls fling with zero velocity on the outer scroll view. On ACTION_UP it
     * re-enables the base fragment's input. Returning false leaves the event unconsumed, so the
     * RecyclerView still handles the scroll itself.
     */
    public boolean onCurationRowTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mainScroll.fling(0);

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        FragmentHelper.getBaseFragment().setUserInputEnabled(true);
                    }
                    return false;
    }

    public void onCurationItemClick(int curationIndex, OpenGalleryCurationAdapter.CurationHolder holder, SocialUgcDetailFileItem data, int position) {
                // The index comes from a listener created before the last refresh. If curationList
                // has since been cleared or shortened, the click is ignored instead of throwing.
                if (curationList == null || curationList.size() <= curationIndex) return;
                FirebaseLogHelper.getInstance()
                        .logEvent("OPENGALLERY_CURATION_CONTENTS_CLICK",
                                "curation_contents_id",
                                data.getFileId());
                FirebaseLogHelper.getInstance()
                        .logEvent("WATCH_CURATION_BLOCK",
                                "curationId",
                                curationList.get(curationIndex).getCurationId());

                // Passes the type "C" and the parsed curation id. These are the same two parts
                // that form the ugcManager key "C" + id used by onMainLayoutResponse, for example
                // "C" and 12 for the key "C12".
                createFragment(DetailFragment.newInstance(new DetailData(position, "C", Integer.parseInt(curationList.get(curationIndex).getCurationId()), null, curationList.get(curationIndex).getCurationId())));
    }

    public void onOpenItemClick(OpenGalleryOpenAdapter.OpenViewHolder holder, int position) {
            FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_CLICK", "opengallery_area_id", "opengallery_area");
            FirebaseLogHelper.getInstance().logEvent("WATH_LATEST_UGC", "opengallery_thumbnail", "");
            // Passes the type "R" with number 0, the same parts as the "R0" key that
            // onOpenListResponse fills. position is the tapped cell's index in the grid.
            createFragment(DetailFragment.newInstance(new DetailData(position, "R", 0, null, null)));
    }

    /**
     * Static because it only touches the base fragment. It moves the base pager to page 1 and
     * re-enables input.
     */
    public static void onCloseButtonClick(View view) {
            FragmentHelper.getBaseFragment().getViewPager().setCurrentItem(1);
            FragmentHelper.getBaseFragment().setUserInputEnabled(true);
    }

    public void onInfoButtonClick(View view) {

            // A second tap while the popup is open dismisses it and returns instead of reopening
            // it.
            if (openInfoPopup != null && isShowPopup) {
                openInfoPopup.dismiss();
                isShowPopup = false;
                return;
            }

            isShowPopup = true;

            // The listener is set again on every open, which replaces the previous one. The flag
            // is cleared 100 ms after any dismissal, so a button click that arrives within that
            // window still sees true and takes the early-return branch above.
            openInfoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowPopup = false;
                        }
                    }, 100);
                }
            });

            // The offsets are converted from dp so the shift has the same physical size at every
            // density. They are passed negated.
            int xOffset = DimenUtil.dpToPx(getContext(), 8f);
            int yOffset = DimenUtil.dpToPx(getContext(), 12f);
            openInfoPopup.showOnAnchor(infoButton, 3, 1, -xOffset, -yOffset);
    }

    public void onTopFloatingClick(View view) {
            mainScroll.smoothScrollTo(0, 0);
    }

    /**
     * The pull-to-refresh spinner is stopped at once and the main progress indicator is shown
     * instead. refreshOpen later hides it through the response and error handlers.
     */
    public void onSwipeRefresh() {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            showMainProgress();

            refreshOpen();
    }

    public void autoRefresh() {
        // Reloads only when the grid adapter exists and has no items, so a grid with data is left
        // alone.
        if (openAdapter != null && openAdapter.getItemCount() == 0) {
            showMainProgress();

            refreshOpen();
        }
    }

    /**
     * After a network check, reloads the whole screen. On a connection it clears the curation list
     * and the popup flag, resets inherited data, then reruns text, adapter and gallery setup. That
     * sends both requests again. When disconnected it shows a retry popup and hides the progress
     * indicator, because no response will arrive to hide it.
     */
    public void refreshOpen() {
        openNetworkHelper.networkCheck(new OpenBaseFragment.OpenNetworkCallBack() {
            @Override
            public void isConnect() {
                if (curationList != null)
                    curationList.clear();

                isShowPopup = false;
                resetData();

                initText();
                initAdapter();
                initOpenGallery();
            }

            @Override
            public void isDisconnect() {

                PopupFragment.Builder builder = new PopupFragment.Builder();
                builder.setContentText(GlobalTextHelper.getInstance().getText("opengallery_network_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                        .build()
                        .show();
                hideMainProgress();
            }
        });
    }

    /**
     * Sends the main layout request on the io scheduler and observes it on the main thread, so the
     * handlers can touch views. Each request carries the current session key and locale. On error,
     * progress is hidden first and then the callback's onFail runs.
     */
    private void mainLayoutApiCall(CommonCallback callback) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxMainLayout(PreferenceManager.getSessionKey(), "2", LocaleUtils.getLocale(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenGalleryFragmentMainLayoutResponseConsumer(this, callback), error -> {
                    onMainLayoutError(error);
                    if (callback != null)
                        callback.onFail();
                }, OpenGalleryFragmentMainLayoutCompleteAction.INSTANCE);
    }

    /**
     * Works only on result code "IFH_0000". It rebuilds the rows from scratch by replacing the row
     * list and removing all views from the container, so a reload does not duplicate rows. Each
     * block type is then handled in order. Types not listed in the switch are skipped. onSuccess
     * runs after every block has been processed, while the per-row detail requests may still be in
     * flight. On any other code it calls onFail and hides progress.
     */
    public void onMainLayoutResponse(CommonCallback callback, Response<MainLayout> response) throws Exception {

                    String resultCode = response.body().getResult().getCode();
                    String resultMessage = response.body().getResult().getMessage();

                    if (resultCode.equals("IFH_0000")) {
                        List<MainLayoutBlocksItem> openGalleryList = response.body().getDataSet().getBlocksList();

                        curationFrameAdapterList = new ArrayList<>();
                        curationFrameLayout.removeAllViews();
                        for (int i = 0; i < openGalleryList.size(); i++) {
                            switch (openGalleryList.get(i).getBlockType()) {
                                case "UGC_SET":
                                    // The frame adapter is itself a View: it is added straight
                                    // into the container and also tracked in the list.
                                    OpenGalleryCurationFrameAdapter curationFrameAdapter = new OpenGalleryCurationFrameAdapter(getContext(), openGalleryList.get(i).getBlockText(), openGalleryList.get(i).getBlockTitle(), openGalleryList.get(i).getCurationId());
                                    curationFrameAdapterList.add(curationFrameAdapter);
                                    curationFrameLayout.addView(curationFrameAdapter);
                                    curationList.add(openGalleryList.get(i));

                                    ugcManager.addUgcMap(UgcType.C, openGalleryList.get(i).getCurationId(), Integer.parseInt(openGalleryList.get(i).getCurationId()),null);
                                    // addUgcMap on the previous line must run first, or this
                                    // lookup has no entry. Its key is "C" plus the parsed id.
                                    ugcManager.getUgcMap("C" + Integer.parseInt(openGalleryList.get(i).getCurationId())).setTotalCount(openGalleryList.get(i).getCount());

                                    // The id string that getCurationFileId derives from the
                                    // block's file list under this key is sent to the detail
                                    // request. Its response later fills and shows this row.
                                    curationDetailCall(ugcManager.getCurationFileId(openGalleryList.get(i).getFileList(), "C" + Integer.parseInt(openGalleryList.get(i).getCurationId())), openGalleryList.get(i).getCurationId());

                                    break;

                                case "LATEST_UGC":
                                    // The latest-uploads grid is shown only when the layout
                                    // contains a LATEST_UGC block. Otherwise it keeps its layout
                                    // default.
                                    blockOpenGalleryLayout.setVisibility(View.VISIBLE);
                                    break;

                                case "MAGAZINES":
                                    break;

                                case "UGC_SET_LIST":
                                    // Each banner curation gets its ugcManager entry before its
                                    // list request is sent. onCurationListResponse depends on that
                                    // entry already existing.
                                    for (MainLayoutCurationItem item : openGalleryList.get(i).getCurationList()) {
                                        ugcManager.addUgcMap(UgcType.C, item.getCurationId(), Integer.parseInt(item.getCurationId()),null);
                                        curationListCall(item.getCurationId());
                                    }
                                    topBannerAdapter = new OpenGalleryTopBannerAdapter(getContext(), openGalleryList.get(i));
                                    topBanner.setAdapter(topBannerAdapter);

                                    topBannerIndicator.setViewPager(topBanner);

                                    // Keeps up to 3 banner pages on each side of the current one
                                    // alive while the user swipes.
                                    topBanner.setOffscreenPageLimit(3);

                                    // The side padding with setClipToPadding(false) lets the
                                    // neighbouring banner pages show at the edges. The page gap is
                                    // half the padding by integer division, for example a
                                    // pageMargin of 45 px gives a gap of 22 px.
                                    final int pageMargin = DimenUtil.dpToPx(getContext(), 18.0F);
                                    topBanner.setClipToPadding(false);
                                    topBanner.setPadding(pageMargin, 0, pageMargin, 0);
                                    topBanner.setPageMargin(pageMargin / 2);

                                    topBannerAdapter.setBannerClickListener(new OpenGalleryTopBannerAdapter.BannerClickListener() {
                                        @Override
                                        public void bannerClick(MainLayoutCurationItem curation) {
                                            FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_CURATION_CLICK", "curation_id", curation.getCurationId());
                                            FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_BANNER_CLICK", "opengallery_friends_group_banner_id", "");
                                            BannerCurationFragment fragment = BannerCurationFragment.newInstance(curation);
                                            createFragment(fragment);
                                        }
                                    });
                                    break;
                            }
                        }
                        if (callback != null)
                            callback.onSuccess();
                    } else {
                        if (callback != null)
                            callback.onFail();

                        hideMainProgress();
                    }
    }

    public void onMainLayoutError(Throwable error) throws Exception {
                    error.getMessage();

                    hideMainProgress();
    }

    public static void onMainLayoutComplete() throws Exception {

    }

    /**
     * Requests the type "R" list for all content. The page size is twice threeRowPgSize, for
     * example 18 ids for a size of 9, while the grid shows only the first threeRowPgSize. lastId
     * is the cursor, and null means the first page.
     */
    private void openListCall(String lastId) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcList(PreferenceManager.getSessionKey(), "Z", "R", null, "all", ugcManager.threeRowPgSize * 2, 0, lastId,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenGalleryFragmentOpenListResponseConsumer(this), new OpenGalleryFragmentOpenListErrorConsumer(this), OpenGalleryFragmentOpenListCompleteAction.INSTANCE);
    }

    public void onOpenListResponse(Response<SocialUgcList> response) throws Exception {
                    if (response.body().getResult().getCode().equals("IFH_0000")) {
                        List<SocialUgcListFileItem> fileList = response.body().getDataSet().getFileList();
                        // The "R0" entry is created before any lookup. The lookups below use "R0",
                        // which matches type R with number 0 here.
                        ugcManager.addUgcMap(UgcType.R, null, 0, null);
                        // An empty first page hides the latest block. The detail request is
                        // skipped, so progress has to be hidden here.
                        if (fileList.isEmpty()) {
                            blockOpenGalleryLayout.setVisibility(View.GONE);
                            hideMainProgress();
                            return;
                        }
                        // The last file id is the cursor for the next page.
                        ugcManager.getUgcMap("R0").setLastId(fileList.get(fileList.size() - 1).getFileId());
                        // The server sends the total count as a string. Integer.parseInt throws on
                        // a non-numeric value, and that exception goes to the error consumer.
                        ugcManager.getUgcMap("R0").setTotalCount(Integer.parseInt(response.body().getDataSet().getCount()));
                        openListDetailCall(ugcManager.getFileId(fileList, "R0"));
                    } else {
                        hideMainProgress();
                    }
    }

    public void onOpenListError(Throwable error) throws Exception {
                    hideMainProgress();
                    error.getMessage();
    }

    public static void onOpenListComplete() throws Exception {

    }

    private void openListDetailCall(String fileId) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenGalleryFragmentOpenListDetailResponseConsumer(this), new OpenGalleryFragmentOpenListDetailErrorConsumer(this));
    }

    /**
     * The whole detail list goes into "R0", but only the first threeRowPgSize items are appended
     * to the grid. For example, with 18 received and a size of 9, the grid gets 9 and ugcManager
     * stores all 18. With 4 received, Math.min keeps 4. An empty list hides the block, and
     * subList(0, 0) appends nothing. Progress is hidden on every path.
     */
    public void onOpenListDetailResponse(Response<SocialUgcDetail> response) throws Exception {
                    if (response.body().getResult().getCode().equals("IFH_0000")) {
                        List<SocialUgcDetailFileItem> openGalleryList = response.body().getdataSet().getfileList();

                        if (openGalleryList.isEmpty()) {

                            blockOpenGalleryLayout.setVisibility(View.GONE);
                        }

                        List<SocialUgcDetailFileItem> paggingList = openGalleryList.subList(0, Math.min(openGalleryList.size(), ugcManager.threeRowPgSize));

                        ugcManager.getUgcMap("R0").addUgcList(openGalleryList);
                        // New items are inserted at the current item count, so they are appended
                        // after any existing cells.
                        openAdapter.addAllItems(paggingList, openAdapter.getItemCount());
                    } else {
                        blockOpenGalleryLayout.setVisibility(View.GONE);
                    }
                    hideMainProgress();
    }

    public void onOpenListDetailError(Throwable error) throws Exception {
                    hideMainProgress();
                    error.getMessage();
    }

    /**
     * Requests the type "C" list for one banner curation, with pgSize items and no cursor, so it
     * always starts at the first page.
     */
    private void curationListCall(String curationId) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcList(PreferenceManager.getSessionKey(), "Z", "C", curationId, "all", ugcManager.pgSize, 0, null,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenGalleryFragmentCurationListResponseConsumer(this, curationId), new OpenGalleryFragmentCurationListErrorConsumer(this), OpenGalleryFragmentCurationListCompleteAction.INSTANCE);
    }

    public void onCurationListResponse(String curationId, Response<SocialUgcList> response) throws Exception {
                    String resultCode = response.body().getResult().getCode();
                    if (resultCode.equals("IFH_0000")) {
                        List<SocialUgcListFileItem> fileList = response.body().getDataSet().getFileList();
                        // The "C" + id entry was created in the UGC_SET_LIST loop before this call
                        // was made. An empty file list throws here, and the error consumer ignores it.
                        ugcManager.getUgcMap("C" + Integer.parseInt(curationId)).setLastId(fileList.get(fileList.size() - 1).getFileId());
                        // The entry for this curation also gets its total count, parsed from the
                        // response string the same way as for the latest list.
                        ugcManager.getUgcMap("C" + Integer.parseInt(curationId)).setTotalCount(Integer.parseInt(response.body().getDataSet().getCount()));
                        curationBannerDetailCall(ugcManager.getFileId(fileList, "C" + Integer.parseInt(curationId)), curationId);
                    }
    }

    public void onCurationListError(Throwable error) throws Exception {
                    error.getMessage();
    }

    public static void onCurationListComplete() throws Exception {

    }

    private void curationBannerDetailCall(String fileId, String curationId) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenGalleryFragmentCurationBannerDetailResponseConsumer(this, curationId), new OpenGalleryFragmentCurationBannerDetailErrorConsumer(this));
    }

    /**
     * Only stores the details in this curation's ugcManager entry. No view is updated here. The
     * local curationList hides the field of the same name.
     */
    public void onCurationBannerDetailResponse(String curationId, Response<SocialUgcDetail> response) throws Exception {
                    if (response.body().getResult().getCode().equals("IFH_0000")) {
                        List<SocialUgcDetailFileItem> curationList = response.body().getdataSet().getfileList();
                        ugcManager.getUgcMap("C" + Integer.parseInt(curationId)).addCurationUgcList(curationList);
                    }
    }

    public void onCurationBannerDetailError(Throwable error) throws Exception {
                    error.getMessage();
    }

    /**
     * Sends one detail request for one UGC_SET row. Its response handler finds the row by
     * curationId.
     */
    private void curationDetailCall(String fileId, String curationId) {
        ServerApiClient.getInstance(getContext())
                .getApiInterface()
                .getRxSocialUgcDetail(PreferenceManager.getSessionKey(), fileId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenGalleryFragmentCurationDetailResponseConsumer(this, curationId), new OpenGalleryFragmentCurationDetailErrorConsumer(this), OpenGalleryFragmentCurationDetailCompleteAction.INSTANCE);

    }

    /**
     * Stores the details under "C" + id, then walks the paired lists to find the row at the index
     * where curationList holds this curationId. It appends the items to that row and makes the row
     * visible. The local curationList hides the field, which is why the loop uses
     * this.curationList. Progress is hidden after each row's response, so the first row to finish
     * hides it.
     */
    public void onCurationDetailResponse(String curationId, Response<SocialUgcDetail> response) throws Exception {
                    String resultCode = response.body().getResult().getCode();
                    String resultMessage = response.body().getResult().getMessage();

                    if (resultCode.equals("IFH_0000")) {
                        List<SocialUgcDetailFileItem> curationList = response.body().getdataSet().getfileList();
                        ugcManager.getUgcMap("C" + Integer.parseInt(curationId)).addCurationUgcList(curationList);
                        for (int i = 0; i < this.curationList.size(); i++) {
                            OpenGalleryCurationFrameAdapter frameAdapter = curationFrameAdapterList.get(i);
                            // The comparison is against the id string that was passed in when the
                            // request was made.
                            if (curationId == this.curationList.get(i).getCurationId()) {
                                frameAdapter.getCurationAdapter().addAllItems(curationList, frameAdapter.getCurationAdapter().getItemCount());
                                frameAdapter.getView().setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                    hideMainProgress();
    }

    public void onCurationDetailError(Throwable error) throws Exception {
                    error.getMessage();
                    hideMainProgress();
    }

    public static void onCurationDetailComplete() throws Exception {

    }



    /**
     * Adds a fixed 5.3 dp offset to every grid item.
     */
    private void addDecoration() {
        RecyclerView.ItemDecoration decoration = new ItemOffsetDecoration(DimenUtil.dpToPx(getContext(), 5.3f));
        openRecyclerview.addItemDecoration(decoration);
    }

    /**
     * Must run before initListener, which reads bUploadBlock to decide whether to wire the post
     * and my buttons.
     */
    private void setBlockContents() {

        bUploadBlock = AppInfoHelper.getInstance().isUploadBlock();

        postFloating.setVisibility(bUploadBlock ? View.GONE : View.VISIBLE);
        myFloating.setVisibility(bUploadBlock ? View.GONE : View.VISIBLE);
    }

    public static OpenGalleryFragment newInstance() {

        return new OpenGalleryFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Restores back-button handling and base input. When connected it empties the grid, shows
     * progress and runs a full refresh. When disconnected it does nothing, unlike refreshOpen,
     * which shows a popup. The delete and like-change lists are cleared right away, while the
     * reload is still in flight.
     */
    @Override
    public void resumeFragment() {
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        FragmentHelper.getBaseFragment().setUserInputEnabled(true);

        openNetworkHelper.networkCheck(new OpenBaseFragment.OpenNetworkCallBack() {
            @Override
            public void isConnect() {
                openAdapter.clearList();

                showMainProgress();

                refreshOpen();
            }

            @Override
            public void isDisconnect() {

            }
        });

        deleteList.clear();
        likeChangeList.clear();
    }

    @Override
    public void pauseFragment() {

    }

    @Override
    public void destroyFragment() {

    }

    /**
     * Reloads the gallery after login, since every request reads the session key from
     * PreferenceManager, and then opens the picker.
     */
    private void setLoginPost() {
        refreshOpen();
        GallerySelectFragment fragment = new GallerySelectFragment();
        createFragment(fragment);
    }

    /**
     * Reloads the gallery after login, the same way as setLoginPost, and then opens MyFragment.
     */
    final void setLoginMy() {
        refreshOpen();
        createFragment(new MyFragment());
    }

    /**
     * Logs the same login popup event as the my button's listeners, with the given result value.
     */
    private void myLoginLog(int result) {
        FirebaseLogHelper.getInstance().logEvent("OPENGALLERY_MY_LOGIN_POPUP_CLICK", "opengallery_my_login_click", result);
    }


}
