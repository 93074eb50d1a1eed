// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the
// listener interface AcknowledgeListener.
package com.gaa.sdk.iap;

public interface AcknowledgeListener {
    void onAcknowledgeResponse(IapResult iapResult, PurchaseData purchaseData);
}
