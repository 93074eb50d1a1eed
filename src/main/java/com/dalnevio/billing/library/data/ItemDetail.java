/*
 * Holds one store product's details in store-neutral public fields. One constructor copies them
 * from a Google Play SkuDetails and the other from a OneStore ProductDetail. The source object is
 * kept so platform code can pass it back to its own SDK through the matching getter. The getter
 * for the other store returns null, and both return null after the no-argument constructor.
 */
package com.dalnevio.billing.library.data;

import com.android.billingclient.api.SkuDetails;
import com.gaa.sdk.iap.ProductDetail;

public class ItemDetail {
    public String itemId;               // 아이템 ID
    public String type;                 // 아이템 타입
    public String price;                // 아이템 가격
    public String priceCurrencyCode;    // 아이템 통화 코드
    public String title;                // 아이템 제목
    public String description;          // 아이템 설명

    public String iconUrl;              // 아이템 이미지 경로
    public String originalJson;         // 출력 json 데이터
    public long priceAmountMicros;      // One Store 에서는 0
    public String subscriptionPeriod;   // 구독 기간

    private SkuDetails skuDetail;       // PlayStore 로 초기화된 경우에 사용
    private ProductDetail productDetail;// OneStore 로 초기화된 경우에 사용

    public ItemDetail() { }

    public ItemDetail(SkuDetails skuDetail) {
        this.originalJson = skuDetail.getOriginalJson();
        this.itemId = skuDetail.getSku();
        this.type = skuDetail.getType();
        this.price = skuDetail.getPrice();
        this.priceCurrencyCode = skuDetail.getPriceCurrencyCode();
        this.priceAmountMicros = skuDetail.getPriceAmountMicros();
        this.title = skuDetail.getTitle();
        this.description = skuDetail.getDescription();
        this.subscriptionPeriod = skuDetail.getSubscriptionPeriod();
        this.iconUrl = skuDetail.getIconUrl();

        this.skuDetail = skuDetail;
    }

    /**
     * This path fills fewer fields than the SkuDetails one. description, subscriptionPeriod and
     * iconUrl stay null, and priceAmountMicros stays 0, so callers of a OneStore item must not
     * rely on them.
     */
    public ItemDetail(ProductDetail productDetail) {
        this.originalJson = productDetail.getOriginalJson();
        this.itemId = productDetail.getProductId();
        this.type = productDetail.getType();
        this.price = productDetail.getPrice();
        this.priceCurrencyCode = productDetail.getPriceCurrencyCode();
        this.title = productDetail.getTitle();

        this.productDetail = productDetail;
    }

    public SkuDetails getSkuDetail() {
        return skuDetail;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }
}
