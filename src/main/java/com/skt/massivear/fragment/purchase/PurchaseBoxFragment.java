/*
 * Shows the signed-in user's purchased items, split into an active section and an expired section.
 * onCreateView binds the views and starts getPurchaseList, which sends the purchase product IDs on
 * to getProductList. When that returns items, purchaseBoxFrameInit sorts the two parallel lists by
 * expiry date and resolves menu nodes for the active items. It then hands them to the host
 * activity for a size check and adds a PurchaseBoxFrameAdapter section for each non-empty group.
 * Any failure or empty result instead shows the empty layout, whose button leaves the screen
 * through moveSelectedContents. Back handling pops the fragment stack and gives the back key to
 * whichever fragment is then on top.
 */
package com.skt.massivear.fragment.purchase;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.ProductListApiResponse;
import com.skt.massivear.api.model.receive.ProductListApiResponseList;
import com.skt.massivear.api.model.receive.PurchaseListApiResponse;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.InstallerPackageInfoManager;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.ScrollViewForNesting;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class PurchaseBoxFragment extends Fragment {
    private final String TAG = "!!!purchase_boxManagerFragment!!!";
    private GlobalTextHelper globalTextHelper;
    private View view;
    private ImageButton backButton;
    private TextView title;
    private List<MenuTree.Node> storageNodeList = new ArrayList<>();
    private ScrollViewForNesting scrollLayout;
    private LinearLayout purchaseBoxFrameLayout;
    private LinearLayout allDownLayout;
    private TextView allDownTv;
    private ConstraintLayout purchaseBoxEmptyLayout;
    /**
     * Replaced by the purchase-list response. purchaseBoxFrameInit pairs it index by index with
     * productList.
     */
    private List<PurchaseListApiResponse.PurchaseListApiResponseList> purchaseList = new ArrayList<>();
    /**
     * Replaced by the product-list response, in the order the server returns it for the IDs that
     * getPurchaseList sent.
     */
    private List<ProductListApiResponseList> productList = new ArrayList<>();

    public PurchaseBoxFragment() {}

    /**
     * Pops this screen at once, so the fragment found next is the one now on top. Only a
     * SettingMenuFragment gets its back-key handling set up again.
     */
    private void backPressAction() {
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);

        if (fragment instanceof SettingMenuFragment) {
            ((SettingMenuFragment) fragment).initBackButtonEvent();
        }
    }

    /**
     * Runs the request on the IO scheduler and delivers the result on the main thread, so the
     * callbacks can change views directly.
     */
    private void getProductList(List<String> selectedProductList) {
        ServerApiClient.getInstance(getActivity()).getApiInterface().getProductList(InstallerPackageInfoManager.getInstallerPackageName(getContext()).getValue(), LocaleUtils.getLocale(getContext()), selectedProductList)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<ProductListApiResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(Response<ProductListApiResponse> productListApiResponseResponse) {
                // "IFH_0000" is the success code. A null body or any other code goes to the empty
                // layout, the same as a network error.
                if (productListApiResponseResponse.body() != null && productListApiResponseResponse.body().result.code.equals("IFH_0000")) {
                    if (!productListApiResponseResponse.body().dataSet.productList.isEmpty()) {
                        productList = productListApiResponseResponse.body().dataSet.productList;
                        purchaseBoxFrameInit();
                        FirebaseLogHelper.getInstance().logEvent("purchase_box_get_product_list", "result", "success");
                    } else {
                        purchaseBoxEmptyFrameInit();
                        FirebaseLogHelper.getInstance().logEvent("purchase_box_get_product_list", "result", "empty");
                    }
                } else {
                    purchaseBoxEmptyFrameInit();
                    FirebaseLogHelper.getInstance().logEvent("purchase_box_get_product_list", "result", "fail");
                }
            }
            @Override
            public void onError(Throwable throwable) {
                FirebaseLogHelper.getInstance().logEvent("purchase_box_get_product_list", "result", "fail");
                purchaseBoxEmptyFrameInit();
            }
            @Override
            public void onComplete() {}
        });
    }

    /**
     * Loads the purchases for the stored session key. A non-empty successful result is turned into
     * a list of product IDs in purchase order, and getProductList is called with that list.
     */
    private void getPurchaseList() {
        ServerApiClient.getInstance(getActivity()).getApiInterface().getPurchaseList(PreferenceManager.getSessionKey(), LocaleUtils.getLocale(getContext()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<PurchaseListApiResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(Response<PurchaseListApiResponse> purchaseListApiResponseResponse) {
                if (purchaseListApiResponseResponse.body() != null) {
                    if (purchaseListApiResponseResponse.body().result.code.equals("IFH_0000")) {
                        purchaseList = purchaseListApiResponseResponse.body().dataSet.productList;
                        if (purchaseList != null && !purchaseList.isEmpty()) {
                            FirebaseLogHelper.getInstance().logEvent( "purchase_box_get_purchase_list", "result", "success");
                            List<String> productIdList = new ArrayList<>();
                            // Keeping purchase order here lets purchaseBoxFrameInit match purchase
                            // j with product j later.
                            for (int i = 0; i < purchaseList.size(); i++) {
                                productIdList.add(purchaseList.get(i).productId);
                            }
                            if (!productIdList.isEmpty()) {
                                getProductList(productIdList);
                            }
                        } else {
                            FirebaseLogHelper.getInstance().logEvent("purchase_box_get_purchase_list", "result", "empty");
                            purchaseBoxEmptyFrameInit();
                        }
                    } else {
                        FirebaseLogHelper.getInstance().logEvent("purchase_box_get_purchase_list", "result", "fail");
                        purchaseBoxEmptyFrameInit();
                    }
                } else {
                    FirebaseLogHelper.getInstance().logEvent("purchase_box_get_purchase_list", "result", "fail");
                    purchaseBoxEmptyFrameInit();
                }
            }
            @Override
            public void onError(Throwable throwable) {
                FirebaseLogHelper.getInstance().logEvent("purchase_box_get_purchase_list", "result", "fail");
                purchaseBoxEmptyFrameInit();
            }
            @Override
            public void onComplete() {}
        });
    }

    /**
     * Binds every view field used by resourceInit, listenerInit and the network callbacks. It must
     * run before any of them.
     */
    private void init(View view) {
        this.scrollLayout = view.findViewById(R.id.purchase_box_scroll);
        this.purchaseBoxFrameLayout = view.findViewById(R.id.purchase_box_frame_layout);
        this.purchaseBoxEmptyLayout = view.findViewById(R.id.purchase_box_empty_include);
        this.allDownLayout = view.findViewById(R.id.purchase_box_all_down_layout);
        this.allDownTv = view.findViewById(R.id.purchase_box_all_down_text);
        ConstraintLayout include = view.findViewById(R.id.purchase_box_title_include);
        this.backButton = include.findViewById(R.id.title_bar_back_ib);
        this.title = include.findViewById(R.id.title_bar_title_tv);
    }

    /**
     * Registers a notch callback for the title bar include so that its top margin can clear a
     * display cutout.
     */
    private void initNotch(View view) {
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), new PurchaseBoxNotchCallback(view));
    }

    /**
     * Sets the top margin to the larger of 24dp and the bottom edge of the last notch rectangle
     * reported. For example, at a density of 3, 24dp is 72px, so a notch ending at 80px gives 80
     * and no notch gives 72.
     */
    static void _lambda$initNotch$4(View view, INotchScreen.NotchScreenInfo notchInfo) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        int notchHeight = 0;

        if (notchInfo.hasNotch) {
            for (Rect rect : notchInfo.notchRects) {
                notchHeight = rect.bottom;
            }
        }

        layoutParams.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24.0F), notchHeight);
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    /**
     * Uses OnSingleClickListener, so rapid repeated taps on back are meant to trigger a single
     * pop.
     */
    private void listenerInit() {
        this.backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                backPressAction();
            }
        });
    }

    /**
     * Fills the empty-state include with localized texts and hides the scroll view, so only the
     * empty message shows. It can be reached from several failure paths and sets the same content
     * each time.
     */
    private void purchaseBoxEmptyFrameInit() {
        this.purchaseBoxEmptyLayout.setVisibility(View.VISIBLE);
        ImageView emptyImageView = this.purchaseBoxEmptyLayout.findViewById(R.id.empty_iv);
        TextView emptyTitle = this.purchaseBoxEmptyLayout.findViewById(R.id.empty_title);
        TextView emptySubTitle = this.purchaseBoxEmptyLayout.findViewById(R.id.empty_sub_title);
        TextView emptyCardTv = this.purchaseBoxEmptyLayout.findViewById(R.id.empty_card_tv);
        emptyImageView.setImageResource(R.drawable.my_ic_effect);
        emptyTitle.setText(this.globalTextHelper.getText("purchase_empty_title"));
        emptySubTitle.setText(this.globalTextHelper.getText("purchase_empty_sub_title"));
        emptyCardTv.setText(this.globalTextHelper.getText("purchase_empty_button"));
        emptyCardTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                moveSelectedContents();
            }
        });
        this.scrollLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the sections from purchaseList and productList. It requires both lists to line up
     * position by position, because purchase j is always moved together with product j.
     */
    private void purchaseBoxFrameInit() {

        List<PurchaseListApiResponse.PurchaseListApiResponseList> activePurchaseList = new ArrayList<>();
        List<PurchaseListApiResponse.PurchaseListApiResponseList> unActivePurchaseList = new ArrayList<>();
        List<ProductListApiResponseList> activeProductList = new ArrayList<>();
        List<ProductListApiResponseList> unActiveProductList = new ArrayList<>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // Split purchases into active and expired ones; an expiry date of "0" counts as active
        try {
                // Formatting and parsing today's date in yyyyMMdd drops the time of day. An expiry
                // equal to today therefore compares as 0 and stays active, and only dates strictly
                // before today count as expired.
                Date date1 = dateFormat.parse(dateFormat.format(Calendar.getInstance().getTime()));
                for (int j=0; j< purchaseList.size(); j++) {
                    if(!("0".equals(purchaseList.get(j).expireDate))) {
                        Date date2 = dateFormat.parse(purchaseList.get(j).expireDate);
                        if (date1.compareTo(date2) > 0) {
                            unActivePurchaseList.add(purchaseList.get(j));
                            unActiveProductList.add(productList.get(j));
                        } else {
                            activePurchaseList.add(purchaseList.get(j));
                            activeProductList.add(productList.get(j));
                        }
                    } else {
                        activePurchaseList.add(purchaseList.get(j));
                        activeProductList.add(productList.get(j));
                    }
                }
        } catch (ParseException e) {}

        // Gathers the menu nodes of the active products only. Menu IDs that MenuTreeManager does
        // not know are dropped.
        List<MenuTree.Node> traActiveList = new ArrayList<>();
        for (int i=0; i < activeProductList.size(); i++) {
            for (int l=0; l < activeProductList.get(i).menuList.size(); l++) {
                MenuTree.Node node = MenuTreeManager.getInstance().getNode(activeProductList.get(i).menuList.get(l).menuId);
                if (node != null) {
                    traActiveList.add(node);
                }
            }
        }

        // If no active item resolves to a node, the empty layout is shown, even when expired items
        // exist.
        if(traActiveList.isEmpty()) {
            purchaseBoxEmptyFrameInit();
        } else {
            // The progress indicator shown here is hidden in
            // _lambda$purchaseBoxFrameInit$0$PurchaseBoxFragment.
            MessagingUnityPlayerActivity.getInstance().showProgress();
            MessagingUnityPlayerActivity.getInstance().ContentTRASizeCheck(traActiveList, 2, new PurchaseBoxSizeCheckResultListener(this, activeProductList, activePurchaseList, unActiveProductList, unActivePurchaseList));
        }
    }

    /**
     * Moves section building onto the UI thread through the activity. The String argument is not
     * read.
     */
    void _lambda$purchaseBoxFrameInit$1$PurchaseBoxFragment(List<ProductListApiResponseList> activeProductList, List<PurchaseListApiResponse.PurchaseListApiResponseList> activePurchaseList, List<ProductListApiResponseList> unActiveProductList, List<PurchaseListApiResponse.PurchaseListApiResponseList> unActivePurchaseList, String v) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new PurchaseBoxFrameInitRunnable(this, activeProductList, activePurchaseList, unActiveProductList, unActivePurchaseList));
    }

    /**
     * Adds at most two sections in a fixed order: active items with the "#PurchaseTRADownload"
     * mode first, then expired items with "#PurchaseTRADelete". The bulk-download row is shown at
     * the start and hidden again once both sections are added.
     */
    void _lambda$purchaseBoxFrameInit$0$PurchaseBoxFragment(List<ProductListApiResponseList> activeProductList, List<PurchaseListApiResponse.PurchaseListApiResponseList> activePurchaseList, List<ProductListApiResponseList> unActiveProductList, List<PurchaseListApiResponse.PurchaseListApiResponseList> unActivePurchaseList) {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        this.allDownLayout.setVisibility(View.VISIBLE);
        if (!activeProductList.isEmpty()) {

            PurchaseBoxFrameAdapter activeFrame = new PurchaseBoxFrameAdapter(getContext(), this.globalTextHelper.getText("purchase_digital_list_title"), activeProductList, "#PurchaseTRADownload", activePurchaseList);
            this.purchaseBoxFrameLayout.addView(activeFrame);
        }

        if (!unActiveProductList.isEmpty()) {
            PurchaseBoxFrameAdapter unActiveFrame = new PurchaseBoxFrameAdapter(getContext(), this.globalTextHelper.getText("purchase_use_list_title"), unActiveProductList, "#PurchaseTRADelete", unActivePurchaseList);
            this.purchaseBoxFrameLayout.addView(unActiveFrame);
        }
        this.allDownLayout.setVisibility(View.GONE);
    }

    private void resourceInit() {
        this.title.setText(this.globalTextHelper.getText("purchase_my_purchase_box_title"));
        this.allDownTv.setText(this.globalTextHelper.getText("purchase_all_download"));
    }

    /**
     * Makes the root view focusable in touch mode and requests focus so that its key listener
     * receives the hardware back key. It needs this.view to be inflated already.
     */
    public void initBackButtonEvent() {
        this.view.setFocusableInTouchMode(true);
        this.view.requestFocus();
        this.view.setOnKeyListener(new PurchaseBoxBackKeyListener(this));
    }

    /**
     * Only the key release is consumed. The press returns false, so back acts once per key stroke.
     */
    boolean _lambda$initBackButtonEvent$3$PurchaseBoxFragment(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backPressAction();
            return true;
        }
        return false;
    }

    /**
     * Opens a confirmation popup in "#TRADownload" mode with the nodes to download. The popup's
     * fourth text argument is an empty string.
     */
    private void traNodeAllDownload(List<MenuTree.Node> traNodeList, PurchaseBoxFrameAdapter frameAdapter) {
        PopupFragment popupFragment = new PopupFragment(this.globalTextHelper.getText("purchase_popup_all_download"), globalTextHelper.getText("download_poup_text"), this.globalTextHelper.getText("common_cancel"), "");
        popupFragment.setModeState("#TRADownload");
        popupFragment.setNodeList(traNodeList);
        popupFragment.setPopupCallback(new PurchaseBoxAllDownloadCallback(this, frameAdapter, popupFragment));
        popupFragment.show();
    }

    /**
     * Refreshes the section's list so that rows reflect the download, then hides the bulk-download
     * row and closes the popup.
     */
    void _lambda$traNodeAllDownload$2$PurchaseBoxFragment(PurchaseBoxFrameAdapter frameAdapter, PopupFragment popupFragment) {
        frameAdapter.getPurchaseBoxAdapter().notifyDataSetChanged();
        this.allDownLayout.setVisibility(View.GONE);
        popupFragment.dismiss();
    }

    /**
     * Pops this screen through backPressAction and then pops one more level. It then gives back
     * handling to the base fragment and resumes the download and billing popups held by
     * DepthUIController.
     */
    public void moveSelectedContents() {
        backPressAction();
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();
    }

    /**
     * The order matters: the view must exist before initBackButtonEvent, globalTextHelper before
     * resourceInit, and the view fields before listenerInit. The network request starts last
     * because its callbacks touch all of these.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_purchase_box, container, false);
        initBackButtonEvent();
        initNotch(this.view.findViewById(R.id.purchase_box_title_include));
        this.globalTextHelper = GlobalTextHelper.getInstance();
        init(this.view);
        resourceInit();
        listenerInit();
        getPurchaseList();
        this.view.invalidate();
        return this.view;
    }
}
