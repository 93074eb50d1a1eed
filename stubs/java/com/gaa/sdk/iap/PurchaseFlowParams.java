// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): what the purchase flow
// buys and the developer payload it carries into the purchase.
package com.gaa.sdk.iap;

public class PurchaseFlowParams {
    private String productId;
    private String developerPayload;

    private PurchaseFlowParams() { }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** The stand-in records the product id and payload; type, name and promotion are accepted as given. */
    public static final class Builder {
        private final PurchaseFlowParams params = new PurchaseFlowParams();

        private Builder() { }

        public Builder setProductId(String productId) {
            params.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setPromotionApplicable(boolean promotionApplicable) {
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public PurchaseFlowParams build() {
            return params;
        }
    }
}
