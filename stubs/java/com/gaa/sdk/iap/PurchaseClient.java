// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the client the app's
// OneStore wrapper drives. Connecting, login and install/update flows succeed; product details
// echo the requested ids; the purchase flow ends with billing unavailable (unpaid) unless a
// test sets StandIn.paid; purchase queries find none; consume/acknowledge succeed. Results reach
// their listeners on the main thread, as the real SDK delivers them.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers every call from local data with no store service behind it; launchPurchaseFlow is the
 * only call that can report a failure, and each result is posted to one main-looper Handler, so
 * listeners run in a later main-thread message, never from within the call.
 */
public class PurchaseClient {

    /** Test hook: when true the purchase flow completes with one purchase. Main code never sets it. */
    public static final class StandIn {
        public static volatile boolean paid = false;

        private StandIn() { }
    }

    /** The codes the app's wrapper names (its comments: 1 user cancel) and billing unavailable. */
    public interface ResponseCode {
        int RESULT_OK = 0;
        int RESULT_USER_CANCELED = 1;
        int RESULT_BILLING_UNAVAILABLE = 3;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in verifies no signatures, so the key is not used. */
        public Builder setBase64PublicKey(String base64PublicKey) {
            return this;
        }

        public PurchaseClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new PurchaseClient(context, listener);
        }
    }

    private static int purchaseCount;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PurchaseClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final PurchaseClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(ok());
            }
        });
    }

    /**
     * Empty here: there is no service binding to release, and onServiceDisconnected is never
     * called.
     */
    public void endConnection() {
    }

    public void launchLoginFlowAsync(Activity activity, IapResultListener listener) {
        postResult(listener);
    }

    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener listener) {
        postResult(listener);
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, final ProductDetailsListener listener) {
        final List<ProductDetail> details = new ArrayList<>();
        for (String productId : params.getProductIdList()) {
            details.add(ProductDetail.of(productId, params.getProductType()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(ok(), details);
            }
        });
    }

    /** Returns at once; the outcome reaches the PurchasesUpdatedListener given to the builder. */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        final IapResult outcome;
        final List<PurchaseData> purchases;
        if (StandIn.paid) {
            outcome = ok();
            purchases = Collections.singletonList(newPurchase(params));
        } else {
            outcome = new IapResult(ResponseCode.RESULT_BILLING_UNAVAILABLE, "No means of payment (stand-in is unpaid).");
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases);
            }
        });
        return ok();
    }

    public void queryPurchasesAsync(String productType, final PurchasesListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // productType is not used.
                listener.onPurchasesResponse(ok(), new ArrayList<PurchaseData>());
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeListener listener) {
        final PurchaseData purchaseData = params.getPurchaseData();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(ok(), purchaseData);
            }
        });
    }

    public void acknowledgeAsync(AcknowledgeParams params, final AcknowledgeListener listener) {
        final PurchaseData purchaseData = params.getPurchaseData();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgeResponse(ok(), purchaseData);
            }
        });
    }

    private void postResult(final IapResultListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(ok());
            }
        });
    }

    private static IapResult ok() {
        return new IapResult(ResponseCode.RESULT_OK, "");
    }

    /**
     * Makes the purchase locally: order id and token come from the process-wide counter instead of
     * the store, so a repeat buy of one product gets a new token, and acknowledged starts false.
     */
    private PurchaseData newPurchase(PurchaseFlowParams params) {
        int n;
        synchronized (PurchaseClient.class) {
            n = ++purchaseCount;
        }
        String productId = params.getProductId();
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "stub-one-order-" + n)
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", PurchaseData.PURCHASED)
                    .put("purchaseToken", "stub-one-" + productId + "-" + n)
                    .put("acknowledged", false);
            if (params.getDeveloperPayload() != null) {
                json.put("developerPayload", params.getDeveloperPayload());
            }
            return new PurchaseData(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
