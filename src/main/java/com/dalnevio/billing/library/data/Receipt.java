/*
 * Holds one purchase in store-neutral public fields. One constructor copies them from a Google
 * Play Purchase and the other from a OneStore PurchaseData. Only the source object that was passed
 * in is kept, so getPurchase or getPurchaseData returns null for the other store. Both return null
 * after the no-argument constructor. purchaseState is copied as each SDK's own integer, with no
 * mapping between the two.
 */
package com.dalnevio.billing.library.data;

import com.android.billingclient.api.Purchase;
import com.gaa.sdk.iap.PurchaseData;

public class Receipt {
    public String originalJson;     // 출력 json 데이터
    public String orderId;          // 주문서 번호
    public String packageName;      // 패키지명
    public String itemId;           // 아이템 ID
    public long purchaseTime;       // 아이템 구매 시간
    public boolean isAcknowledged;  // 구매 및 구독 아이템 ACK 처리 여부
    public String developerPayload; // 개발자에서 정의한 확장 변수
    public String purchaseToken;    // 구매 토큰
    public int purchaseState;       // 구매 진행 상태

    private Purchase purchase;      // PlayStore 로 초기화된 경우에 사용
    private PurchaseData purchaseData; // OneStore 로 초기화된 경우에 사용

    public Receipt() { }

    public Receipt(Purchase purchase) {
        this.originalJson = purchase.getOriginalJson();
        this.orderId = purchase.getOrderId();
        this.packageName = purchase.getPackageName();
        this.itemId = purchase.getSku();
        this.purchaseTime = purchase.getPurchaseTime();
        this.isAcknowledged = purchase.isAcknowledged();
        // On this path developerPayload is not read from a payload field, as it is for
        // PurchaseData. It comes from the purchase's account identifiers instead.
        this.developerPayload = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        this.purchaseToken = purchase.getPurchaseToken();
        this.purchaseState = purchase.getPurchaseState();
        this.purchase = purchase;
    }

    public Receipt(PurchaseData purchaseData) {
        this.originalJson = purchaseData.getOriginalJson();
        this.orderId = purchaseData.getOrderId();
        this.packageName = purchaseData.getPackageName();
        this.itemId = purchaseData.getProductId();
        this.purchaseTime = purchaseData.getPurchaseTime();
        this.isAcknowledged = purchaseData.isAcknowledged();
        this.developerPayload = purchaseData.getDeveloperPayload();
        this.purchaseToken = purchaseData.getPurchaseToken();
        this.purchaseState = purchaseData.getPurchaseState();
        this.purchaseData = purchaseData;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }
}
