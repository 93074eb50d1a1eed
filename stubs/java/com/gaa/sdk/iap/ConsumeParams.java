// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the
// purchase to consume.
package com.gaa.sdk.iap;

public class ConsumeParams {
    private PurchaseData purchaseData;

    private ConsumeParams() { }

    public static Builder newBuilder() {
        return new Builder();
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        private Builder() { }

        public Builder setPurchaseData(PurchaseData purchaseData) {
            params.purchaseData = purchaseData;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
