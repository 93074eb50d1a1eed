// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the
// listener interface PurchaseClientStateListener.
package com.gaa.sdk.iap;

public interface PurchaseClientStateListener {
    void onSetupFinished(IapResult iapResult);
    void onServiceDisconnected();
}
