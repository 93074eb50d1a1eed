// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the
// purchase to acknowledge.
package com.gaa.sdk.iap;

public class AcknowledgeParams {
    private PurchaseData purchaseData;

    private AcknowledgeParams() { }

    public static Builder newBuilder() {
        return new Builder();
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public static final class Builder {
        private final AcknowledgeParams params = new AcknowledgeParams();

        private Builder() { }

        public Builder setPurchaseData(PurchaseData purchaseData) {
            params.purchaseData = purchaseData;
            return this;
        }

        public AcknowledgeParams build() {
            return params;
        }
    }
}
