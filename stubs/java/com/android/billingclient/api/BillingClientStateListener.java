// Stand-in for Google Play Billing Library 3.x (com.android.billingclient:billing, not served here):
// the listener interface BillingClientStateListener.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
