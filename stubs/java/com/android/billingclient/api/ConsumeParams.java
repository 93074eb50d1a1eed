// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, not served here):
// the purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    private String purchaseToken;

    private ConsumeParams() { }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        private Builder() { }

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
