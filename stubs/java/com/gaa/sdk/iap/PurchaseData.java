// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): one purchase, read from
// its JSON.
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    /** Purchase state of a completed purchase (the only kind the stand-in makes). */
    static final int PURCHASED = 0;

    private final String originalJson;
    private final JSONObject json;

    public PurchaseData(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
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

    public String getProductId() {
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

    /** Null when the purchase flow was given none. */
    public String getDeveloperPayload() {
        return json.has("developerPayload") ? json.optString("developerPayload") : null;
    }
}
