/*
 * Wraps the purchase-related server calls: fetching a product's details, starting a purchase,
 * verifying and re-verifying a store receipt, and finishing a transaction. Each public request
 * builds its call from the shared ServerApiClient and runs it on the RxJava io scheduler. Results
 * are delivered on the Android main thread, and each subscription is added to one shared
 * CompositeDisposable. The on...Response and on...Error methods turn a retrofit Response or a
 * Throwable into calls on the caller's callback, treating result code IFH_0000 as success and a
 * missing body as failure. Fetched product details are kept in memory so a later lookup of the
 * same id skips the network.
 */
package com.skt.massivear.util;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.dalnevio.billing.library.data.Receipt;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.Product;
import com.skt.massivear.api.model.receive.ProductList;
import com.skt.massivear.api.response.PurchaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BillingProductManager {
    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static BillingProductManager instance;

    /**
     * Result of getProduct; onFail covers a node without products, a non-IFH_0000 result, an empty
     * product list and a network error alike.
     */
    public interface GetProductCallback {
        void onSuccess(Product product);

        void onFail();
    }

    public interface GetPurchaseListCallback {
        void onSuccess(List<Product> list);

        void onFail();
    }

    /**
     * Result of requestPurchase; onFail receives the server result code, or "-1" when there is no
     * body or the call itself errors.
     */
    public interface GetPurchaseCallback {
        void onSuccess(PurchaseResponse.DataSet dataSet);

        void onTermsAgreeNeeded(String url);

        void onFail(String code);
    }

    /**
     * Collects the subscription of every request started by the public methods.
     */
    private CompositeDisposable disposables;

    /**
     * Products returned by getProduct, appended in arrival order; getCachedProduct returns the
     * first entry with a matching productId.
     */
    private List<Product> cachedProductList = new ArrayList<>();

    private BillingProductManager() {
        disposables = new CompositeDisposable();
    }

    public static BillingProductManager getInstance() {
        if (instance == null) {
            instance = new BillingProductManager();
        }
        return instance;
    }

    /**
     * Linear search that skips null entries; equals is called on the stored id, so a null argument
     * simply finds no match.
     */
    private Product getCachedProduct(String productId) {
        for (int i = 0; i < cachedProductList.size(); i++) {
            Product product = cachedProductList.get(i);
            if (product != null && product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Platform code sent with the product, purchase, verify and reverify requests.
     */
    private String getIapPlatform() {
        return "G";
    }

    /**
     * 상품 정보 조회
     */
    public void getProduct(MenuTree.Node node, GetProductCallback callback) {
        MessagingUnityPlayerActivity context = MessagingUnityPlayerActivity.getInstance();

        // Only the first product attached to the menu node is used, and a node without products
        // fails at once without any request.
        if (node == null || node.productList == null || node.productList.isEmpty()) {
            callback.onFail();
            return;
        }

        MenuTree.Product nodeProduct = node.productList.get(0);
        if (nodeProduct == null) {
            callback.onFail();
            return;
        }

        // A cache hit calls onSuccess synchronously on the caller's thread, before any network
        // work; only a miss goes to the server.
        Product cachedProduct = getCachedProduct(nodeProduct.productId);
        if (cachedProduct != null) {
            callback.onSuccess(cachedProduct);
            return;
        }

        String productId = nodeProduct.productId;
        String contentId = node.id;

        // Asks for the product list filtered to this single productId and the device locale;
        // network work runs on io and the subscribers run on the main thread.
        disposables.add(ServerApiClient.getInstance(context).getApiInterface().getProductList(getIapPlatform(), LocaleUtils.getLocale(context), productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillingProductManagerGetProductResponseConsumer(this, callback), new BillingProductManagerGetProductErrorConsumer(callback), BillingProductManagerGetProductAction.INSTANCE));
    }

    /**
     * Only a body with code IFH_0000 and a non-empty product list succeeds. The first product is
     * cached before onSuccess, so a later getProduct for the same id is served from memory.
     * Example: a reply listing two products caches and returns only the first one.
     */
    void onGetProductResponse(GetProductCallback callback, Response<ProductList> ret) {
        if (ret.body() != null) {
            if (ret.body().getResult().getCode().equals("IFH_0000")) {
                List<Product> list = ret.body().getDataSet().getProductList();
                if (list == null || list.isEmpty()) {
                    callback.onFail();
                    return;
                }

                Product product = list.get(0);
                cachedProductList.add(product);

                callback.onSuccess(product);
            } else {
                callback.onFail();
            }
        } else {
            callback.onFail();
        }
    }

    /**
     * Any transport or parsing error becomes a plain onFail; the stack trace is printed after the
     * callback has run.
     */
    static void onGetProductError(GetProductCallback callback, Throwable err) {
        callback.onFail();
        err.printStackTrace();
    }

    /**
     * Completion does nothing; every outcome is reported by the response and error handlers.
     */
    static void onGetProductComplete() {
    }

    /**
     * 상품 결제 (인증)
     */
    public void requestPurchase(String productId, GetPurchaseCallback callback) {
        MessagingUnityPlayerActivity context = MessagingUnityPlayerActivity.getInstance();

        // Starts a purchase on the server with the stored session key, the locale, the platform
        // code and the product id.
        disposables.add(ServerApiClient.getInstance(context).getApiInterface().purchase(PreferenceManager.getSessionKey(), LocaleUtils.getLocale(context), getIapPlatform(), productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillingProductManagerRequestPurchaseResponseConsumer(callback), new BillingProductManagerRequestPurchaseErrorConsumer(callback), BillingProductManagerRequestPurchaseAction.INSTANCE));
    }

    /**
     * A body without dataSet fails with its own result code before the code is examined, so even
     * IFH_0000 without data fails, and the IFH_8020 branch can read termsWebUrl without a null
     * check. Example: IFH_8020 with a dataSet calls onTermsAgreeNeeded(termsWebUrl), while a null
     * body calls onFail("-1").
     */
    static void onRequestPurchaseResponse(GetPurchaseCallback callback, Response<PurchaseResponse> ret) {
        if (ret.body() != null) {
            if (ret.body().dataSet == null) {
                callback.onFail(ret.body().result.code);
                return;
            }

            if (ret.body().result.code.equals("IFH_0000")) {
                callback.onSuccess(ret.body().dataSet);
            } else if (ret.body().result.code.equals("IFH_8020")) {
                callback.onTermsAgreeNeeded(ret.body().dataSet.termsWebUrl);
            } else {
                callback.onFail(ret.body().result.code);
            }
        } else {
            callback.onFail("-1");
        }
    }

    /**
     * A thrown error reports "-1", the same code used for an empty body.
     */
    static void onRequestPurchaseError(GetPurchaseCallback callback, Throwable err) {
        callback.onFail("-1");
        err.printStackTrace();
    }

    static void onRequestPurchaseComplete() {
    }

    /**
     * 결제 확인
     */
    public void verifyPurchase(String productId, String purchaseType, Receipt receipt, CommonCallback callback) {
        MessagingUnityPlayerActivity context = MessagingUnityPlayerActivity.getInstance();

        // Sends the receipt's purchase token together with the product id and purchase type for
        // server-side verification.
        disposables.add(ServerApiClient.getInstance(context).getApiInterface().verifyPurchase(PreferenceManager.getSessionKey(), getIapPlatform(), productId, receipt.purchaseToken, purchaseType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillingProductManagerVerifyPurchaseResponseConsumer(callback), new BillingProductManagerVerifyPurchaseErrorConsumer(callback), BillingProductManagerVerifyPurchaseAction.INSTANCE));
    }

    /**
     * IFH_8207 goes through the two-argument onFail with reason PENDING. This lets a caller tell a
     * pending purchase apart from other failures, which arrive through the no-argument onFail.
     */
    static void onVerifyPurchaseResponse(CommonCallback callback, Response<PurchaseResponse> ret) {
        if (ret.body() != null) {
            if (ret.body().result.code.equals("IFH_0000")) {
                callback.onSuccess();
            } else if (ret.body().result.code.equals("IFH_8207")) {
                callback.onFail("IFH_8207", "PENDING");
            } else {
                callback.onFail();
            }
        } else {
            callback.onFail();
        }
    }

    static void onVerifyPurchaseError(CommonCallback callback, Throwable err) {
        callback.onFail();
        err.printStackTrace();
    }

    static void onVerifyPurchaseComplete() {
    }

    /**
     * 결제 재확인
     */
    public void reverifyPurchase(Receipt receipt, CommonCallback callback) {
        MessagingUnityPlayerActivity context = MessagingUnityPlayerActivity.getInstance();

        // Needs no product id from the caller: the item id is taken from the receipt, and the
        // purchase type is fixed to REVERIFY.
        disposables.add(ServerApiClient.getInstance(context).getApiInterface().reverifyPurchase(PreferenceManager.getSessionKey(), getIapPlatform(), receipt.purchaseToken, receipt.itemId, "REVERIFY")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillingProductManagerReverifyPurchaseResponseConsumer(callback), new BillingProductManagerReverifyPurchaseErrorConsumer(callback), BillingProductManagerReverifyPurchaseAction.INSTANCE));
    }

    /**
     * On IFH_0000 the transaction id from dataSet is handed to onSetId before onSuccess, so the
     * caller already holds the id when it reacts to success.
     */
    static void onReverifyPurchaseResponse(CommonCallback callback, Response<PurchaseResponse> ret) {
        if (ret.body() != null) {
            if (ret.body().result.code.equals("IFH_0000")) {
                callback.onSetId(ret.body().dataSet.transactionId);
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        } else {
            callback.onFail();
        }
    }

    static void onReverifyPurchaseError(CommonCallback callback, Throwable err) {
        callback.onFail();
        err.printStackTrace();
    }

    static void onReverifyPurchaseComplete() {
    }

    /**
     * 구매 완료 처리.
     */
    public void finishPurchase(String transactionId, CommonCallback callback) {
        MessagingUnityPlayerActivity context = MessagingUnityPlayerActivity.getInstance();

        // Marks the given transaction finished on the server under the current session key.
        disposables.add(ServerApiClient.getInstance(context).getApiInterface().finishPurchase(PreferenceManager.getSessionKey(), transactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BillingProductManagerFinishPurchaseResponseConsumer(callback), new BillingProductManagerFinishPurchaseErrorConsumer(callback), BillingProductManagerFinishPurchaseAction.INSTANCE));
    }

    /**
     * Anything other than a body with IFH_0000 is a plain onFail with no code.
     */
    static void onFinishPurchaseResponse(CommonCallback callback, Response<PurchaseResponse> ret) {
        if (ret.body() != null) {
            if (ret.body().result.code.equals("IFH_0000")) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        } else {
            callback.onFail();
        }
    }

    /**
     * Errors are reported like a failed result, so callers see no difference between the two.
     */
    static void onFinishPurchaseError(CommonCallback callback, Throwable err) {
        callback.onFail();
        err.printStackTrace();
    }

    static void onFinishPurchaseComplete() {
    }
}
