package com.dalnevio.billing.library.data;

import android.app.Activity;

import com.dalnevio.billing.library.callback.ConsumeCallback;
import com.dalnevio.billing.library.callback.InitializeCallback;
import com.dalnevio.billing.library.callback.PurchaseAcknowledgeCallback;
import com.dalnevio.billing.library.callback.PurchaseCallback;
import com.dalnevio.billing.library.callback.QueryItemCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Implemented once per store. ItemDetail and Receipt carry the store's native object so an
 * implementation can get it back.
 */
public interface BillingBase {
    /**
     * 결제 서비스 초기화
     */
    void initialize(Activity activity, InitializeCallback initializeCallback);

    /**
     * 결제 서비스 해제
     */
    void release();

    /**
     * 상품 구매 진행
     */
    int launchBillingFlow(ItemDetail itemDetail, String devPayload, PurchaseCallback purchaseCallback);

    /**
     * 아이템을 소모할 때 사용한다
     */
    void consume(Receipt receipt, ConsumeCallback consumeCallback);

    /**
     * 구독 아이템 상세정보 확인할 때 사용한다
     */
    void querySubscriptionItemDetail(List<String> queryArray, QueryItemCallback queryItemCallback);

    /**
     * 구독 아이템 시작. 재시작과 소모 역할 둘다
     */
    void querySubscriptionItemReceipt();

    /**
     * 인앱 상품 아이템 상세정보를 확인합니다
     * @param query - 검색 쿼리, 비어있으면 전체 상품 데이터 받아옵니다
     */
    void queryInAppItemDetail(List<String> query, QueryItemCallback callback);

    /**
     * 인앱 상품 시작 - 재시작과 소모 역할 둘다
     */
    void queryInAppItemReceipt();

    /**
     * 결제 서비스의 전체 아이템 데이터를 가져옵니다
     * @return HashMap<아이템 ID, ItemDetail>
     */
    HashMap<String, ItemDetail> getItemDetailHashMap();

    /**
     * 아이템 ID 를 통해 해당 아이템에 대한 반환 데이터를 가져옵니다
     * @param itemId - ItemDetail 을 확인할 아이템 ID
     * @return 아이템 ID 에 대한 ItemDetail 데이터
     */
    ItemDetail getItemDetail(String itemId);

    /**
     * 결제 서비스의 전체 반환 데이터를 가져옵니다
     * @return HashMap<아이템 ID, Receipt>
     */
    HashMap<String, Receipt> getReceiptHashMap();

    /**
     * 아이템 ID 를 통해 해당 아이템에 대한 반환 데이터를 가져옵니다
     * @param itemId - Receipt 를 확인할 아이템 ID
     * @return 아이템 ID 에 대한 Receipt 데이터
     */
    Receipt getReceipt(String itemId);

    /**
     * 아이템 ack 처리 - 구매 및 구독 아이템
     */
    void acknowledgePurchase(Receipt receiptData, PurchaseAcknowledgeCallback callback);
}
