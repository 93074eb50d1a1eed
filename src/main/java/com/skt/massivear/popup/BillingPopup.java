/*
 * Shows a popup over an anchor view with one menu node's product: name, description,
 * struck-through list price, sale price, validity period and an image or YouTube preview. setNode
 * fetches the product through BillingProductManager and setData fills the views. The buy button
 * runs a chain in which each step starts the next from its callback: network and login check,
 * server purchase request, store item query, store billing flow, server verification, consume and
 * finish. The product, store and transaction ids are kept in fields so later callbacks read what
 * earlier ones stored. setNode must come before show, since show does nothing while node is null.
 */
package com.skt.massivear.popup;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.dalnevio.billing.library.BillingManager;
import com.dalnevio.billing.library.callback.PurchaseCallback;
import com.dalnevio.billing.library.callback.QueryItemCallback;
import com.dalnevio.billing.library.data.ItemDetail;
import com.dalnevio.billing.library.data.Receipt;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.Product;
import com.skt.massivear.api.response.PurchaseResponse;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.purchase.PurchaseTermsPopupFragment;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.BillingProductManager;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.ImageLoadProgress;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.view.custom.CircleArcProgress;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Nothing is loaded until setNode is called; the constructor only sizes the window and finds the
 * views.
 */
public class BillingPopup extends RelativePopupWindow {

    /**
     * setData compares these with the first preview's type; a type matching neither the image nor
     * the YouTube branch leaves both preview views as they were.
     */
    private final static String PREVIEW_TYPE_IMAGE = "IMAGE";
    private final static String PREVIEW_TYPE_VIDEO = "VIDEO";
    private final static String PREVIEW_TYPE_YOUTUBE = "YOUTUBE";

    private MenuTree.Node node;
    private YouTubePlayerView youTubeView;
    private ImageView imageView;
    private TextView purchaseTitle;
    private TextView infoTv;
    private TextView costPriceTv;
    private TextView discountTv;
    private TextView periodTv;
    private TextView billingNotice;
    private ImageButton titleClose;
    private Button buyButton;

    /**
     * productId is stored when the product loads; iapProductId and transactionId come from the
     * server reply in requestPurchase, and transactionId may also be set from reverifyPurchase.
     */
    private String productId;
    private String iapProductId;
    private String transactionId;

    private CircleArcProgress progress;
    private View parentLayout;
    private View anchor;
    /**
     * False while a load is running or after one failed, true once setData has run; setNode reads
     * it to decide whether the same product must be fetched again.
     */
    private boolean initSuccess;
    /**
     * Set only when login finished through this popup's own login flow; showDuplicateErrorPopup
     * refreshes the menu tree only in that case.
     */
    private boolean isLogin;

    /**
     * Read again in show so that getPriceFormat uses the current locale's currency sign.
     */
    private String locale;

    /**
     * The context is cast to AppCompatActivity, so it must be one; the activity singleton and the
     * base fragment must also exist at this point.
     */
    public BillingPopup(Context context, View anchor) {
        super();
        this.anchor = anchor;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_billing, null);
        setContentView(contentView);

        Display display = ((AppCompatActivity)context).getWindowManager().getDefaultDisplay();
        Point realSizeScreen = new Point();
        display.getRealSize(realSizeScreen);
        // The base fragment's top margin is added in dp before conversion, so it is scaled by
        // density like the 281 dp offset.
        int marginHorizon = DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 50f);
        int TittleMarginTop = DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 281 + FragmentHelper.getBaseFragment().getScreenTopMargin());

        // The popup is 50 dp narrower than the real screen; if 50 dp maps to 150 px on a 1080 px
        // wide screen, the width is 930 px.
        setWidth(realSizeScreen.x - marginHorizon);
        setHeight(realSizeScreen.y - TittleMarginTop);

        // Touches outside the popup do not close it; closing goes through the close button, the
        // back key or code that calls dismiss.
        setOutsideTouchable(false);

        // initLayout must run first, because the other two setup calls use the views it finds.
        initLayout(contentView);
        initBackButtonEvent(contentView);
        initButtonFunction();

        locale = LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance());

        youTubeView.getLayoutParams().width = realSizeScreen.x - marginHorizon;
        // The video area keeps a 1.45 ratio: for a 930 px width, 930 / 1.45 = 641.38, which "%.0f"
        // rounds to "641" before it is parsed back to an int.
        youTubeView.getLayoutParams().height = Integer.parseInt(String.format("%.0f", ((float)(realSizeScreen.x - marginHorizon) / 1.45f)));
    }

    /**
     * A missing active network counts as not connected; in that case an error popup is shown
     * before false is returned.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager)MessagingUnityPlayerActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_network"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .build().show();
        }
        return isConnected;
    }

    /**
     * Stops quietly after the network popup when offline; otherwise a logged-in user goes straight
     * to the purchase request.
     */
    private void checkLogin() {
        if (!checkInternetConnection()) {
            return;
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            requestPurchase();
        } else {
            // The popup is closed before the login UI appears; after a cancel, showRefreshed
            // reloads the product and shows it again, while a failed login leaves it closed.
            dismiss();
            LoginManager.getInstance().setLogin(new CommonCallback() {
                @Override
                public void onSuccess() {
                    isLogin = true;
                    requestPurchase();
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onCancel() {
                    // Gives back-key handling back to the base fragment before the popup
                    // reappears.
                    FragmentHelper.getBaseFragment().initBackButtonEvent();
                    showRefreshed();
                }
            });
        }
    }

    /**
     * The consume callback holds this popup and the receipt so the result can be tied to the
     * purchase it belongs to.
     */
    private void consume(Receipt receipt) {
        BillingManager.getInstance().consume(receipt, new BillingPopupConsumeCallback(this, receipt));
    }

    /**
     * Logs the consumed item, then reports the stored transaction as finished to the server.
     */
    void onConsumeDone(Receipt receipt) {
        FirebaseLogHelper.getInstance().logEvent("CONSUME_SUCCESS", "itemId", receipt.itemId);
        finishPurchase();
    }

    /**
     * Both outcomes refresh the menu tree; only the failure path hides the activity-wide progress
     * here.
     */
    private void finishPurchase() {
        BillingProductManager.getInstance().finishPurchase(transactionId, new CommonCallback() {
            @Override
            public void onSuccess() {
                FirebaseLogHelper.getInstance().logEvent("FINISH_PURCHASE_SUCCESS", "transactionId", transactionId);
                DepthUIController.getInstance().refreshMenuTree();
            }

            @Override
            public void onFail() {
                FirebaseLogHelper.getInstance().logEvent("FINISH_PURCHASE_FAIL", "transactionId", transactionId);

                MessagingUnityPlayerActivity.getInstance().hideProgress();
                DepthUIController.getInstance().refreshMenuTree();
            }
        });
    }

    /**
     * Builds "start ~ end" in yyyy.MM.dd in the device's default time zone, where end is today
     * plus expireDay days; Calendar.add rolls past month ends, so "30" reaches into the next
     * month. "0" returns null, and text that is not a number leaves the offset at 0, giving the
     * same date twice. A null argument would throw, so setData checks for empty first.
     */
    private String getExpireDateFormat(String expireDay) {
        if (expireDay.equals("0")) {
            return null;
        }
        SimpleDateFormat sdfGmt = new SimpleDateFormat("yyyy.MM.dd");
        String startDate = sdfGmt.format(Calendar.getInstance().getTime());
        int diffDay = 0;
        try {
            diffDay = Integer.parseInt(expireDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar expireDayCal = Calendar.getInstance();
        expireDayCal.add(Calendar.DAY_OF_MONTH, diffDay);
        String endDate = sdfGmt.format(expireDayCal.getTime());

        String expireDayFormat = startDate + " ~ " + endDate;
        return expireDayFormat;
    }

    /**
     * Parses an integer amount and groups thousands: "15000" becomes "15,000", then "￦15,000" for
     * locale "KO" or "$15,000" for any other. Text that does not parse as an int, such as "1.99"
     * or a value above Integer.MAX_VALUE, is shown as 0.
     */
    private String getPriceFormat(String priceString) {
        DecimalFormat price = new DecimalFormat("#,###,###");
        int priceInt = 0;
        try {
            priceInt= Integer.parseInt(priceString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String priceFormat = price.format(priceInt);
        if (locale.equals("KO")) {
            priceFormat = "￦" + priceFormat;
        } else {
            priceFormat = "$" + priceFormat;
        }
        return priceFormat;
    }

    /**
     * Swaps the popup's own spinner back to the content; this is separate from the activity-wide
     * progress used during purchase.
     */
    private void hideProgress() {
        parentLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * The view must be focusable and focused to receive key events; the constructor passes the
     * content view and show passes the anchor.
     */
    private void initBackButtonEvent(View contentView) {
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(new BillingPopupBackKeyListener(this));
    }

    /**
     * Acts only on the release of the back key and consumes it; any other key returns false so it
     * is handled elsewhere.
     */
    boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            FragmentHelper.getBaseFragment().initBackButtonEvent();
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Each listener object gets this popup so it can reach the click handlers below.
     */
    private void initButtonFunction() {
        titleClose.setOnClickListener(new BillingPopupFirstButtonListener(this));
        buyButton.setOnClickListener(new BillingPopupButtonClickListener(this));
        billingNotice.setOnClickListener(new BillingPopupSecondButtonListener(this));
    }

    /**
     * Close: logs the node and dismisses without touching any purchase state.
     */
    void onButtonClickA(View v) {
        FirebaseLogHelper.getInstance().logEvent("BILLING_CLOSE_CLICKED", "nodeId", node.id);
        dismiss();
    }

    /**
     * Buy: starts the purchase chain; productId must already hold the loaded product's id.
     */
    void onButtonClickB(View v) {
        FirebaseLogHelper.getInstance().logEvent("BILLING_BUY_CLICKED", "nodeId", node.id);
        checkLogin();
    }

    /**
     * Opens the purchase notice popup over this one.
     */
    void onButtonClickC(View v) {
        FirebaseLogHelper.getInstance().logEvent("BILLING_NOTICE_CLICKED", "nodeId", node.id);
        showBillingNoticePopup();
    }

    /**
     * All views come from popup_billing; parentLayout and progress are toggled against each other
     * by showProgress and hideProgress.
     */
    private void initLayout(View contentView) {
        parentLayout = contentView.findViewById(R.id.billing_layout);
        progress = contentView.findViewById(R.id.billing_progress);
        purchaseTitle = contentView.findViewById(R.id.billing_title_text);
        titleClose = contentView.findViewById(R.id.billing_close_btn);
        youTubeView = contentView.findViewById(R.id.billing_youtube_view);
        imageView = contentView.findViewById(R.id.billing_image_view);
        buyButton = contentView.findViewById(R.id.billing_buy_btn);
        infoTv = contentView.findViewById(R.id.billing_info_text);
        costPriceTv = contentView.findViewById(R.id.billing_cost_price_text);
        billingNotice = contentView.findViewById(R.id.billing_notice);
        discountTv = contentView.findViewById(R.id.billing_discount_price_text);
        periodTv = contentView.findViewById(R.id.billing_period_text);
    }

    /**
     * Does nothing without a node. Clears initSuccess and shows the spinner until the server
     * answers; a failure shows an error and closes the popup.
     */
    private void initProduct() {
        if (node == null) {
            return;
        }
        initSuccess = false;
        showProgress();
        BillingProductManager.getInstance().getProduct(node, new BillingProductManager.GetProductCallback() {
            @Override
            public void onSuccess(Product product) {
                // Node is checked again because resetNode may clear it while the request is
                // pending.
                if (node != null) {
                    FirebaseLogHelper.getInstance().logEvent("GET_PRODUCT_SUCCESS", "nodeId", node.id);
                }
                // Stored before setData so that a later buy tap sends this product's id.
                productId = product.productId;
                hideProgress();
                setData(product);
            }

            @Override
            public void onFail() {
                if (node != null) {
                    FirebaseLogHelper.getInstance().logEvent("GET_PRODUCT_FAIL", "nodeId", node.id);
                }
                showGeneralErrorPopup();
                hideProgress();
                dismiss();
            }
        });
    }

    /**
     * Reads the store item cached by the query in requestPurchase; without it the purchase cannot
     * start and an error popup is shown.
     */
    private void launchBillingFlow(String iapProductId, String transactionId) {
        ItemDetail item = BillingManager.getInstance().getItemDetail(iapProductId);
        if (item == null) {
            MessagingUnityPlayerActivity.getInstance().hideProgress();
            showPurchaseErrorPopup();
            return;
        }

        // Success moves on to server verification; "already owned" and "user cancel" only hide
        // progress, and a failure shows the payment-retry text.
        int responseCode = BillingManager.getInstance().launchBillingFlow(item, transactionId, new PurchaseCallback() {
            @Override
            public void onPurchaseSuccess(Receipt receipt) {
                FirebaseLogHelper.getInstance().logEvent("PURCHASE_SUCCESS", "itemId", receipt.itemId);
                verifyPurchase(receipt);
            }
            @Override
            public void onItemAlreadyOwned() {
                FirebaseLogHelper.getInstance().logEvent("PURCHASE_ITEM_OWNED", "itemId", item.itemId);
                MessagingUnityPlayerActivity.getInstance().hideProgress();
            }
            @Override
            public void onUserCancel() {
                FirebaseLogHelper.getInstance().logEvent("PURCHASE_CANCEL", "itemId", item.itemId);
                MessagingUnityPlayerActivity.getInstance().hideProgress();
            }
            @Override
            public void onPurchaseFail(int responseCode, String message) {
                FirebaseLogHelper.getInstance().logEvent("PURCHASE_FAIL", "error_code", responseCode);
                String log = "onPurchaseFail: " + responseCode + "/" + message;

                MessagingUnityPlayerActivity.getInstance().hideProgress();
                showPurchaseErrorPopup();
            }
        });
        String log = "Billing flow responseCode: " + responseCode;

        // A return code other than 0 means the flow did not start, so the callback will not clear
        // the progress and this branch does.
        if (responseCode != 0) {
            MessagingUnityPlayerActivity.getInstance().hideProgress();
            showGeneralErrorPopup();
        }
    }

    /**
     * Shows a progress placeholder while the bitmap loads at high priority into the preview image.
     */
    private void loadImage(String previewUrl) {
        MessagingUnityPlayerActivity activity = MessagingUnityPlayerActivity.getInstance();
        Glide.with((Context)activity)
                .asBitmap()
                .load(previewUrl)
                .placeholder(new ImageLoadProgress(activity).init())
                .priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * The view hands over its player only when it is ready, so autoplay and the url are carried in
     * the callback object.
     */
    private void loadYouTubeVideo(String videoUrl, boolean autoplay) {
        FirebaseLogHelper.getInstance().logEvent("BILLING_LOAD_YOUTUBE", "url", videoUrl);
        youTubeView.getYouTubePlayerWhenReady(new BillingPopupYouTubeCallback(autoplay, videoUrl));
    }

    /**
     * Autoplay loads and plays from 0 seconds; otherwise the video is only cued. The player takes
     * the string as its video argument.
     */
    static void onYouTubePlayerReady(boolean autoplay, String videoUrl, YouTubePlayer youTubePlayer) {
        if (autoplay) {
            youTubePlayer.loadVideo(videoUrl, 0.0f);
        } else {
            youTubePlayer.cueVideo(videoUrl, 0.0f);
        }
    }

    /**
     * Shows the activity-wide progress; every path that ends the chain must hide it again.
     */
    private void requestPurchase() {
        MessagingUnityPlayerActivity.getInstance().showProgress();
        BillingProductManager.getInstance().requestPurchase(productId, new BillingProductManager.GetPurchaseCallback() {
            @Override
            public void onSuccess(PurchaseResponse.DataSet data) {
                FirebaseLogHelper.getInstance().logEvent("REQUEST_PURCHASE_SUCCESS", "productId", productId);
                iapProductId = data.iapProductId;
                transactionId = data.transactionId;

                // The query takes a list, so the single store id is wrapped in one.
                List<String> list = new ArrayList<>();
                list.add(iapProductId);
                BillingManager.getInstance().queryInAppItemDetail(list, new QueryItemCallback() {
                    @Override
                    public void onQuerySuccess() {
                        FirebaseLogHelper.getInstance().logEvent("ITEM_QUERY_SUCCESS", "productId", productId);
                        launchBillingFlow(iapProductId, transactionId);
                    }

                    @Override
                    public void onQueryFail() {
                        FirebaseLogHelper.getInstance().logEvent("ITEM_QUERY_FAIL", "productId", productId);

                        MessagingUnityPlayerActivity.getInstance().hideProgress();
                        showGeneralErrorPopup();
                    }
                });
            }

            @Override
            public void onTermsAgreeNeeded(String code) {
                FirebaseLogHelper.getInstance().logEvent("REQUEST_PURCHASE_NEED_TERMS", "productId", productId);

                MessagingUnityPlayerActivity.getInstance().hideProgress();
                Fragment fragment = new PurchaseTermsPopupFragment(code);
                FragmentHelper.createFragment(fragment, "PurchaseTerms");
                dismiss();
            }

            @Override
            public void onFail(String code) {
                FirebaseLogHelper.getInstance().logEvent("REQUEST_PURCHASE_FAIL", "productId", productId);

                MessagingUnityPlayerActivity.getInstance().hideProgress();
                // Code "IFH_8203" gets the duplicate popup, "IFH_8201", "IFH_8202" and "IFH_8205"
                // get the not-purchasable popup, and any other code gets the general retry
                // message.
                if (code.equals("IFH_8203")) {
                    showDuplicateErrorPopup();
                } else if (code.equals("IFH_8201")
                    || code.equals("IFH_8202")
                    || code.equals("IFH_8205")) {
                    showNotPurchasablePopup();
                } else {
                    showGeneralErrorPopup();
                }
            }
        });
    }

    /**
     * Called after hideProgress, so the views are filled while already visible; initSuccess
     * becomes true only at the end.
     */
    private void setData(Product product) {
        purchaseTitle.setText(product.name);
        infoTv.setText(product.description);
        costPriceTv.setText(getPriceFormat(product.price));
        // OR keeps the existing paint flags and adds the strike-through line to the list price.
        costPriceTv.setPaintFlags(costPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountTv.setText(getPriceFormat(product.salesPrice));
        // An empty or "0" expireDay hides the period row, so getExpireDateFormat never gets null
        // or "0" from here.
        if (TextUtils.isEmpty(product.expireDay) || product.expireDay.equals("0")) {
            periodTv.setVisibility(View.GONE);
        } else {
            periodTv.setText(getExpireDateFormat(product.expireDay));
            periodTv.setVisibility(View.VISIBLE);
        }
        buyButton.setText(GlobalTextHelper.getInstance().getText("purchase_popup_purchase_ok"));
        billingNotice.setText(GlobalTextHelper.getInstance().getText("purchase_precautions"));
        billingNotice.setPaintFlags(billingNotice.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Only the first preview is used; an empty list leaves the preview views unchanged.
        if (!product.previewList.isEmpty()) {
            Product.Preview preview = product.previewList.get(0);
            String type = preview.type;
            String url = preview.url;
            if (type.equals(PREVIEW_TYPE_IMAGE)) {
                imageView.setVisibility(View.VISIBLE);
                youTubeView.setVisibility(View.GONE);
                loadImage(url);
            } else if (type.equals(PREVIEW_TYPE_YOUTUBE)) {
                imageView.setVisibility(View.GONE);
                youTubeView.setVisibility(View.VISIBLE);
                loadYouTubeVideo(url, true);
            }
        }
        initSuccess = true;
    }

    private void showBillingNoticePopup() {
        PopupFragment popupFragment = new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getText("purchase_precautions"))
                .setContentText(AppInfoHelper.getInstance().getPurchaseInfoText())
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build();
        // Tags the popup with a mode state string before it is shown.
        popupFragment.setModeState("#PurchaseAdvice");
        popupFragment.show();
    }

    private void showDuplicateErrorPopup() {
        new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getText("purchase_duplicate_cant"))
                .setContentText(GlobalTextHelper.getInstance().getText("purchase_complete"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();

        // The menu tree is refreshed only after a login made through this popup.
        if (isLogin) {
            DepthUIController.getInstance().refreshMenuTree();
        }
    }

    private void showGeneralErrorPopup() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();
    }

    private void showNotPurchasablePopup() {
        new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getText("purchase_unable_title"))
                .setContentText(GlobalTextHelper.getInstance().getText("purchase_unable_text"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();
    }

    private void showProgress() {
        parentLayout.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The same texts as the retry popup, with a plain OK button that takes no further action.
     */
    private void showPurchaseErrorPopup() {
        new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getText("purchase_repayment_notice"))
                .setContentText(GlobalTextHelper.getInstance().getText("purchase_payment_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build().show();
    }

    /**
     * The OK button gets the given listener and the retry label, so a tap repeats the step that
     * failed.
     */
    private void showPurchaseRetryPopup(View.OnClickListener listener) {
        new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getText("purchase_repayment_notice"))
                .setContentText(GlobalTextHelper.getInstance().getText("purchase_payment_retry"))
                .setOkFun(listener)
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .build().show();
    }

    /**
     * The server checks the receipt against productId and its developer payload; only a successful
     * check moves on to consume.
     */
    private void verifyPurchase(Receipt receiptUncommitted) {
        BillingProductManager.getInstance().verifyPurchase(productId, receiptUncommitted.developerPayload, receiptUncommitted, new CommonCallback() {
            @Override
            public void onSuccess() {
                FirebaseLogHelper.getInstance().logEvent("VERIFY_PURCHASE_SUCCESS", "itemId", receiptUncommitted.itemId);
                consume(receiptUncommitted);
            }

            @Override
            public void onFail(String code, String message) {
                // IFH_8207: the purchase is still pending
                if (code.equals("IFH_8207")) {
                    FirebaseLogHelper.getInstance().logEvent("VERIFY_PURCHASE_PENDING", "itemId", receiptUncommitted.itemId);
                    MessagingUnityPlayerActivity.getInstance().hideProgress();
                }
            }

            @Override
            public void onFail() {
                FirebaseLogHelper.getInstance().logEvent("VERIFY_PURCHASE_FAIL", "itemId", receiptUncommitted.itemId);

                // Each tap reruns verification with the same receipt; there is no limit on
                // attempts.
                showPurchaseRetryPopup(view -> verifyPurchase(receiptUncommitted));
            }
        });
    }

    /**
     * dismiss is called only while the popup is showing.
     */
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * With no old node, the next setNode cannot match products and always reloads.
     */
    public void resetNode() {
        node = null;
    }

    /**
     * Needs a logged-in user. Sends each receipt not yet acknowledged to the server again and
     * consumes it on success.
     */
    public void reverifyPurchase() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return;
        }
        Map<String, Receipt> hashMap = BillingManager.getInstance().getReceiptHashMap();
        for (Map.Entry<String, Receipt> entry : hashMap.entrySet()) {
            if (!entry.getValue().isAcknowledged) {
                Receipt receipt = entry.getValue();
                BillingProductManager.getInstance().reverifyPurchase(receipt, new CommonCallback() {

                    @Override
                    public void onSuccess() {
                        consume(receipt);
                    }

                    @Override
                    public void onSetId(String id) {
                        // Every receipt writes the same shared field, so the stored transaction id
                        // is the one from the last onSetId call.
                        transactionId = id;
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }
    }

    /**
     * The reload is skipped only when old and new nodes both exist, both have products, their
     * first product ids match and the last load succeeded; in every other case the node is stored
     * and the product fetched, and a null node ends with nothing loaded.
     */
    public void setNode(MenuTree.Node node) {
        if (this.node != null && node != null && !this.node.productList.isEmpty() && !node.productList.isEmpty()) {
            MenuTree.Product oldProduct = this.node.productList.get(0);
            MenuTree.Product newProduct = node.productList.get(0);
            // same product already loaded successfully: nothing to reload
            if (oldProduct.productId.equals(newProduct.productId)) {
                if (initSuccess) {
                    return;
                }
            }
        }
        this.node = node;
        initProduct();
    }

    /**
     * Returns without showing when no node is set, when the base fragment's current page is not 1,
     * or when a settings menu fragment holds the content area.
     */
    public void show() {
        if (node == null) {
            return;
        }
        // only shown while page 1 is the current page
        int lastPageNumber = FragmentHelper.getBaseFragment().getCurrentItem();
        if (lastPageNumber != 1) {
            return;
        }

        FragmentManager fm = FragmentHelper.getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(android.R.id.content);
        if (currentFragment instanceof SettingMenuFragment) {
            return;
        }
        // Back-key handling moves to the anchor view while the popup is up.
        initBackButtonEvent(anchor);
        locale = LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance());

        // offset of Window panel Height 40 dp
        int gravityX = 0;
        // Placed at the top with a 40 dp offset; here the screen top margin is added after
        // conversion, as pixels.
        int gravityY = DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 40f) + FragmentHelper.getBaseFragment().getScreenTopMargin();
        int gravity = Gravity.TOP;
        FirebaseLogHelper.getInstance().logEvent("BILLING_POPUP_SHOW", "nodeId", node.id);
        showAtLocation(anchor, gravity, gravityX, gravityY);
    }

    /**
     * show does not wait for the load; the popup opens with its spinner until the product callback
     * arrives.
     */
    public void showRefreshed() {
        initProduct();
        show();
    }
}
