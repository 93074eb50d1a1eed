// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, not served here):
// the listener interface ConsumeResponseListener.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
