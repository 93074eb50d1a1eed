package com.dalnevio.billing.library.callback;

import com.dalnevio.billing.library.data.Receipt;

/**
 * Already-owned and user-cancel cases get their own methods, apart from onPurchaseFail and its
 * response code.
 */
public interface PurchaseCallback {
    /**
     * 아이템 구매에 성공한 경우 불러온다
     * @param receipt - 구매 후 반환 데이터
     */
    void onPurchaseSuccess(Receipt receipt);

    /**
     * 이미 구매한 아이템에 대해 다시 구매 시도한 경우 불러온다
     */
    void onItemAlreadyOwned();

    /**
     * 구매 에러가 발생한 경우 불러온다
     * @param responseCode - 에러 메시지 코드
     * @param errorMessage - 에러 메시지
     */
    void onPurchaseFail(int responseCode, String errorMessage);

    /**
     * 구매 중 유저가 취소한 경우 불러온다
     */
    void onUserCancel();
}
