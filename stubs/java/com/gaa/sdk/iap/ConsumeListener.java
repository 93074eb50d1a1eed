// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the
// listener interface ConsumeListener.
package com.gaa.sdk.iap;

public interface ConsumeListener {
    void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData);
}
