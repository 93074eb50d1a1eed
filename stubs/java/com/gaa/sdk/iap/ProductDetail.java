// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): one product's details,
// read from its JSON. The stand-in client builds them from the requested ids only: the id is also
// the title, the price is a plain "0" in KRW.
package com.gaa.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetail {
    private final String originalJson;
    private final JSONObject json;

    public ProductDetail(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    static ProductDetail of(String productId, String type) {
        try {
            return new ProductDetail(new JSONObject()
                    .put("productId", productId)
                    .put("type", type)
                    .put("title", productId)
                    .put("price", "0")
                    .put("priceCurrencyCode", "KRW")
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getPriceCurrencyCode() {
        return json.optString("priceCurrencyCode");
    }

    public String getTitle() {
        return json.optString("title");
    }
}
