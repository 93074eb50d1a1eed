/*
 * Adapts BillingClient to the BillingBase interface. This object is the listener for connection
 * state, purchase updates and SKU details, so results land in its own methods and are forwarded to
 * the callback stored by the most recent call. initialize must come first: it builds billingClient
 * and starts the connection, whose result goes to initializeCallback. Detail queries, acknowledge
 * and consume are asynchronous, while receipt queries use queryPurchases, which returns its result
 * directly, so receiptHashMap is filled before those methods return. Only launchBillingFlow checks
 * that the client is ready.
 */
package com.dalnevio.billing.library.platform;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalnevio.billing.library.callback.ConsumeCallback;
import com.dalnevio.billing.library.callback.InitializeCallback;
import com.dalnevio.billing.library.callback.PurchaseAcknowledgeCallback;
import com.dalnevio.billing.library.callback.PurchaseCallback;
import com.dalnevio.billing.library.callback.QueryItemCallback;
import com.dalnevio.billing.library.data.BillingBase;
import com.dalnevio.billing.library.data.ItemDetail;
import com.dalnevio.billing.library.data.Receipt;

import java.util.HashMap;
import java.util.List;

/**
 * BillingClient의 Wrapper 클래스이다. BillingClient 관련 동작을 처리하고,
 * 결과를 콜백으로 전달한다.
 */
public class PlayStore implements BillingBase, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    private static final String TAG = "BillingManager";
    private Activity activity;
    private BillingClient billingClient;
    private InitializeCallback initializeCallback;
    private PurchaseCallback purchaseCallback;
    private QueryItemCallback queryItemCallback;
    /**
     * Filled by onSkuDetailsResponse for both SKU types and null until the first response, so
     * getItemDetail expects a details query to have completed.
     */
    private HashMap<String, ItemDetail> itemDetailsHashMap = null;
    /**
     * Shared by in-app and subscription receipts, keyed by item id, so a later receipt for the
     * same id replaces the earlier one.
     */
    private HashMap<String, Receipt> receiptHashMap = null;

    @Override
    public void acknowledgePurchase(Receipt receipt, final PurchaseAcknowledgeCallback purchaseAcknowledgeCallback) {
        // Only the purchase token is sent.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(receipt.purchaseToken)
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                String logMessage = "onAcknowledgePurchaseResponse() code: " + billingResult.getResponseCode();
                logMessage += ", msg: " + billingResult.getDebugMessage();

                // Called for every response code, so the caller gets onAcknowledgeFinish whether
                // or not the acknowledgement succeeded.
                purchaseAcknowledgeCallback.onAcknowledgeFinish();
            }
        });
    }

    @Override
    public void consume(Receipt receipt, final ConsumeCallback consumeCallback) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(receipt.purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Called for every response, without looking at the result or the returned token.
                consumeCallback.onConsume();
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    @Override
    public ItemDetail getItemDetail(String itemId) {
        // Returns null for an id that no details response has supplied.
        if (itemDetailsHashMap.containsKey(itemId)) {
            return itemDetailsHashMap.get(itemId);
        } else {
            return null;
        }
    }


    @Override
    public HashMap<String, ItemDetail> getItemDetailHashMap() {
        // Returns the field itself, null before any details response.
        return itemDetailsHashMap;
    }

    @Override
    public Receipt getReceipt(String itemId) {
        if (receiptHashMap.containsKey(itemId)) {
            return receiptHashMap.get(itemId);
        } else {
            return null;
        }
    }

    @Override
    public HashMap<String, Receipt> getReceiptHashMap() {
        return receiptHashMap;
    }

    @Override
    public void initialize(Activity activity, InitializeCallback initializeCallback) {
        this.activity = activity;
        this.initializeCallback = initializeCallback;
        // The client reports purchases to this object; the library requires enablePendingPurchases
        // before build.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        if (!billingClient.isReady()) {
            // The connection result arrives in onBillingSetupFinished, or in
            // onBillingServiceDisconnected if the service drops.
            billingClient.startConnection(this);
        }
    }

    @Override
    public int launchBillingFlow(ItemDetail itemDetail, String token, PurchaseCallback purchaseCallback) {
        // Returns -1 when not connected or when itemDetail is null, otherwise the response code of
        // launching the flow; the purchase result itself arrives later in onPurchasesUpdated.
        if (!billingClient.isReady()) {
            return -1;
        }

        if (itemDetail == null) {
            return -1;
        }

        // Stored only after both checks pass, so a rejected call keeps the previous callback in
        // place.
        this.purchaseCallback = purchaseCallback;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(itemDetail.getSkuDetail())
                .setObfuscatedAccountId(token)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        return responseCode;
    }

    /**
     * Reports a disconnect as onFail(-1, ...) even after a successful setup, so initializeCallback
     * can receive onSuccess and later onFail; no reconnection is started here.
     */
    @Override
    public void onBillingServiceDisconnected() {
        if (initializeCallback != null) {
            initializeCallback.onFail(-1, "SERVICE DISCONNECTED");
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        String logMessage = "onBillingSetupFinished: " + responseCode + " " + msg;

        if (responseCode == BillingClient.BillingResponseCode.OK) {
            initializeCallback.onSuccess();
        } else {
            initializeCallback.onFail(responseCode, msg);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // OK with a null purchase list returns with no callback at all.
                if (purchases == null) {
                    return;
                }

                // Each purchase yields its own onPurchaseSuccess call, in list order.
                for (int i = 0; i < purchases.size(); ++i) {
                    Purchase purchase = purchases.get(i);
                    Receipt receipt = new Receipt(purchase);
                    purchaseCallback.onPurchaseSuccess(receipt);
                    String logMessage = "purchase: " + purchase.getOriginalJson();
                }

                return;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                purchaseCallback.onUserCancel();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                purchaseCallback.onItemAlreadyOwned();
                break;
            default:
                // Every other code, for example a network or service error, goes to onPurchaseFail
                // with its debug message.
                purchaseCallback.onPurchaseFail(responseCode, msg);
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();

        // Created on the first response so results from both SKU types merge into one map.
        if (itemDetailsHashMap == null) {
            itemDetailsHashMap = new HashMap<>();
        }

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (skuDetailsList != null) {
                    // An empty list under OK is reported as onQueryFail, while a null list under
                    // OK falls through to onQuerySuccess with the map unchanged.
                    if (skuDetailsList.isEmpty()) {
                        if (queryItemCallback != null) {
                            queryItemCallback.onQueryFail();
                        }

                        return;
                    } else {
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            SkuDetails skuDetails = skuDetailsList.get(i);
                            ItemDetail itemDetail = new ItemDetail(skuDetails);
                            itemDetailsHashMap.put(itemDetail.itemId, itemDetail);
                        }
                    }
                }

                if (queryItemCallback != null) {
                    queryItemCallback.onQuerySuccess();
                }
                return;
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            // All the listed codes fall through to default and are handled the same way: the map
            // is unchanged and onQueryFail is called.
            case BillingClient.BillingResponseCode.USER_CANCELED:
            default:
                String logMessage = "onSkuDetailsResponse: " + responseCode + " " + msg;
                if (queryItemCallback != null) {
                    queryItemCallback.onQueryFail();
                }
        }

    }

    @Override
    public void queryInAppItemDetail(List<String> skuList, QueryItemCallback queryItemCallback) {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // Replaces any earlier callback; overlapping queries all report to the last one stored,
        // and the request is sent without a readiness check.
        this.queryItemCallback = queryItemCallback;
        billingClient.querySkuDetailsAsync(skuDetailsParams, this);
    }

    /**
     * 구매한 인앱 상품의 영수증을 조회하여 receiptHashMap에 저장한다.
     */
    @Override
    public void queryInAppItemReceipt() {
        if (receiptHashMap == null) {
            receiptHashMap = new HashMap<>();
        }

        // The response code is not checked; a null list leaves the map as it was, and receipts
        // already stored are never removed.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases == null) {
            return;
        }

        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            Receipt receipt = new Receipt(purchase);
            receiptHashMap.put(receipt.itemId, receipt);
        }
    }

    @Override
    public void querySubscriptionItemDetail(List<String> skuList, QueryItemCallback queryItemCallback) {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        // Same flow as queryInAppItemDetail with the SUBS type, sharing itemDetailsHashMap and the
        // stored callback.
        this.queryItemCallback = queryItemCallback;
        billingClient.querySkuDetailsAsync(skuDetailsParams, this);
    }

    /**
     * 구매한 구독 상품의 영수증을 조회하여 receiptHashMap에 저장한다.
     */
    @Override
    public void querySubscriptionItemReceipt() {
        if (receiptHashMap == null) {
            receiptHashMap = new HashMap<>();
        }

        // Subscriptions share receiptHashMap with in-app receipts, so an id present in both keeps
        // whichever query ran last.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases == null) {
            return;
        }

        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            Receipt receipt = new Receipt(purchase);
            receiptHashMap.put(receipt.itemId, receipt);
        }
    }

    @Override
    public void release() {
        if (billingClient == null) {
            return;
        }

        // The connection is ended only when ready; billingClient itself is kept, so nothing is
        // reset for a later initialize, which builds a new client anyway.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }
}
