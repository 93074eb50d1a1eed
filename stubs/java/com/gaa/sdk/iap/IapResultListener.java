// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the
// listener interface IapResultListener.
package com.gaa.sdk.iap;

public interface IapResultListener {
    void onResponse(IapResult iapResult);
}
