package com.dalnevio.billing.library.callback;

/**
 * Called once consume finishes. It carries no success or failure flag.
 */
public interface ConsumeCallback {
    /**
     * 아이템 소모 후 처리 결과에 대한 콜백
     */
    void onConsume();
}
