// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, not served here):
// one purchase, read from its JSON, and the result of the synchronous queryPurchases.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    /** Purchase state of a completed purchase (the only kind the stand-in makes). */
    static final int PURCHASED = 1;

    private final String originalJson;
    private final JSONObject json;

    /** The signature is not checked by the stand-in. */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PURCHASED);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    /** Never null; the id inside is null when the purchase flow was given none. */
    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(json.has("obfuscatedAccountId") ? json.optString("obfuscatedAccountId") : null);
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        /** Null when the query failed (e.g. not connected). */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
