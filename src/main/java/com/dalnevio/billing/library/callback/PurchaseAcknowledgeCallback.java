package com.dalnevio.billing.library.callback;

/**
 * 아이템 구매 확인 후 처리 결과에 대한 콜백
 */
public interface PurchaseAcknowledgeCallback {
    /**
     * 아이템 구매 확인 처리가 끝난 경우 불러온다
     */
    void onAcknowledgeFinish();
}
