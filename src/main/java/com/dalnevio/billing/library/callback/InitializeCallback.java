package com.dalnevio.billing.library.callback;

/**
 * Reports the outcome of BillingManager.initialize, with the store's code on failure.
 */
public interface InitializeCallback {
    /**
     * 결제 서비스 초기화 성공
     */
    void onSuccess();

    /**
     * 결제 서비스 초기화 실패
     * @param responseCode - 에러 메시지 코드
     * @param errorMessage - 에러 메시지
     */
    void onFail(int responseCode, String errorMessage);
}
