package com.dalnevio.billing.library.callback;

/**
 * 상품 데이터 쿼리 결과에 대한 콜백
 */
public interface QueryItemCallback {
    /**
     * 상품 데이터 쿼리에 성공할 경우 호출
     */
    void onQuerySuccess();

    /**
     * 상품 데이터 쿼리에 실패할 경우 호출
     */
    void onQueryFail();
}
