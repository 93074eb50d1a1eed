/*
 * Runs the two swipeable node carousels of the camera screen and turns each choice into calls on
 * the Unity activity: size checks, node selects, TRA downloads and event selects. init looks up
 * the views once and must come first, since every view, popup and adapter field is set by it or by
 * initDepthOne and initDepthTwo. A depth-one pick either shows the billing popup or asks Unity to
 * select the node; the reply path checks for a pending download and an optional GPS cluster match,
 * then either starts the node's content or size-checks and fills the depth-two list, whose pick
 * follows the same steps and ends in depth-three handling or a download. Unity results come back
 * through small listener and runnable objects built with this controller, and many handlers
 * re-check currentNode or currentDepthOneNode before acting. The shared state is the singleton's
 * current nodes, its refresh and init flags, the pending depth-two hook and the Common TRA list.
 */
package com.skt.massivear.view;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.BillingPopup;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.unity.OnNodeEventResultListener;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.ClusterHelper;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DeepLinkHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.PermissionManager;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.CustomCenterSnapHelper;
import com.skt.massivear.view.custom.CustomRecyclerView;
import com.skt.massivear.view.custom.ImageViewToggle;
import com.skt.massivear.view.custom.RecyclerCoverView;
import com.skt.massivear.view.custom.vplm.CenterSnapHelper;
import com.skt.massivear.view.custom.vplm.ScaleLayoutManager;
import com.skt.massivear.view.custom.vplm.ViewPagerLayoutManager;
import com.skt.massivear.view.popup.DownloadPopup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Single shared controller: every method reads and writes the same selection fields, so late async
 * results compare node ids against currentNode or currentDepthOneNode and drop themselves when the
 * user has moved on.
 */
public class DepthUIController {

    /**
     * Created lazily by getInstance and only assigned there, so selection state outlives a second
     * init call on a new view.
     */
    private static DepthUIController instance;

    Context context;

    BillingPopup billingPopup;
    DownloadPopup downloadPopup;

    CameraUIController cameraUIController;

    CustomRecyclerView depthOneRecyclerView;
    RecyclerCoverView depthTwoRecyclerView;
    View curveUI;

    private ScaleLayoutManager scaleLayoutManager;
    private CenterSnapHelper depthOneSnapHelper;
    private CustomCenterSnapHelper depthTwoSnapHelper;
    private DepthOneAdapter depthOneAdapter;
    private DepthTwoAdapter depthTwoAdapter;

    /**
     * Supplied by init and fired by resetDepthOne.
     */
    private OnDepthInitFinish depthInitFinish;

    /**
     * The two blockers' measured heights are summed in init and sent to Unity as the bottom UI
     * area; the top one is shown only while a depth-two list with visible children is on screen.
     */
    private View scrollBlockerBottom;
    private View scrollBlockerTop;

    private View view;

    private PopupFragment clusterPopup;
    private PopupFragment downloadErrorPopup;
    private BaseFragment baseFragment;

    /**
     * Set together with currentNode when a depth-one item is selected, which also clears
     * currentDepthTwoNode; updateDepthTwoItem and onDepthTwoSizeChecked compare ids with it to
     * ignore outdated work.
     */
    MenuTree.Node currentDepthOneNode;
    private MenuTree.Node currentDepthTwoNode;
    /**
     * Whichever node was selected last at either depth; download, cluster and select results act
     * only when their id still equals this node's id.
     */
    private MenuTree.Node currentNode;

    /**
     * Pending hook set by selectCustomNode for a depth-two target and cleared by
     * selectCustomDepthTwoNode; while it is non-null, depth-one reselects after a download pass
     * false as isWithResponse.
     */
    private OnDepthTwoUpdateListener depthTwoUpdateListener;
    /**
     * Set by refresh and refreshMenuTree; lets onPageSelected and selectDepthOneCurrentItem run
     * again for the same position and node, and is cleared by the first selection that gets past
     * the guards.
     */
    private boolean isRefresh;

    /**
     * Becomes true once initDepthOneAdapter has installed an adapter; selectDepthOneCurrentItem
     * does nothing before that.
     */
    private boolean hasInit = false;
    /**
     * Cleared when a selection starts and set again once the node's select reply is handled;
     * isCapturePossible falls back to it only while no depth-one node is chosen.
     */
    private boolean isCaptureReady = true;

    /**
     * Depth-two position last selected or titled; when scrolling stops on this same position, the
     * download or billing popup is brought back instead of staying dismissed.
     */
    private int lastDepthTwoItemPos;

    /**
     * Last depth-one position handled by the page listener, starting at -1 so the first page
     * always passes; selectCustomNode updates it so its own scroll is not handled a second time.
     */
    public int pastPosition = -1;

    /**
     * Set on app pause or a failed purchase download; once true, finishPurchaseDownloadTra calls
     * the callback instead of starting the next node.
     */
    private boolean isStopDownloadProgress;

    /**
     * Shared TRAs of the current depth-one node: cleared on each depth-one selection, filled once
     * by the next selectDepthOneItem, then put in front of every depth-two node's list and
     * appended to preview downloads.
     */
    private List<MenuTree.Tra> publicTraList = new ArrayList<>();

    /**
     * Node to open after the next menu tree reload instead of the previously current one;
     * refreshMenuTree clears it after reading it.
     */
    String couponNodeId = "";

    /**
     * One-shot hook run by notifyDepthTwoUpdate after the depth-two list is rebuilt, used to reach
     * a specific child once its parent's children are in the adapter.
     */
    interface OnDepthTwoUpdateListener {
        void onDepthTwoUpdate();
    }

    private DepthUIController() {

    }

    /**
     * Creates the controller on first use; later calls return the same object with all its state.
     */
    public static DepthUIController getInstance() {
        if (instance == null) {
            instance = new DepthUIController();
        }

        return instance;
    }

    public BillingPopup getBillingPopup() {
        return this.billingPopup;
    }

    public CameraUIController getCameraUIController() {
        return this.cameraUIController;
    }

    public MenuTree.Node getCurrentDepthOneNode() {
        return this.currentDepthOneNode;
    }

    public MenuTree.Node getCurrentDepthTwoNode() {
        return this.currentDepthTwoNode;
    }

    /** The node whose content was last sent to Unity. */
    public MenuTree.Node getCurrentSpawnNode() {
        return this.currentNode;
    }

    /**
     * Takes effect on the next refreshMenuTree, where the value is read once and then cleared.
     */
    public void setCouponNodeId(String couponNodeId) {
        this.couponNodeId = couponNodeId;
    }

    /**
     * 깊이 UI 그룹을 초기화 상태로 출력한다.
     */
    public void init(Context context, View view, OnDepthInitFinish onDepthInitFinish) {
        // Context, root view and finish callback are stored first because initDepthOne,
        // initDepthTwo and initDepthThree look up their views through them.
        this.context = context;
        this.view = view;
        this.depthInitFinish = onDepthInitFinish;

        // Kept for the main-screen-ready and page checks; other methods fetch the fragment from
        // FragmentHelper again each time.
        baseFragment = FragmentHelper.getBaseFragment();

        cameraUIController = new CameraUIController(view);
        scrollBlockerBottom = view.findViewById(R.id.scroll_blocker_bottom);
        scrollBlockerTop = view.findViewById(R.id.scroll_blocker_top);

        // 하단 UI 영역 높이를 Unity 에 전달
        int fullHeight = scrollBlockerBottom.getMeasuredHeight() + scrollBlockerTop.getMeasuredHeight();
        MessagingUnityPlayerActivity.getInstance().SetNativeBottomUIArea(String.valueOf(fullHeight));
        // Hidden until a depth-two list with visible children appears; updateDepthTwoItemWithFlag
        // and setVisibility turn it back on.
        scrollBlockerTop.setVisibility(View.GONE);
        // Starts the asynchronous depth-one load with a null callback, which initDepthOneAdapter
        // treats as the first load that picks a default item.
        initDepthOne(null);

        initDepthTwo();

        initDepthThree();

        // 하단
        ItemSelectViewController.getInstance().init(context, view);

        // 좌측 최상단 글씨
        TopLeftTextController.getInstance().init(view);

        // 다운로드 팝업
        downloadPopup = new DownloadPopup(context, depthOneRecyclerView, depthTwoRecyclerView);

        // 결제 팝업
        View billingPopupAnchor = view.findViewById(R.id.billing_popup_anchor);
        // Built last, after both recycler views exist; the popups live as long as this singleton
        // and are reset rather than rebuilt on a menu reload.
        billingPopup = new BillingPopup(context, billingPopupAnchor);
    }

    /**
     * 1깊이 UI 로딩 시작점
     */
    final void initDepthOne(CommonCallback callback) {
        // Each view helper is created only when missing, so a repeat call from refreshMenuTree
        // reuses the recycler, layout manager and snap helper and only replaces the page listener
        // and adapter.
        if (depthOneRecyclerView == null) {
            depthOneRecyclerView = view.findViewById(R.id.depth_1_recycler_view);
        }

        // Kept hidden until initDepthOneAdapter has bound the new list and shows it.
        depthOneRecyclerView.setVisibility(View.GONE);

        // 1) scaleLayoutManager 초기화
        if (scaleLayoutManager == null) {
            // Items are spaced 13dp apart; side items shrink to 75% scale and 80% alpha, and the
            // centered item is drawn in front.
            scaleLayoutManager = new ScaleLayoutManager(context, DimenUtil.dpToPx(context, 13f));
            scaleLayoutManager.setMinScale(0.75f);
            scaleLayoutManager.setMinAlpha(0.8f);
            scaleLayoutManager.setMoveSpeed(0.75f);
            scaleLayoutManager.setEnableBringCenterToFront(true);

            depthOneRecyclerView.setLayoutManager(scaleLayoutManager);
        }

        // 2) depthOneSnapHelper 초기화
        if (depthOneSnapHelper == null) {
            depthOneSnapHelper = new CenterSnapHelper();
            depthOneSnapHelper.attachToRecyclerView(depthOneRecyclerView);
        }

        // 3) 페이지 변경 리스너 설정
        scaleLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Ignores repeated callbacks for the position already handled, except during a
                // refresh, when the same position must be selected again after the tree reload.
                if (scaleLayoutManager.getCurrentPosition() == pastPosition && !isRefresh) {
                    return;
                }

                selectDepthOneCurrentItem(false);

                // Recorded after the selection so the next callback for the same page is dropped.
                pastPosition = scaleLayoutManager.getCurrentPosition();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // 4) 1depth 노드 TRA 사이즈 확인 후 어댑터 초기화
        List<MenuTree.Node> depthOneNodeList = MenuTreeManager.getInstance().getNodeList(1);
        // Unity checks the TRA sizes of the depth-one nodes first; the result goes to a listener
        // built with this controller and the callback, and the adapter is set up only after that.
        MessagingUnityPlayerActivity.getInstance().ContentTRASizeCheck(depthOneNodeList, 1, new DepthOneSizeCheckListener(this, callback));
    }

    /**
     * Ascending by order through subtraction: orders 3 and 5 give -2, so the node with order 3
     * comes first.
     */
    static int compareDepthOneNodes(MenuTree.Node t0, MenuTree.Node t1) {
        return t0.order - t1.order;
    }

    /**
     * Tapping the centered item acts on currentNode: a purchasable node gets a toast, a node with
     * a pending update opens the download popup, anything else triggers a capture. Any tapped item
     * is then scrolled to the center.
     */
    void onDepthOneItemClick(View view, int position) {
                if (position == scaleLayoutManager.getCurrentPosition()) {
                    if (currentNode.isPurchasable()) {
                        Toast.makeText(context, GlobalTextHelper.getInstance().getText("purchase_first_before_capture"), Toast.LENGTH_SHORT).show();
                    }
                    else if (currentNode.updateSize > 0) {
                        downloadPopup.performClick();
                    }
                    else {
                        cameraUIController.capture(false);
                    }
                }

                depthOneRecyclerView.smoothScrollToPosition(position);
    }

    void refreshDepthOne() {
        selectDepthOneCurrentItem(false);
    }

    void selectInitialDepthOne() {
        selectDepthOneCurrentItem(false);
    }

    /**
     * Signals the owner that depth-one setup is done, then replays any pending deep link.
     */
    void resetDepthOne() {
                    depthInitFinish.onFinish();
                    // Receipts the store still holds are verified again once a node is selected,
                    // which the menu refresh after a verified purchase selects again.
                    billingPopup.reverifyPurchase();

                    DeepLinkHelper.executeDeepLink();

                    // The referrer lookup runs only while the stored referrer flag is still false.
                    if (!PreferenceManager.getReferrerEvent()){
                        DeepLinkHelper.getReferrer();
                    }
    }

    /**
     * Undoes the scroll lock that initDepthOneAdapter puts on the layout manager.
     */
    void updateDepthOne() {
        scaleLayoutManager.setScrollEnabled(true);
    }

    void enableCapture() {
                cameraUIController.setCaptureReady();
    }

    /**
     * The node list is sorted in place by order, and any previous adapter is detached first so the
     * recycler never holds two.
     */
    void initDepthOneAdapter(CommonCallback callback) {
            List<MenuTree.Node> sortedDepthOneNodeList = MenuTreeManager.getInstance().getNodeList(1);
            sortedDepthOneNodeList.sort(DepthOneNodeComparator.INSTANCE);

            // depthOneAdapter 초기화
            if (depthOneAdapter != null) {
                depthOneRecyclerView.setAdapter(null);
                depthOneAdapter = null;
            }

            depthOneAdapter = new DepthOneAdapter(context, sortedDepthOneNodeList);
            depthOneAdapter.setRecyclerView(depthOneRecyclerView);
            depthOneRecyclerView.setAdapter(depthOneAdapter);
            depthOneAdapter.setOnItemClickListener(new DepthUIControllerItemClickListener(this));

            // From here on selectDepthOneCurrentItem is allowed to run.
            hasInit = true;

            depthOneRecyclerView.setVisibility(View.VISIBLE);
            // Swiping stays off until updateDepthOne turns it back on, while the delayed setup
            // steps below run.
            scaleLayoutManager.setScrollEnabled(false);

            // A null callback means the first load: pick the default node unless a deep link
            // targets a node, then run the reset step. With a callback, as in a menu reload, the
            // callback makes the selection and both are skipped.
            if (callback == null) {
                // set default item or first item
                if (!DeepLinkHelper.isDeepLinkNodeType()) {
                    int defaultSelectedIdx = 0;
                    boolean isSetDefault = false;
                    // The first node flagged default wins; flags false, false, true, true scroll
                    // to index 2, and with none flagged index 0 is used.
                    for (int i = 0; i < sortedDepthOneNodeList.size(); i++) {
                        if (sortedDepthOneNodeList.get(i).getIsDefault()) {
                            defaultSelectedIdx = i;
                            isSetDefault = true;
                            break;
                        }
                    }
                    if (isSetDefault) {
                        depthOneRecyclerView.scrollToPosition(defaultSelectedIdx);
                        // The selection is posted 100 ms after the scroll request, and the reset
                        // step follows at 500 ms.
                        new Handler().postDelayed(new DepthOneRefreshRunnable(this), 100);
                    }
                    else {
                        depthOneRecyclerView.scrollToPosition(0);
                        new Handler().postDelayed(new DepthUIControllerInitDepthOneRunnable(this), 100);
                    }
                }

                new Handler().postDelayed(new DepthOneResetRunnable(this), 500);
            }

            // 모두 로딩 끝난 후, 수동 스와이프 막은 것을 다시 활성화
            new Handler().postDelayed(new DepthOneUpdateRunnable(this), 1000);

            // Delays count from this call: swiping is re-enabled at 1000 ms and a final step runs
            // at 1500 ms, whether or not a callback was given.
            new Handler().postDelayed(new DepthUIControllerInitDepthOneRunnable2(this), 1500);

            // The callback runs synchronously here, before any of the posted steps.
            if (callback != null)
                callback.onSuccess();
    }

    /**
     * The adapter setup touches views, so it is posted to the Unity activity's UI thread together
     * with the callback.
     */
    void onDepthOneSizeChecked(CommonCallback callback, String s) {
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(new DepthUIControllerInitDepthOneCallbackRunnable(this, callback));
    }

    /**
     * 2깊이 UI 초기화
     */
    private void initDepthTwo() {
        // 2 depth recycler view 초기화
        if (depthTwoRecyclerView == null) {
            // The depth-two recycler and its scroll listener are set up only on the first call, so
            // the listener is never added twice.
            depthTwoRecyclerView = view.findViewById(R.id.depth_2_recycler_view);
            depthTwoRecyclerView.setAlphaItem(true);
            depthTwoRecyclerView.setIntervalRatio(1.15f);
            depthTwoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Depth three is hidden while the depth-two list moves and shown again in the
                    // state callback below.
                    DepthThreeViewController.getInstance().setVisibility(false);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any drag or settling motion dismisses the download popup.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        dismissDownloadPopup();
                    }
                    else {
                        // Settling back on the same item restores its popup: the download popup
                        // for a free node, otherwise the billing popup, which is also the branch
                        // taken when no depth-two node is selected yet.
                        if (depthTwoRecyclerView.getSelectedPos() == lastDepthTwoItemPos) {
                            if (currentDepthTwoNode != null && !currentDepthTwoNode.isPurchasable()) {
                                resumeDownloadPopup();
                            }
                            else {
                                billingPopup.show();
                            }
                        }
                    }
                    // Depth three returns only for a selected free node; a purchasable one keeps
                    // it hidden.
                    if (currentDepthTwoNode != null) {
                        if (!currentDepthTwoNode.isPurchasable()) {
                            DepthThreeViewController.getInstance().setVisibility(true);
                        }
                    }
                }
            });
        }
        // 곡선UI 바인딩
        if (curveUI == null) {
            curveUI = view.findViewById(R.id.depth_2_curve_ui);
        }
        // 스냅 기능
        if (depthTwoSnapHelper == null) {
            depthTwoSnapHelper = new CustomCenterSnapHelper();
            depthTwoSnapHelper.attachToRecyclerView(depthTwoRecyclerView);
        }
        // 기존 Adapter 해제
        if (depthTwoAdapter != null) {
            // Each call installs a fresh empty adapter; updateDepthTwoItemWithFlag fills it later
            // with setNodeList.
            depthTwoRecyclerView.setAdapter(null);
            depthTwoAdapter = null;
        }

        // adapter 초기화
        depthTwoAdapter = new DepthTwoAdapter(context);
        depthTwoRecyclerView.setAdapter(depthTwoAdapter);
        depthTwoRecyclerView.setOnItemSelectedListener(new DepthUIControllerInitDepthTwoSelectedListener(this));
        depthTwoAdapter.setOnItemClickListener(new DepthUIControllerInitDepthTwoItemClickListener(this));
    }

    void onDepthTwoItemSelected(int position) {
        selectDepthTwoCurrentItem(false);
    }

    void onDepthTwoItemClick(View view, int position) {
            // Tapping the selected item of a free node with a pending update opens the download
            // popup; tapping another item dismisses the popup before scrolling to it.
            if (position == depthTwoRecyclerView.getSelectedPos()) {
                if (!currentNode.isPurchasable()) {
                    if (currentNode.updateSize > 0) {
                        downloadPopup.performClick();
                    }
                }
            }
            else {
                dismissDownloadPopup();
            }

            depthTwoRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * 3깊이 UI 초기화
     */
    private void initDepthThree() {
        DepthThreeViewController.getInstance().init(context,
                view.findViewById(R.id.depth_3_layout),
                view);
    }

    /**
     * 노드 TRA 다운로드 후 노드 이벤트를 선택하고 좌측 상단 타이틀을 갱신한다.
     */
    public void startDepthTwoNode(MenuTree.Node Node) {
        // Downloads the node's TRAs through Unity with a success listener built with this same
        // node object, which may be the merged copy made by selectDepthTwoItem.
        MessagingUnityPlayerActivity.getInstance().ContentTRADownload(Node, new DepthUIControllerTraDownloadSuccessListener(this, Node), DepthTwoNodeFailListener.INSTANCE, null);

        // Resets the item-select toggle right away, without waiting for the download.
        ItemSelectViewController.getInstance().resetToggle();
    }

    /**
     * After the download, asks Unity to select the node's event; a failed event select is ignored.
     */
    void onDepthTwoNodeDownloadSuccess(MenuTree.Node Node, String s) {
        MessagingUnityPlayerActivity.getInstance().ContentNodeEventSelect(Node, new OnNodeEventResultListener() {
            @Override
            public void onNodeEventFail(String s) {
            }

            @Override
            public void onNodeEventSuccess(String s) {
                // BASE Fragment 페이지가 아닐 시 사운드 OFF
                if (FragmentHelper
                        .getBaseFragment()
                        .getViewPager()
                        .getCurrentItem() != 1) {
                    // Sound is turned off when the base view pager is on any page other than 1.
                    MessagingUnityPlayerActivity.getInstance().ContentSoundOff();
                }

                // 콘텐츠 워터마크 표시
                if (currentDepthOneNode.id.equals(AppInfoHelper.getInstance().getContentsId())) {
                    // The watermark is loaded only when the depth-one node id matches the
                    // configured contents id; the thumbnail call shows a 10% size version first.
                    Glide.with(context)
                            .load(AppInfoHelper.getInstance().getContentsWatermarkPath())
                            .thumbnail(0.1f)
                            .into(FragmentHelper.getBaseFragment().getContentsWatermark());
                }

                // View work is posted to the UI thread; 500 ms later the first depth-three toggle
                // is selected, only for AN2 nodes with a non-empty toggle list and no recording in
                // progress.
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                    // 카메라 녹화 중이 아닐 경우에만 첫 번째 아이템 선택
                    new Handler().postDelayed(() -> {
                        List<ImageViewToggle> _ivtList = DepthThreeViewController.getInstance().getIvtList();
                        if ("AN2".equals(Node.type)) {
                            if (_ivtList != null && !_ivtList.isEmpty()) {
                                if (!cameraUIController.isRecording()) {
                                    _ivtList.get(0).setSelected(true);
                                }
                            }
                        }
                    }, 500);
                    // 좌측 상단 Depth2 타이틀 등장
                    TopLeftTextController.getInstance().updateText(Node);
                });
            }
        });
    }

    static void onDepthTwoNodeDownloadFail(String s) {
    }

    /**
     * Selects with a response requested, the form used by page changes and refreshDepthOne.
     */
    private void selectDepthOneCurrentItem(boolean isEveryTime) {
        selectDepthOneCurrentItem(isEveryTime, true);
    }

    /**
     * 1depth 현재 아이템을 선택한다.
     */
    private void selectDepthOneCurrentItem(boolean isEveryTime, boolean isWithResponse) {
        // Both gates return silently: before the main screen is ready or before the adapter
        // exists, nothing is selected and isRefresh stays set.
        if(!baseFragment.getIsMainScreenReady()) {
            return;
        }
        if(!hasInit) {
            return;
        }

        // Item selection is closed and both watermarks hidden even when the node is skipped
        // further down.
        ItemSelectViewController.getInstance().close();
        FragmentHelper.getBaseFragment().getJumpWatermark().setVisibility(View.GONE);
        FragmentHelper.getBaseFragment().getContentsWatermark().setVisibility(View.GONE);

        // 1) recyclerview 로부터 현재 position 가져오기
        int position = scaleLayoutManager.getCurrentPosition();

        // 2) adapter로부터 현재 등록된 node data 가져오기
        MenuTree.Node adapterNode = depthOneAdapter.getNode(position);
        // A position with no node in the adapter, such as an empty list, ends the selection.
        if (adapterNode == null)
            return;

        // The node is looked up again in the tree by id, and the tree's object is the one stored
        // and changed below.
        MenuTree.Node Node = MenuTreeManager.getInstance().getNode(adapterNode.id);

        // Nodes not yet checked are skipped without any further UI change.
        if (!Node.isChecked) {
            final String message = "### Depth 1 Unchecked\n"
                    + "Unchecked node id: " + Node.id;
            return;
        }

        // The same node is handled again only during a refresh or when isEveryTime is true, as
        // after a download or a custom selection.
        if(currentDepthOneNode != null) {
            if (Node.id.equals(currentDepthOneNode.id) && (!isRefresh && !isEveryTime)) {
                return;
            }
        }

        // The refresh flag is consumed by the first selection that gets this far.
        if(isRefresh) {
            isRefresh = false;
        }

        // 위 1d recycler view 에서 선택한 노드
        Node.isChildVisible = "N";
        // Child visibility starts hidden and the depth-two node is cleared;
        // updateDepthTwoItemWithFlag sets the flag again once the children are known.
        currentDepthOneNode = Node;
        currentNode = Node;
        currentDepthTwoNode = null;

        // 다운로드 텍스트 설정
        if (downloadPopup != null) {
            downloadPopup.setNode(Node);
            dismissDownloadPopup();
        }

        // Debug View
        final String message = "TARGET DEPTH 1 NODE ID : " + Node.id;

        FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", Node.id);

        // The depth-two list, curve and depth-three row are hidden and capture is blocked until
        // the select reply is handled.
        depthTwoRecyclerView.setVisibility(View.GONE);
        curveUI.setVisibility(View.GONE);
        isCaptureReady = false;

        closeClusterPopup();
        TopRightMenuController.getInstance().setActiveButtonVisibility(false);

        DepthThreeViewController.getInstance().setVisibility(false);
        DepthThreeViewController.getInstance().setLastVisibilityState(false);
        // Clearing here lets the next selectDepthOneItem refill the shared TRAs from this node.
        publicTraList.clear();

        // 결제가 필요한 노드일 시 결제 팝업
        if(Node.isPurchasable()) {
            // A purchasable node stops here with the billing popup; a free one is sent to Unity,
            // with isWithResponse kept in the select listener.
            billingPopup.setNode(Node);
            billingPopup.show();
        }
        else {
            billingPopup.hide();

            MessagingUnityPlayerActivity.getInstance().ContentNodeSelect(Node, new DepthUIControllerNodeSelectListener(this, Node, isWithResponse));
        }
    }

    /**
     * True only for a traTag exactly equal to Common TRA.
     */
    static boolean matchesCommonTra(MenuTree.Tra tra) {
        return "Common TRA".equals(tra.traTag);
    }

    /**
     * Starts the node only if it is still current, so a late result for an abandoned selection
     * starts nothing.
     */
    void onDepthOneSelectSuccess(MenuTree.Node Node) {
                            // check current node id with this node id.
                            if (currentNode.id.equals(Node.id)) {
                                startDepthOneNode(Node);
                            }
    }

    /**
     * Compares the user's location with the node's cluster before continuing.
     */
    void onDepthOneClusterLoaded(MenuTree.Node Node) {
                        compareCluster(Node, new DepthOneSelectCallback(this, Node));
    }

    /**
     * Handles Unity's reply to a depth-one select; s is compared as a node id, and the reply is
     * dropped when it names another node while a purchasable node is selected.
     */
    void selectDepthOneItem(String s, MenuTree.Node Node, boolean isWithResponse) {
                // 다른 노드로 바뀐 뒤 결제 필요 노드가 선택되어 있으면 무시
                if (currentDepthOneNode != null && !TextUtils.isEmpty(s)
                        && !currentDepthOneNode.id.equals(s) && currentDepthOneNode.isPurchasable()) {
                    return;
                }

                // Filled only while empty, so the first reply after a depth-one selection fixes
                // the shared list for all its depth-two nodes.
                if (publicTraList.isEmpty()) {
                    publicTraList.addAll(Node.traList
                            .stream()
                            .filter((Predicate<MenuTree.Tra>) DepthUIControllerSelectDepthOneFilterPredicate.INSTANCE)
                            .collect(Collectors.toList()));
                }

                TopRightMenuController.getInstance().update(Node);
                TopRightMenuController.getInstance().setActiveButtonVisibility(true);
                DepthThreeViewController.getInstance().update(MenuTreeManager.getInstance().getNodeList(3, Node.id));
                DepthThreeViewController.getInstance().setLastVisibilityState(true);
                if (!cameraUIController.isRecording()) {
                    DepthThreeViewController.getInstance().setVisibility(true);
                }
                isCaptureReady = true;

                // A node with a pending update stops here; checkTraDownload has already requested
                // the preview and either started the download or prepared the popup.
                if (checkTraDownload(Node, 1)) {
                    return;
                }

                List<MenuTree.Node> nodeList = MenuTreeManager.getInstance().getNodeList(2, Node.id);
                // 하위 depth 없이 TRA 만 있는 노드
                if (!Node.traList.isEmpty() && nodeList.size() == 0) {
                    // The cluster path applies only when the node has a cluster and the GPS
                    // preference is on; a missing permission or GPS turned off shows a popup and
                    // stops, otherwise the cluster is fetched and the callback continues later.
                    if (checkCluster(Node) && PreferenceManager.getGPSUse()) {
                        if (checkGpsPermission()) {
                            return;
                        }
                        if (!checkUserGpsEnabled()) {
                            return;
                        }
                        getCluster(Node, new DepthUIControllerSelectDepthOneItemCallback(this, Node));
                        return;
                    }
                    startDepthOneNode(Node);
                }
                else {
                    updateDepthTwoItem(Node.id, isWithResponse);
                }

                // Reached only on the direct start and the depth-two paths; the download and
                // cluster paths return before it.
                ItemSelectViewController.getInstance().resetToggle();
    }

    void onDepthOneNodeSelected(MenuTree.Node Node, boolean isWithResponse, String s) {
            // Posts the reply handling to the UI thread with the returned string, the node and the
            // response flag.
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(new DepthOneSelectRunnable(this, s, Node, isWithResponse));
    }

    /**
     * Marks the refresh, updates the title and toggle text, unloads the Unity content, then
     * reloads the menu tree.
     */
    public void refresh() {
        isRefresh = true;
        refreshLeftTopTitle();
        cameraUIController.refreshToggleText();
        MessagingUnityPlayerActivity.getInstance().ContentUnload();
        refreshMenuTree();
    }

    /**
     * Downloads the TRAs of a depth-one node that has content but no depth-two children; the title
     * updates at once instead of after the download.
     */
    private void startDepthOneNode(MenuTree.Node Node) {
        MessagingUnityPlayerActivity.getInstance().ContentTRADownload(Node, new DepthUIControllerStartDepthOneNodeDownloadListener(this, Node), DepthOneNodeFailListener.INSTANCE, null);

        // 좌측 상단 Depth1 타이틀 등장
        if (!TextUtils.isEmpty(Node.title)) {
            TopLeftTextController.getInstance().updateText(Node);
        }
    }

    /**
     * Selects the node's event in Unity after the download; both outcomes are ignored.
     */
    void onDepthOneNodeDownloadSuccess(MenuTree.Node Node, String s) {
            MessagingUnityPlayerActivity.getInstance().ContentNodeEventSelect(Node, new OnNodeEventResultListener() {
                @Override
                public void onNodeEventFail(String s) {
                }

                @Override
                public void onNodeEventSuccess(String s) {
                }
            });
    }

    static void onDepthOneNodeDownloadFail(String s) {
    }

    /**
     * Resumes the download popup only for a free current node.
     */
    public void resumeDownloadPopup() {
        if (currentNode != null) {
            if (!currentNode.isPurchasable()) {
                if (downloadPopup != null) {
                    downloadPopup.resume();
                }
            }
        }
    }

    /**
     * Shows a refreshed billing popup only for a purchasable current node.
     */
    public void resumeBillingPopup() {
        if (currentNode != null) {
            if (currentNode.isPurchasable()) {
                if (billingPopup != null) {
                    billingPopup.showRefreshed();
                }
            }
        }
    }

    public void refreshDownloadPopup() {
        if (downloadPopup != null) {
            downloadPopup.setTextData();
        }
    }

    public void dismissDownloadPopup() {
        if (downloadPopup != null) {
            downloadPopup.dismiss();
        }
    }

    public void dismissBillingPopup() {
        if (billingPopup != null) {
            billingPopup.hide();
        }
    }

    private void closeClusterPopup() {
        if (clusterPopup != null) {
            clusterPopup.close();
        }
    }

    /**
     * With a depth-one node chosen, capture depends only on its camMode, and any value other than
     * R allows it; isCaptureReady answers only before the first depth-one selection.
     */
    public boolean isCapturePossible() {
        if (currentDepthOneNode != null) {
            return !currentDepthOneNode.camMode.equals("R");
        }
        return isCaptureReady;
    }

    /**
     * Showing restores the depth-two list, curve and top blocker at full alpha only when the
     * depth-one node has visible children; hiding hides all of them. The camera controls follow
     * the same flag.
     */
    public void setVisibility(boolean show) {
        if (show) {
            depthOneRecyclerView.setVisibility(View.VISIBLE);
            scrollBlockerBottom.setVisibility(View.VISIBLE);

            if (currentDepthOneNode != null) {
                if (currentDepthOneNode.getIsChildVisible()) {
                    depthTwoRecyclerView.setVisibility(View.VISIBLE);
                    depthTwoRecyclerView.setAlpha(1f);
                    curveUI.setVisibility(View.VISIBLE);
                    curveUI.setAlpha(1f);
                    scrollBlockerTop.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            depthOneRecyclerView.setVisibility(View.GONE);
            depthTwoRecyclerView.setVisibility(View.GONE);
            curveUI.setVisibility(View.GONE);

            scrollBlockerBottom.setVisibility(View.GONE);
            scrollBlockerTop.setVisibility(View.GONE);
        }

        cameraUIController.setVisibility(show);
    }

    /**
     * Selects again whichever node is current, at either depth.
     */
    public void selectCustomNode() {
        selectCustomNode(currentNode.id);
    }

    public void selectCustomNode(MenuTree.Node node) {
        selectCustomNode(node.id);
    }

    /**
     * Selects a node by id from outside the carousels, as after a reload or for a coupon; ids not
     * found in the tree are ignored.
     */
    public void selectCustomNode(String nodeId) {
        MenuTree.Node node = MenuTreeManager.getInstance().getNode(nodeId);
        if (node == null) {
            return;
        }

        // A depth-one target is scrolled into place and selected at once with isEveryTime, so it
        // is handled even when already current.
        if (node.depth == 1) {
            int position = depthOneAdapter.getNodeIdPositionMap().get(nodeId);
            depthOneRecyclerView.scrollToPosition(position);
            // Recording the position keeps the page listener from selecting the same page again.
            pastPosition = scaleLayoutManager.getCurrentPosition();
            selectDepthOneCurrentItem(true);
        }
        else if (node.depth == 2) {
            MenuTree.Node parentNode = MenuTreeManager.getInstance().getParentNode(node);
            if (parentNode == null)
                return;

            // 2depth 목록이 갱신된 후 대상 노드 선택
            depthTwoUpdateListener = new DepthUIControllerSelectCustomNodeListener(this, nodeId);

            // A depth-two target first selects its parent with isWithResponse false, and the child
            // is chosen later through the depthTwoUpdateListener stored above.
            int position = depthOneAdapter.getNodeIdPositionMap().get(parentNode.id);
            depthOneRecyclerView.scrollToPosition(position);
            selectDepthOneCurrentItem(true, false);
        }
    }

    /**
     * Scrolls the depth-two list to the target, selects it and clears the one-shot hook so later
     * rebuilds do not repeat it.
     */
    void selectCustomDepthTwoNode(String nodeId) {
                int depthTwoPosition = depthTwoAdapter.getNodeIdPositionMap().get(nodeId);
                depthTwoRecyclerView.scrollToPosition(depthTwoPosition);
                selectDepthTwoCurrentItem(true);
                depthTwoUpdateListener = null;
    }

    /**
     * If the requested id no longer matches the current depth-one node, the current node is used
     * instead, unless that node still needs a download, in which case nothing is loaded.
     */
    private void updateDepthTwoItem(String nodeId, boolean forceRefresh) {
        if (!currentDepthOneNode.id.equals(nodeId)) {
            if (checkTraDownload(currentDepthOneNode, 1)) {
                return;
            }
            else {
                nodeId = currentDepthOneNode.id;
            }
        }

        String finalNodeId = nodeId;
        // Only unchecked depth-two nodes are sent for a size check; the listener keeps the
        // depth-one id and forceRefresh for the result.
        List<MenuTree.Node> nodeList = MenuTreeManager.getInstance().getUncheckedNodeList(2, finalNodeId);
        MessagingUnityPlayerActivity.getInstance().ContentTRASizeCheck(nodeList, 2, new DepthUIControllerUpdateDepthTwoItemResultListener(this, finalNodeId, forceRefresh));
    }

    /**
     * Same ascending order rule as compareDepthOneNodes.
     */
    static int compareDepthTwoNodes(MenuTree.Node t0, MenuTree.Node t1) {
        return t0.order - t1.order;
    }

    /**
     * Selects the centered depth-two item and fades the list and curve in from the zero alpha set
     * while filling, unless recording or the children are hidden.
     */
    void selectScrolledDepthTwoItem() {
                                selectDepthTwoCurrentItem(false);
                                if (!cameraUIController.isRecording() && currentDepthOneNode.getIsChildVisible()) {
                                    depthTwoRecyclerView.setAlpha(1f);
                                    curveUI.setAlpha(1f);
                                }
    }

    /**
     * Runs after a delay, so it first confirms that the centered depth-one node is still the one
     * whose children were loaded before scrolling to the chosen position.
     */
    void updateDepthTwoItemLater(String finalNodeId, int finalPosition) {
                            MenuTree.Node depthOneNode = depthOneAdapter.getNode(scaleLayoutManager.getCurrentPosition());
                            if (depthOneNode == null) {
                                return;
                            }
                            // 그 사이 1depth 선택이 바뀌었으면 무시
                            if (!finalNodeId.equals(depthOneNode.id)) {
                                return;
                            }

                            depthTwoRecyclerView.scrollToPosition(finalPosition);
                            new Handler().postDelayed(new DepthUIControllerUpdateDepthTwoItemRunnable(this), 50);
    }

    /**
     * Runs the pending custom-selection hook, if any, and then fades the list in under the same
     * recording and visibility rule.
     */
    void notifyDepthTwoUpdate() {
                            if (depthTwoUpdateListener != null) {
                                depthTwoUpdateListener.onDepthTwoUpdate();
                                if (!cameraUIController.isRecording() && currentDepthOneNode.getIsChildVisible()) {
                                    depthTwoRecyclerView.setAlpha(1f);
                                    curveUI.setAlpha(1f);
                                }
                            }
    }

    /**
     * Fills the depth-two adapter with the node's children in order and shows them at zero alpha,
     * so they appear only when the later step fades them in.
     */
    void updateDepthTwoItemWithFlag(String finalNodeId, boolean forceRefresh) {
                List<MenuTree.Node> nodeList1 = MenuTreeManager.getInstance().getNodeList(2, finalNodeId);
                if(nodeList1.size() > 0) {
                    nodeList1.sort(DepthUIControllerDepthTwoComparator.INSTANCE);
                    depthTwoAdapter.setNodeList(nodeList1);
                    depthTwoRecyclerView.setVisibility(View.VISIBLE);
                    depthTwoRecyclerView.setAlpha(0f);
                    curveUI.setVisibility(View.VISIBLE);
                    curveUI.setAlpha(0f);

                    // A single child without a thumbnail counts as no visible depth two: one child
                    // with an empty thumbnail hides the list's top blocker and marks the parent N,
                    // while two children, or one with a thumbnail, mark it Y.
                    if (nodeList1.size() == 1 && TextUtils.isEmpty(nodeList1.get(0).thumbnail)) {
                        // 하위 depth 숨김
                        currentDepthOneNode.isChildVisible = "N";
                        scrollBlockerTop.setVisibility(View.GONE);
                    }
                    else {
                        // 하위 depth 표시
                        currentDepthOneNode.isChildVisible = "Y";
                        scrollBlockerTop.setVisibility(View.VISIBLE);
                    }

                    // With forceRefresh the list jumps to the first purchasable child, or index 0
                    // when there is none; children free, paid, paid give position 1.
                    if (forceRefresh) {
                        int position = 0;
                        MenuTree.Node targetForceRefreshItem = nodeList1.stream().filter(n -> n.isPurchasable()).findFirst().orElse(null);
                        if (targetForceRefreshItem != null) {
                            position = nodeList1.indexOf(targetForceRefreshItem);
                        }

                        final int finalPosition = position;
                        new Handler().postDelayed(new DepthTwoUpdateRunnable(this, finalNodeId, finalPosition), 50);
                    }
                    else {
                        new Handler().postDelayed(new DepthUIControllerRefreshDepthTwoItemRunnable(this), 50);
                    }

                }
                else {
                    // With no children the list and curve stay at zero alpha and the depth-one
                    // node is marked as having none visible.
                    depthTwoRecyclerView.setAlpha(0f);
                    curveUI.setAlpha(0f);
                    currentDepthOneNode.isChildVisible = "N";
                }
    }

    /**
     * Drops the result if another depth-one node was selected while Unity checked sizes; otherwise
     * fills the list on the UI thread.
     */
    void onDepthTwoSizeChecked(String finalNodeId, boolean forceRefresh, String s) {
            if (!currentDepthOneNode.id.equals(finalNodeId)) {
                return;
            }

            MessagingUnityPlayerActivity.getInstance().runOnUiThread(new DepthTwoUpdateFlagRunnable(this, finalNodeId, forceRefresh));
    }

    /**
     * Selects the centered depth-two item; unlike depth one, there is no guard against the node
     * already being current.
     */
    private void selectDepthTwoCurrentItem(boolean force) {
        TopLeftTextController.getInstance().resetText();
        ItemSelectViewController.getInstance().close();

        int position = depthTwoRecyclerView.getSelectedPos();
        // Stored before the null check, so the scroll listener compares against this position even
        // when it holds no node.
        lastDepthTwoItemPos = position;
        MenuTree.Node adapterNode = depthTwoAdapter.getNode(position);
        if (adapterNode == null)
            return;

        // left top title update.
        if (!TextUtils.isEmpty(adapterNode.title)) {
            MenuTree.Node titleNode = adapterNode;
            // Without a thumbnail the title comes from currentNode, which still holds the previous
            // selection at this point.
            if (adapterNode.thumbnail == null && currentNode != null) {
                titleNode = currentNode;
            }
            TopLeftTextController.getInstance().updateText(titleNode);
        }

        MenuTree.Node Node = MenuTreeManager.getInstance().getNode(adapterNode.id);

        // An unchecked node stops here, after the title has already been updated.
        if (!Node.isChecked) {
            final String message = "### Depth 2 Unchecked\n"
                    + "Unchecked node id: " + adapterNode.id;
            return;
        }

        FirebaseLogHelper.getInstance().logEvent("AFX_SELECTED", "node_id", Node.id);

        // Debug View
        final String message = "TARGET DEPTH 2 NODE ID : " + Node.id;

        currentDepthTwoNode = Node;
        currentNode = Node;
        downloadPopup.setNode(Node);

        isCaptureReady = false; // detection lost

        closeClusterPopup();

        // A purchasable child hides depth three, destroys the Unity object and shows billing; a
        // free one hides billing, resets the item toggle to its left choice and asks Unity to
        // select the node along with its list position.
        if(Node.isPurchasable()) {
            DepthThreeViewController.getInstance().setVisibility(false);
            DepthThreeViewController.getInstance().setLastVisibilityState(false);
            MessagingUnityPlayerActivity.getInstance().ContentObjectDestroy();

            billingPopup.setNode(Node);
            billingPopup.show();
        }
        else {
            billingPopup.hide();
            if(ItemSelectViewController.getInstance().getItemSelectToggle() != null)
                ItemSelectViewController.getInstance().getItemSelectToggle().switchToLeftChoice();
            MessagingUnityPlayerActivity.getInstance().ContentNodeSelect(Node, new DepthUIControllerSelectDepthTwoNodeListener(this, position, Node));
        }
    }

    /**
     * Keeps every Tra whose traTag is not exactly Preview TRA.
     */
    static boolean matchesSelectedDepthTwoTra(MenuTree.Tra tra) {
        return !"Preview TRA".equals(tra.traTag);
    }

    /**
     * Goes on to depth-three handling only if the node is still current.
     */
    void onDepthTwoSelectSuccess(MenuTree.Node Node) {
                        // check current node id with this node id.
                        if (currentNode.id.equals(Node.id)) {
                            checkSelectedDepthThreeNode(Node);
                        }
    }

    void onDepthTwoClusterLoaded(MenuTree.Node Node) {
                    compareCluster(Node, new DepthUIControllerSelectDepthTwoItemCallback(this, Node));
    }

    /**
     * Handles the select reply for depth two; the early return works like selectDepthOneItem but
     * checks currentDepthTwoNode.
     */
    void selectDepthTwoItem(String s, int position, MenuTree.Node Node) {
                // 다른 노드로 바뀐 뒤 결제 필요 노드가 선택되어 있으면 무시
                if (currentDepthTwoNode != null && !TextUtils.isEmpty(s)
                        && !currentDepthTwoNode.id.equals(s) && currentDepthTwoNode.isPurchasable()) {
                    return;
                }

                // The menu and depth-three row read the adapter node at the stored position rather
                // than the node passed in.
                TopRightMenuController.getInstance().update(depthTwoAdapter.getNode(position));
                if (depthTwoAdapter.getNode(position) != null) {
                    DepthThreeViewController.getInstance()
                            .update(MenuTreeManager.getInstance().getNodeList(3, depthTwoAdapter.getNode(position).id));
                }
                DepthThreeViewController.getInstance().setLastVisibilityState(true);
                ItemSelectViewController.getInstance().doListUpdate();
                if (!cameraUIController.isRecording()) {
                    DepthThreeViewController.getInstance().setVisibility(true);
                }
                isCaptureReady = true;

                // As at depth one, a pending update ends the path here.
                if (checkTraDownload(Node, 2)) {
                    return;
                }

                // 공용 TRA 를 앞에 두고 Preview TRA 는 제외
                List<MenuTree.Tra> traList = Node.traList
                        .stream()
                        .filter((Predicate<MenuTree.Tra>) DepthTwoSelectedTraPredicate.INSTANCE)
                        .collect(Collectors.toList());
                // The selection goes on with a copy whose list is rewritten: the one-depth Common
                // TRAs first, then its own TRAs without any Preview TRA. The tree's node keeps its
                // own list, so a later selection starts from it again.
                MenuTree.Node treeNode = Node;
                Node = new MenuTree.Node();
                Node.copyFrom(treeNode);
                Node.traList.clear();
                Node.traList.addAll(publicTraList);
                Node.traList.addAll(traList);

                // The cluster check and everything after it use the merged copy, so the started
                // content includes the shared TRAs.
                if (checkCluster(Node) && PreferenceManager.getGPSUse()) {
                    if (checkGpsPermission()) {
                        return;
                    }
                    if (!checkUserGpsEnabled()) {
                        return;
                    }
                    getCluster(Node, new DepthUIControllerSelectDepthTwoNodeCallback(this, Node));
                    return;
                }
                checkSelectedDepthThreeNode(Node);
    }

    void onDepthTwoNodeSelected(int position, MenuTree.Node Node, String s) {
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(new DepthUIControllerSelectDepthTwoItemRunnable(this, s, position, Node));
    }

    /**
     * AN2 nodes with a description go to the item-select controller for a TRA list merge; every
     * other node, and an AN2 node without a description, is downloaded and started.
     */
    private void checkSelectedDepthThreeNode(MenuTree.Node node) {
        if("AN2".equals(node.type)) {
            if (!TextUtils.isEmpty(node.desc)) {
                ItemSelectViewController.getInstance().costumeNodeTRAListMerge(node);
            } else {
                startDepthTwoNode(node);
            }
        }
        else {
            startDepthTwoNode(node);
        }
    }

    private boolean checkCluster(MenuTree.Node node) {
        return ClusterHelper.getInstance()
                .hasCluster(node);
    }

    /**
     * Returns true whenever the node has a pending update, telling the caller to stop. The node
     * downloads by itself when dnPopupMode is H, or N with updateSize below 30; updateSize 29
     * downloads at once, 30 shows the popup.
     */
    private boolean checkTraDownload(MenuTree.Node node, int depth) {
        if (node.updateSize > 0) {
            final String message = "Download needed node id : "
                    + node.id;
            final String message2 = "update size: "
                    + node.updateSize;

            DepthThreeViewController.getInstance().reset();

            boolean isAutoDownload = false;
            if (node.dnPopupMode.equals("H"))
                isAutoDownload = true;
            else if (node.dnPopupMode.equals("N"))
                if (node.updateSize < 30)
                    isAutoDownload = true;

            // Preview content is requested in both branches, before the download or the popup.
            previewContentsLoad(node);

            if (isAutoDownload) {
                downloadTra(node, depth);
                return true;
            }

            // update text
            if (!TextUtils.isEmpty(node.title)) {
                TopLeftTextController.getInstance().updateText(node);
            }

            downloadPopup.init();
            // Clicking the popup starts the download for this node at this depth.
            downloadPopup.setOnClickListener(new CheckTraDownloadClickListener(this, node, depth));

            // The popup is shown only when the main screen is ready, the pager is on page 1, the
            // base fragment is on top and the requested depth equals the current node's depth; it
            // sits 15dp above the depth-one list or 5dp above the depth-two list.
            if(baseFragment.getIsMainScreenReady()) {
                if (baseFragment.getCurrentItem() == 1) {
                    if (FragmentHelper.isLastFragmentBase()) {
                        if (currentNode.updateSize > 0) {
                            if (depth == 1 && currentNode.depth == 1) {
                                int h = DimenUtil.dpToPx(context, 15);
                                downloadPopup.setAnchor(depthOneRecyclerView, -h);
                                downloadPopup.showOnAnchor(depthOneRecyclerView, 1, 0, 0, -h);
                            }
                            else if (depth == 2 && currentNode.depth == 2) {
                                int h = DimenUtil.dpToPx(context, 5);
                                downloadPopup.setAnchor(depthTwoRecyclerView, -h);
                                downloadPopup.showOnAnchor(depthTwoRecyclerView, 1, 0, 0, -h);
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs after a popup-started download: the tree's update size is refreshed from the returned
     * id, depth-one icons and a lone hidden child are updated, and the current node is selected
     * again.
     */
    void finishCheckTraDownload(String s, int depth) {
                                                MenuTree.Node updatedNode = MenuTreeManager.getInstance().setNodeUpdateSize(s);
                                                if (depth == 1) {
                                                    depthOneAdapter.updateNode(updatedNode);
                                                    markChildAsUnchecked(updatedNode);
                                                    depthOneRecyclerView.forceUpdateIconStatus();
                                                }

                                                downloadPopup.onDownloadSuccess(s);

                                                if (depth == 1) {
                                                    // A finished download for a node the user has left
                                                    // changes no selection.
                                                    if (!s.equals(currentNode.id)) {
                                                        return;
                                                    }
                                                    // The response flag is off while a custom depth-two
                                                    // selection is pending.
                                                    selectDepthOneCurrentItem(true, depthTwoUpdateListener == null);
                                                }
                                                else if (depth == 2) {
                                                    depthTwoAdapter.notifyDataSetChanged();
                                                    selectDepthTwoCurrentItem(true);
                                                }
    }

    void onCheckTraDownloadSuccess(int depth, String s) {
                                    MessagingUnityPlayerActivity.getInstance()
                                            .runOnUiThread(new DepthUIControllerTraDownloadRunnable(this, s, depth));
    }

    /**
     * Shows the shared network error popup and stops the popup's progress display.
     */
    void showCheckTraDownloadError() {
                                            getDownloadErrorPopup().show();
                                            downloadPopup.stopDownload();
    }

    /**
     * Errors for nodes the user has left are not shown.
     */
    void onCheckTraDownloadFail(String s) {
                                    if (currentNode.id.equals(s)) {
                                        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new DepthUIControllerCheckTraDownloadRunnable(this));
                                    }
    }

    void checkTraDownloadProgress(String id, int isPartial, double downloadedBytes, double totalMediaSizeBytes, double payloadSize, float progress) {
                                    downloadPopup.onProgress(id, progress);
    }

    /**
     * Logs the click, switches the popup into its download state and starts the Unity download
     * with progress reported to the popup.
     */
    void onCheckTraDownloadClick(MenuTree.Node node, int depth, View v) {
                FirebaseLogHelper.getInstance().logEvent("DOWNLOAD_POPUP_CLICK", "node_id", node.id);
                downloadPopup.startDownload();

                MessagingUnityPlayerActivity.getInstance()
                        .ContentTRADownload(node, new CheckTraDownloadSuccessListener(this, depth),
                                new DepthUIControllerTraDownloadFailListener(this),
                                new CheckTraProgressListener(this));
    }

    /**
     * Automatic download path: Unity downloads the node while the adapter at its depth shows the
     * download state.
     */
    private void downloadTra(MenuTree.Node node, int depth) {
        MessagingUnityPlayerActivity.getInstance().ContentTRADownload(node,
                new DepthUIControllerDownloadTraSuccessListener(this, node, depth),
                new DepthUIControllerDownloadTraFailListener(this, node),
                null);

        if (depth == 1) {
            depthOneAdapter.startDownload(node);
        }
        else if (depth == 2) {
            depthTwoAdapter.startDownload(node);
        }
    }

    /**
     * The adapter indicator is stopped for any node, but the toast and reselect follow only when s
     * is still the current node id.
     */
    void finishDownloadTra(MenuTree.Node node, String s, int depth, MenuTree.Node updatedNode) {
                                if (node.depth == 1) {
                                    depthOneAdapter.stopDownload(node);
                                }
                                else if (node.depth == 2) {
                                    depthTwoAdapter.stopDownload(node);
                                }

                                if (!s.equals(currentNode.id)) {
                                    return;
                                }

                                // Nodes in state P or E announce completion with a toast whose
                                // message pattern gets the title as argument 0.
                                if ("P".equals(node.nodeState) || "E".equals(node.nodeState)) {
                                    String toastText = new MessageFormat(GlobalTextHelper.getInstance().getText("billing_toast_download_complete"))
                                            .format(new Object[]{node.title});
                                    Toast.makeText(context, "" + toastText, Toast.LENGTH_SHORT).show();
                                }

                                if (depth == 1) {
                                    depthOneAdapter.updateNode(updatedNode);
                                    markChildAsUnchecked(updatedNode);
                                    selectDepthOneCurrentItem(true, depthTwoUpdateListener == null);
                                    depthOneRecyclerView.forceUpdateIconStatus();
                                }
                                else if (depth == 2) {
                                    selectDepthTwoCurrentItem(true);
                                }
    }

    /**
     * The tree's update size is refreshed before the UI work is posted, and the updated node goes
     * along with it.
     */
    void onDownloadTraSuccess(MenuTree.Node node, int depth, String s) {
                    MenuTree.Node updatedNode = MenuTreeManager.getInstance().setNodeUpdateSize(node.id);
                    MessagingUnityPlayerActivity.getInstance()
                            .runOnUiThread(new DepthUIControllerDownloadTraRunnable(this, node, s, depth, updatedNode));
    }

    /**
     * Shows the error popup and stops the adapter indicator at the node's depth.
     */
    void showDownloadTraError(MenuTree.Node node) {
                            getDownloadErrorPopup().show();
                            if (node.depth == 1) {
                                depthOneAdapter.stopDownload(node);
                            }
                            else if (node.depth == 2) {
                                depthTwoAdapter.stopDownload(node);
                            }
    }

    void onDownloadTraFail(MenuTree.Node node, String s) {
                    if (currentNode.id.equals(s)) {
                        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new DepthUIControllerDownloadTraNodeRunnable(this, node));
                    }
    }

    /**
     * Builds a minimal node with only id, type and the Preview and Common TRAs, then appends the
     * shared TRAs of the depth-one node; when no such TRAs exist nothing is sent.
     */
    private void previewContentsLoad(MenuTree.Node node) {
        // Preview, Common TRA 만 먼저 다운로드
        List<MenuTree.Tra> previewTraList = new ArrayList<>();
        if (node.traList != null && !node.traList.isEmpty()) {
            previewTraList.addAll(node.traList
                    .stream()
                    .filter((Predicate<MenuTree.Tra>) PreviewTraPredicate.INSTANCE)
                    .collect(Collectors.toList()));
        }

        if (!previewTraList.isEmpty()) {
            MenuTree.Node previewNode = new MenuTree.Node();
            previewNode.id = node.id;
            previewNode.type = node.type;
            previewNode.traList = previewTraList;
            // This appends to previewTraList itself, since the preview node now holds that same
            // list.
            previewNode.traList.addAll(publicTraList);

            MessagingUnityPlayerActivity.getInstance().ContentPreviewTRADownload(previewNode, new PreviewDownloadSuccessListener(this, previewNode));
        }
    }

    /**
     * True for a traTag exactly equal to Preview TRA or Common TRA.
     */
    static boolean matchesPreviewTra(MenuTree.Tra tra) {
        return "Preview TRA".equals(tra.traTag) || "Common TRA".equals(tra.traTag);
    }

    /**
     * Selects the preview node's event once its download is reported; both outcomes are ignored.
     */
    void onPreviewContentsLoaded(MenuTree.Node previewNode, String s1) {
                // 다운로드 후 ContentNodeEventSelect 연동
                MessagingUnityPlayerActivity.getInstance().ContentNodeEventSelect(previewNode, new OnNodeEventResultListener() {
                    @Override
                    public void onNodeEventFail(String s) {
                    }

                    @Override
                    public void onNodeEventSuccess(String s) {
                    }
                });
    }

    /**
     * Titles the selected depth-two node, or the centered depth-one node when depth two has none;
     * the title is read from the tree's node.
     */
    private void refreshLeftTopTitle() {
        int position = depthTwoRecyclerView.getSelectedPos();
        lastDepthTwoItemPos = position;
        MenuTree.Node Node = depthTwoAdapter.getNode(position);
        if (Node == null) {
            position = scaleLayoutManager.getCurrentPosition();
            Node = depthOneAdapter.getNode(position);
            if (Node == null) {
                return;
            }
        }

        Node = MenuTreeManager.getInstance().getNode(Node.id);
        if (!TextUtils.isEmpty(Node.title)) {
            TopLeftTextController.getInstance().updateText(Node);
        }
    }

    /**
     * Downloads purchased nodes one at a time, num being the index into Nodes;
     * finishPurchaseDownloadTra starts the next index after each node completes.
     */
    public void purchaseDownloadTra(List<MenuTree.Node> Nodes, CommonCallback callback, PopupFragment progressPopup, int num) {
        MenuTree.Node Node = Nodes.get(num);

        // Pausing the app during the chain stops it after the node in progress.
        MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(new DepthUIControllerPurchasePauseListener(this, progressPopup));

        MessagingUnityPlayerActivity.getInstance().ContentTRADownload(Node,
                new DepthUIControllerPurchaseDownloadSuccessListener(this, Node, Nodes, num, callback, progressPopup),
                new DepthUIControllerPurchaseDownloadFailListener(this, progressPopup),
                new PurchaseTraProgressListener(progressPopup));

        if (Node.depth == 1) {
            depthOneAdapter.startDownload(Node);
        }
        else if (Node.depth == 2) {
            depthTwoAdapter.startDownload(Node);
        }
    }

    /**
     * Marks the chain to stop and closes the progress popup.
     */
    void onPurchaseDownloadPause(PopupFragment progressPopup) {
            isStopDownloadProgress = true;
            progressPopup.dismiss();
    }

    /**
     * Updates the finished node's adapter and selects the current item at its depth again before
     * deciding whether to continue.
     */
    void finishPurchaseDownloadTra(MenuTree.Node Node, MenuTree.Node updatedNode, List<MenuTree.Node> Nodes, int num, CommonCallback callback, PopupFragment progressPopup) {
                                if (Node.depth == 1) {
                                    depthOneAdapter.stopDownload(Node);
                                    depthOneAdapter.updateNode(updatedNode);
                                    markChildAsUnchecked(updatedNode);
                                    selectDepthOneCurrentItem(true, depthTwoUpdateListener == null);
                                    depthOneRecyclerView.forceUpdateIconStatus();
                                }
                                else if (Node.depth == 2) {
                                    depthTwoAdapter.stopDownload(Node);
                                    selectDepthTwoCurrentItem(true);
                                }

                                // The chain ends at the last index or after a stop; otherwise bar
                                // num + 2 becomes active and index num + 1 starts. With three
                                // nodes, num 0 shows bar 2, num 1 shows bar 3, and num 2 calls the
                                // callback.
                                if (Nodes.size() - 1 == num || isStopDownloadProgress) {
                                    callback.onSuccess();
                                }
                                else {
                                    progressPopup.setProgressBarIdx(num + 2); // 다음 프로그레스바로 이동
                                    purchaseDownloadTra(Nodes, callback, progressPopup, num + 1);
                                }
    }

    void onPurchaseDownloadSuccess(MenuTree.Node Node, List<MenuTree.Node> Nodes, int num, CommonCallback callback, PopupFragment progressPopup, String s) {
                    // 업데이트 사이즈 0 처리 등을 위해 TRA Node 설정
                    MenuTree.Node updatedNode = MenuTreeManager.getInstance().setNodeUpdateSize(Node.id);
                    MessagingUnityPlayerActivity.getInstance()
                            .runOnUiThread(new DepthUIControllerPurchaseDownloadTraRunnable(this, Node, updatedNode, Nodes, num, callback, progressPopup));
    }

    /**
     * A failed download also stops the chain and replaces the progress popup with a network error
     * popup.
     */
    void showPurchaseDownloadError(PopupFragment progressPopup) {
                        isStopDownloadProgress = true;
                        progressPopup.dismiss();

                        PopupFragment errPopup = new PopupFragment.Builder()
                                .setContentText(GlobalTextHelper.getInstance().getText("purchase_download_network_error"))
                                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                                .build();
                        errPopup.show();
    }

    void onPurchaseDownloadFail(PopupFragment progressPopup, String s) {
                    MessagingUnityPlayerActivity.getInstance().runOnUiThread(new DepthUIControllerPurchaseDownloadRunnable(this, progressPopup));
    }

    static void purchaseDownloadTraProgress(PopupFragment progressPopup, String id, int isPartial, double downloadedBytes, double totalMediaSizeBytes, double payloadSize, float progress) {
                    progressPopup.onProgress(progress);
    }

    /**
     * Reloads the menu tree behind a progress indicator and rebuilds depth one; the last node id
     * is captured before the fetch so that node can be reopened afterward.
     */
    public void refreshMenuTree() {
        MessagingUnityPlayerActivity.getInstance().showProgress();
        isRefresh = true;
        String lastNodeId = currentNode != null ? currentNode.id : "";
        MenuTreeManager.getInstance().getMenuTree(context, new MenuTreeManager.OnGetMenuTreeCallback() {
            @Override
            public void onSuccess() {
                if (depthOneRecyclerView != null) {
                    depthOneRecyclerView.setVisibility(View.GONE);
                }

                if (depthTwoRecyclerView != null) {
                    depthTwoRecyclerView.setVisibility(View.GONE);
                }

                if (curveUI != null) {
                    curveUI.setVisibility(View.GONE);
                }

                // Popups are dismissed and lose their node so nothing from the old tree stays on
                // screen.
                dismissDownloadPopup();
                dismissBillingPopup();
                downloadPopup.resetNode();
                billingPopup.resetNode();

                MessagingUnityPlayerActivity.getInstance().hideProgress();

                // The non-null callback makes initDepthOneAdapter skip its default pick; a coupon
                // node takes priority over the previous node.
                initDepthOne(() -> {
                    if (!couponNodeId.isEmpty()) {
                        selectCustomNode(couponNodeId);
                    }
                    else {
                        selectCustomNode(lastNodeId);
                    }
                    // Cleared once read: the callback runs after Unity's size check, later than initDepthOne returns.
                    couponNodeId = "";
                });
            }

            @Override
            public void onFail() {
                // On failure the user can retry the whole reload or cancel, which finishes the
                // activity.
                PopupFragment popup = new PopupFragment.Builder()
                        .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                        .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                        .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                        .setOkFun(v -> refreshMenuTree())
                        .setCancelFun(() -> MessagingUnityPlayerActivity.getInstance().finish())
                        .build();
                popup.show();

                MessagingUnityPlayerActivity.getInstance().hideProgress();
            }
        });
    }

    /**
     * Fetches cluster data only when ClusterHelper reports it is needed, otherwise succeeds at
     * once. On failure a retry popup is shown and the callback's onFail runs right away; the retry
     * calls getCluster again with the same callback.
     */
    private void getCluster(MenuTree.Node node, CommonCallback callback) {
        if (ClusterHelper.getInstance().needToGetCluster(node)) {
            ClusterHelper.getInstance().getCluster(node, new CommonCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail() {
                    PopupFragment popup = new PopupFragment.Builder()
                            .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                            .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                            .setCancelText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .setOkFun(v -> getCluster(node, callback))
                            .build();
                    popup.show();

                    if (callback != null) {
                        callback.onFail();
                    }
                }
            });
        }
        else if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Every location outcome is ignored once the node is no longer current. Out of range picks the
     * message by node type, with a cancel label only for LCM, and keeps the popup so
     * closeClusterPopup can close it on the next selection.
     */
    private void compareCluster(MenuTree.Node node, CommonCallback callback) {
        ClusterHelper.getInstance().compareLocation(node, new ClusterHelper.OnCompareLocationListener() {
            @Override
            public void inRange() {
                if (node.id.equals(currentNode.id)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void outOfRange() {
                if (node.id.equals(currentNode.id)) {
                    String contentText = GlobalTextHelper.getInstance().getText("unavailable_jump_spot");
                    String okText = GlobalTextHelper.getInstance().getText("common_ok");
                    String cancelText = "";

                    if (node.type.equals("ANA")) {
                        contentText = GlobalTextHelper.getInstance().getText("popup_not_jumpspot");
                    }
                    else if (node.type.equals("LCM")) {
                        contentText = GlobalTextHelper.getInstance().getText("popup_not_lolpark");
                        cancelText = GlobalTextHelper.getInstance().getText("common_cancel");
                    }
                    // The second setOkText call sets the label that is used.
                    clusterPopup = new PopupFragment.Builder()
                            .setContentText(contentText)
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .setOkText(okText)
                            .setCancelText(cancelText)
                            .build();
                    clusterPopup.show();
                }
            }

            @Override
            public void failedToGetUserGps() {
                if (node.id.equals(currentNode.id)) {
                    clusterPopup = new PopupFragment.Builder()
                            .setContentText(GlobalTextHelper.getInstance().getText("popup_gps_fail"))
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .build();
                    clusterPopup.show();
                }
            }
        });
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Must be set back to false before a new purchaseDownloadTra chain, or the first finished node
     * ends it.
     */
    public void setStopDownloadProgress(boolean isStopDownloadProgress) {
        this.isStopDownloadProgress = isStopDownloadProgress;
    }

    /**
     * Returns true when fine or coarse location permission is missing, after showing a popup that
     * opens the permission settings; true means the caller must stop.
     */
    public boolean checkGpsPermission() {
        PermissionManager permMan = PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance());
        boolean locPerm = permMan.checkForPermission(Manifest.permission.ACCESS_FINE_LOCATION, false);
        boolean crsPerm = permMan.checkForPermission(Manifest.permission.ACCESS_COARSE_LOCATION, false);
        if (!locPerm || !crsPerm) {
            PopupFragment popup = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_permission_location"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_setting"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(DepthUIControllerCheckGpsPermissionClickListener.INSTANCE)
                    .build();
            popup.show();
            return true;
        }
        return false;
    }

    static void onPermissionSettingClick(View v) {
        IntentHelper.openPermissionPage();
    }

    /**
     * Returns whether GPS is on; when it is off, a popup offering the GPS settings is shown and
     * kept as clusterPopup so the next selection closes it.
     */
    private boolean checkUserGpsEnabled() {
        boolean isUserGpsEnabled = FragmentHelper.getBaseFragment().getUserGpsEnabled();
        if (!isUserGpsEnabled) {
            clusterPopup = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_turn_on_gps"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_setting"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(DepthUIControllerCheckUserGpsEnabledClickListener.INSTANCE)
                    .build();
            clusterPopup.show();
        }
        return isUserGpsEnabled;
    }

    static void onGpsSettingClick(View v) {
        IntentHelper.openGpsSettingPage();
    }

    /**
     * Built once and reused for every download failure.
     */
    private PopupFragment getDownloadErrorPopup() {
        if (downloadErrorPopup == null) {
            downloadErrorPopup = new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_network_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .build();
        }
        return downloadErrorPopup;
    }

    /**
     * Uses the same single-child, no-thumbnail rule as updateDepthTwoItemWithFlag, so after its
     * parent's download a hidden lone child is marked unchecked again.
     */
    private void markChildAsUnchecked(MenuTree.Node node) {
        // 썸네일 없는 하위 노드 하나만 있을 시 미확인 상태로 표시
        List<MenuTree.Node> nodeList = MenuTreeManager.getInstance().getNodeList(2, node.id);
        if (nodeList != null && nodeList.size() == 1 && TextUtils.isEmpty(nodeList.get(0).thumbnail)) {
            MenuTreeManager.getInstance().markAsUnChecked(nodeList.get(0));
        }
    }

    /**
     * Callback for the caller of init, fired on each resetDepthOne call.
     */
    public interface OnDepthInitFinish {
        void onFinish();
    }
}
