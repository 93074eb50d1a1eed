// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, not served here):
// the client the app's PlayStore wrapper drives. Connecting always succeeds; sku details echo the
// requested ids; the purchase flow ends with billing unavailable (the stand-in is unpaid) unless a
// test sets StandIn.paid; the store keeps each purchase until it is consumed and queryPurchases
// lists those kept; consume/acknowledge succeed. Results of the async calls
// reach their listeners on the main thread, as the real library delivers them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /** Test hook: when true the purchase flow completes with one purchase. Main code never sets it. */
    public static final class StandIn {
        public static volatile boolean paid = false;

        private StandIn() { }
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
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

        /**
         * Records nothing in this stub, and build() does not require it. The Play Billing Library
         * 3.x build() throws IllegalArgumentException when enablePendingPurchases was never
         * called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    private static int purchaseCount;
    /** The store account's purchases not yet consumed; they outlive the app's process. */
    private static final List<Purchase> held = Collections.synchronizedList(new ArrayList<Purchase>());

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result;
        final List<SkuDetails> details;
        if (!ready) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected.");
            details = null;
        } else {
            result = new BillingResult(BillingResponseCode.OK, "");
            details = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                details.add(SkuDetails.of(sku, params.getSkuType()));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, details);
            }
        });
    }

    /**
     * Returns at once: OK when the flow could start. Its outcome reaches the PurchasesUpdatedListener
     * given to the builder.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected.");
        }
        final SkuDetails skuDetails = params.getSkuDetails();
        if (skuDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU details are required.");
        }
        final BillingResult outcome;
        final List<Purchase> purchases;
        if (StandIn.paid) {
            outcome = new BillingResult(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(newPurchase(skuDetails.getSku(), params.getObfuscatedAccountId()));
            held.addAll(purchases);
        } else {
            outcome = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No means of payment (stand-in is unpaid).");
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(outcome, purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        synchronized (held) {
            return new Purchase.PurchasesResult(new ArrayList<>(skuType.equals(SkuType.INAPP) ? held : Collections.<Purchase>emptyList()));
        }
    }

    /**
     * Removes matching held purchases and answers OK even when the client is not connected. Play
     * Billing reports SERVICE_DISCONNECTED to the listener in that case.
     */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        synchronized (held) {
            held.removeIf(p -> p.getPurchaseToken().equals(token));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), token);
            }
        });
    }

    /**
     * Answers OK whether or not the client is connected, ignores the token, and marks no held
     * purchase acknowledged. Play Billing reports SERVICE_DISCONNECTED when the client is not
     * ready.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    private Purchase newPurchase(String sku, String obfuscatedAccountId) {
        int n;
        synchronized (BillingClient.class) {
            n = ++purchaseCount;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "stub-play-order-" + n)
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PURCHASED)
                    .put("purchaseToken", "stub-play-" + sku + "-" + n)
                    .put("acknowledged", false);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
