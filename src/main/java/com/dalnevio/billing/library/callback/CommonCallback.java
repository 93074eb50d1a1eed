package com.dalnevio.billing.library.callback;

/**
 * 수행한 작업의 성공, 실패 여부만 판단할 때 사용합니다.
 */
public interface CommonCallback {
    /**
     * 성공한 경우 불러옵니다
     */
    void onSuccess();

    /**
     * 에러, 유저 취소 등 실패한 경우 불러옵니다
     */
    void onFail();
}
