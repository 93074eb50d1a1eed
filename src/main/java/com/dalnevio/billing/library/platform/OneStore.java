/*
 * Adapts the PurchaseClient in-app billing SDK to the BillingBase interface, sending every request
 * through executeServiceRequest, which runs it at once when connected or first calls
 * startConnection and runs it from the setup callback. Results arrive asynchronously: this object
 * is the listener for purchase updates and product details, fills itemDetailsHashMap, and forwards
 * outcomes to the PurchaseCallback or QueryItemCallback stored by the most recent call. Receipt
 * queries fill receiptHashMap keyed by item id. initialize must run first, since it builds
 * purchaseClient and stores the activity and the InitializeCallback that connection failures are
 * reported to. Acknowledge and consume share tokenToCheck so a token already in flight is not sent
 * again.
 */
package com.dalnevio.billing.library.platform;

import android.app.Activity;
import android.os.Handler;

import com.gaa.sdk.iap.AcknowledgeListener;
import com.gaa.sdk.iap.AcknowledgeParams;
import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesListener;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.dalnevio.billing.library.callback.ConsumeCallback;
import com.dalnevio.billing.library.callback.InitializeCallback;
import com.dalnevio.billing.library.callback.PurchaseAcknowledgeCallback;
import com.dalnevio.billing.library.callback.PurchaseCallback;
import com.dalnevio.billing.library.callback.QueryItemCallback;
import com.dalnevio.billing.library.data.BillingBase;
import com.dalnevio.billing.library.data.ItemDetail;
import com.dalnevio.billing.library.data.Receipt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 원스토어 PurchaseClient의 Wrapper 클래스이다. PurchaseClient 관련 동작을 처리하고,
 * 결과를 콜백으로 전달한다.
 */
public class OneStore implements BillingBase, PurchasesUpdatedListener, ProductDetailsListener {

    private static final String TAG = "BillingManager";
    private Activity activity;
    private InitializeCallback initializeCallback;
    private PurchaseCallback purchaseCallback;
    private QueryItemCallback queryItemCallback;
    /**
     * Filled only by onProductDetailsResponse and stays null until the first details response
     * arrives, so getItemDetail and getItemDetailHashMap expect a details query to have completed.
     */
    private HashMap<String, ItemDetail> itemDetailsHashMap = null;
    /**
     * Created by the receipt queries; in-app and subscription receipts share it, keyed by item id,
     * so a later receipt with the same id replaces the earlier one.
     */
    private HashMap<String, Receipt> receiptHashMap = null;
    private PurchaseClient purchaseClient;
    /**
     * Set true by onSetupFinished on success and false by onServiceDisconnected;
     * executeServiceRequest reads it to decide whether to reconnect first.
     */
    private boolean isServiceConnected;
    /**
     * Set to this object in initialize; both details queries pass it, so their responses land in
     * onProductDetailsResponse.
     */
    private ProductDetailsListener productDetailsListener;
    /**
     * Purchase tokens with an acknowledge or consume request outstanding, created on first use; a
     * token leaves the set only when its matching success response arrives, and since both
     * operations share the set, a token pending in one also blocks the other.
     */
    private Set<String> tokenToCheck;

    /**
     * When disconnected, the runnable runs only if setup succeeds; if setup fails it is not run,
     * and the failure goes through handleErrorCode to initializeCallback rather than to the
     * callback the request was made with.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (isServiceConnected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }


    /**
     * Runs 300 ms after a failed setup. Codes 10 and 11 start a recovery flow whose outcome goes
     * to initializeCallback; the runnable that was waiting on the connection is not run from here.
     */
    private void handleErrorCode(IapResult result) {
        final int responseCode = result.getResponseCode();
        final String message = result.getMessage();
        // 10: 로그인 필요, 11: 원스토어 서비스 설치/업데이트 필요
        if (responseCode == 10) {
            launchLoginFlow(new IapResultListener() {
                @Override
                public void onResponse(IapResult result) {
                    if (result.isSuccess()) {
                        initializeCallback.onSuccess();
                    } else {
                        // Reports the original setup code and message, not the flow's, so a failed
                        // login flow reaches the caller as code 10.
                        initializeCallback.onFail(responseCode, message);
                    }
                }
            });
        } else if (responseCode == 11) {
            launchUpdateOrInstall(new IapResultListener() {
                @Override
                public void onResponse(IapResult result) {
                    if (result.isSuccess()) {
                        initializeCallback.onSuccess();
                    } else {
                        initializeCallback.onFail(responseCode, message);
                    }
                }
            });
        } else {
            final String msg = message + "(" + responseCode + ")";
            String responseCodeString = "handleErrorCode() error: " + msg;
            // Any code other than 10 or 11 goes straight to onFail with no recovery flow.
            initializeCallback.onFail(responseCode, message);
        }
    }


    /**
     * 원스토어 서비스 가입을 진행한다.
     *
     * @param listener RESULT_OK : 가입 성공 또는 이미 가입되어 있음, RESULT_USER_CANCELED : 가입 취소
     */
    private void launchLoginFlow(IapResultListener listener) {
        purchaseClient.launchLoginFlowAsync(activity, listener);
    }

    /**
     * 원스토어 서비스를 설치/업데이트 한다.
     *
     * @param listener RESULT_OK : 설치/업데이트 성공
     */
    private void launchUpdateOrInstall(IapResultListener listener) {
        purchaseClient.launchUpdateOrInstallFlow(activity, listener);
    }

    @Override
    public void acknowledgePurchase(final Receipt receipt, final PurchaseAcknowledgeCallback purchaseAcknowledgeCallback) {
        // A token already pending makes this return without calling the callback, so a second call
        // for the same receipt before the first completes never gets onAcknowledgeFinish.
        if (tokenToCheck == null) {
            tokenToCheck = new HashSet<>();
        } else if (tokenToCheck.contains(receipt.purchaseToken)) {
            return;
        }
        tokenToCheck.add(receipt.purchaseToken);

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The request carries the whole purchase data held in the receipt, not just its
                // token.
                AcknowledgeParams acknowledgeParams = AcknowledgeParams.newBuilder().setPurchaseData(receipt.getPurchaseData()).build();
                purchaseClient.acknowledgeAsync(acknowledgeParams, new AcknowledgeListener() {
                    @Override
                    public void onAcknowledgeResponse(IapResult result, PurchaseData purchaseData) {
                        // The callback fires only on success for the same token; on failure or a
                        // different token nothing is reported and the token stays in tokenToCheck,
                        // so later calls with it return early.
                        if (result.isSuccess() && receipt.purchaseToken.equals(purchaseData.getPurchaseToken())) {
                            tokenToCheck.remove(receipt.purchaseToken);

                            purchaseAcknowledgeCallback.onAcknowledgeFinish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void consume(final Receipt receipt, final ConsumeCallback consumeCallback) {
        // Same guard as acknowledgePurchase over the shared tokenToCheck set.
        if (tokenToCheck == null) {
            tokenToCheck = new HashSet<>();
        } else if (tokenToCheck.contains(receipt.purchaseToken)) {
            return;
        }

        tokenToCheck.add(receipt.purchaseToken);

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseData(receipt.getPurchaseData()).build();
                purchaseClient.consumeAsync(consumeParams, new ConsumeListener() {
                    @Override
                    public void onConsumeResponse(IapResult result, PurchaseData purchaseData) {
                        // As in acknowledgePurchase, only a successful response for this receipt's
                        // token clears it and calls onConsume.
                        if (result.isSuccess() && purchaseData.getPurchaseToken().equals(receipt.purchaseToken)) {
                            tokenToCheck.remove(receipt.purchaseToken);

                            consumeCallback.onConsume();
                        }
                    }
                });
            }
        });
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
        // Returns the field itself, so changes by the caller show in later lookups; null before
        // any details response.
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

    /**
     * onSuccess comes from the setup callback once connected; a failed setup reaches
     * initializeCallback through handleErrorCode after 300 ms.
     */
    @Override
    public void initialize(Activity activity, final InitializeCallback initializeCallback) {
        this.activity = activity;
        this.initializeCallback = initializeCallback;

        // PurchaseClient를 사용하기 위해서는 우선 빌더로 오브젝트를 생성한다.
        productDetailsListener = this;
        purchaseClient = PurchaseClient.newBuilder(activity)
                .setListener(this)
                .setBase64PublicKey("")
                .build();

        startConnection(new Runnable() {
            @Override
            public void run() {
                initializeCallback.onSuccess();
            }
        });
    }

    /**
     * Returns -1 only for a null itemDetail and otherwise 0 at once, before the purchase screen
     * opens; the outcome arrives later through onPurchasesUpdated, and token travels as the
     * developer payload.
     */
    @Override
    public int launchBillingFlow(final ItemDetail itemDetail, String token, PurchaseCallback purchaseCallback) {
        if (itemDetail == null) {
            return -1;
        }

        // Replaces any earlier callback, so only the latest purchase flow's callback receives
        // onPurchasesUpdated.
        this.purchaseCallback = purchaseCallback;

        final PurchaseFlowParams params = PurchaseFlowParams.newBuilder()
                .setProductId(itemDetail.itemId)
                .setProductType(itemDetail.type)
                .setProductName(itemDetail.title)
                .setPromotionApplicable(false)
                .setDeveloperPayload(token)
                .build();

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                purchaseClient.launchPurchaseFlow(activity, params);
            }
        });

        return 0;
    }

    /**
     * Merges into the existing map, so entries from earlier queries of either product type stay; a
     * successful response with a null list calls neither callback, while an empty list reports
     * onQuerySuccess.
     */
    @Override
    public void onProductDetailsResponse(IapResult iapResult, List<ProductDetail> productDetailsList) {
        if (itemDetailsHashMap == null) {
            itemDetailsHashMap = new HashMap<>();
        }

        if (iapResult.isSuccess()) {
            if (productDetailsList != null) {
                for (int i = 0; i < productDetailsList.size(); i++) {
                    ProductDetail productDetail = productDetailsList.get(i);
                    ItemDetail itemDetail = new ItemDetail(productDetail);
                    itemDetailsHashMap.put(itemDetail.itemId, itemDetail);
                }

                // This is the callback stored by the most recently run query, so overlapping
                // queries all report to the last caller.
                if (queryItemCallback != null) {
                    queryItemCallback.onQuerySuccess();
                }
            }
        } else {
            if (queryItemCallback != null) {
                queryItemCallback.onQueryFail();
            }
        }
    }

    @Override
    public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases) {
        if (iapResult.isSuccess()) {
            // Each purchase yields its own onPurchaseSuccess; a list of two purchases gives two
            // calls.
            for (int i = 0; i < purchases.size(); i++) {
                PurchaseData purchase = purchases.get(i);
                Receipt receipt = new Receipt(purchase);
                purchaseCallback.onPurchaseSuccess(receipt);
            }
        } else if (iapResult.getResponseCode() == 1) {
            // 1: 사용자 취소
            purchaseCallback.onUserCancel();
        } else if (iapResult.getResponseCode() == 7) {
            // 7: 이미 보유한 상품
            purchaseCallback.onItemAlreadyOwned();
        } else {
            // Any other code is passed through with the SDK's message.
            purchaseCallback.onPurchaseFail(iapResult.getResponseCode(), iapResult.getMessage());
        }
    }

    @Override
    public void queryInAppItemDetail(final List<String> productList, QueryItemCallback queryItemCallback) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                ProductDetailsParams productDetailsParams = ProductDetailsParams.newBuilder()
                        .setProductIdList(productList)
                        .setProductType("inapp")
                        .build();

                // The callback is stored only when the runnable runs, so if the connection fails
                // this query's callback is never stored or called.
                OneStore.this.queryItemCallback = queryItemCallback;
                purchaseClient.queryProductDetailsAsync(productDetailsParams, productDetailsListener);
            }
        });
    }

    /**
     * 구매한 인앱 상품의 영수증을 조회하여 receiptHashMap에 저장한다.
     */
    @Override
    public void queryInAppItemReceipt() {
        // The map is created synchronously, so getReceiptHashMap returns an empty map rather than
        // null right after this call; entries are added later by the asynchronous response, and no
        // callback signals completion.
        if (receiptHashMap == null) {
            receiptHashMap = new HashMap<>();
        }

        long timeNow = System.currentTimeMillis();

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                purchaseClient.queryPurchasesAsync("inapp", new PurchasesListener() {
                    @Override
                    public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases) {
                        // On failure the map is left unchanged, and receipts already stored are
                        // never removed here.
                        if (iapResult.isSuccess()) {
                            for (int i = 0; i < purchases.size(); i++) {
                                PurchaseData purchase = purchases.get(i);
                                Receipt receipt = new Receipt(purchase);
                                receiptHashMap.put(receipt.itemId, receipt);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 구매한 구독 상품의 영수증을 조회하여 receiptHashMap에 저장한다.
     */
    @Override
    public void querySubscriptionItemReceipt() {
        if (receiptHashMap == null) {
            receiptHashMap = new HashMap<>();
        }

        long timeNow = System.currentTimeMillis();

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // "auto" is the product type this class uses for subscriptions, matching
                // querySubscriptionItemDetail.
                purchaseClient.queryPurchasesAsync("auto", new PurchasesListener() {
                    @Override
                    public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases) {
                        if (iapResult.isSuccess()) {
                            for (int i = 0; i < purchases.size(); i++) {
                                PurchaseData purchase = purchases.get(i);
                                Receipt receipt = new Receipt(purchase);
                                receiptHashMap.put(receipt.itemId, receipt);
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void querySubscriptionItemDetail(final List<String> productList, QueryItemCallback queryItemCallback) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                ProductDetailsParams productDetailsParams = ProductDetailsParams.newBuilder()
                        .setProductIdList(productList)
                        .setProductType("auto")
                        .build();
                // As in queryInAppItemDetail, the callback is stored only once the connection is
                // up.
                OneStore.this.queryItemCallback = queryItemCallback;
                purchaseClient.queryProductDetailsAsync(productDetailsParams, productDetailsListener);
            }
        });
    }

    @Override
    public void release() {
        // Nulling the client makes repeated release calls harmless; any further request needs a
        // new initialize, which builds a fresh client.
        if (purchaseClient != null) {
            purchaseClient.endConnection();
            purchaseClient = null;
        }
    }

    /**
     * executeOnSuccess may be null, as initialize-time callers can pass nothing to run; on success
     * it runs on the thread delivering onSetupFinished.
     */
    public void startConnection(final Runnable executeOnSuccess) {
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onServiceDisconnected() {
                isServiceConnected = false;
            }

            @Override
            public void onSetupFinished(final IapResult iapResult) {
                if (iapResult.isSuccess()) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    final int WAIT_TIME_MILLIS = 300;
                    // new Handler() binds to the looper of the thread running onSetupFinished, so
                    // handleErrorCode runs on that thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleErrorCode(iapResult);
                        }
                    }, WAIT_TIME_MILLIS);
                }
            }
        });
    }
}
