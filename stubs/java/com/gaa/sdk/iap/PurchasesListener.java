// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the
// listener interface PurchasesListener.
package com.gaa.sdk.iap;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases);
}
