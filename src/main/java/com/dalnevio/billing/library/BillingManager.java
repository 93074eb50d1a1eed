package com.dalnevio.billing.library;

import android.app.Activity;

import com.dalnevio.billing.library.callback.ConsumeCallback;
import com.dalnevio.billing.library.callback.InitializeCallback;
import com.dalnevio.billing.library.callback.PurchaseCallback;
import com.dalnevio.billing.library.callback.QueryItemCallback;
import com.dalnevio.billing.library.data.BillingBase;
import com.dalnevio.billing.library.data.ItemDetail;
import com.dalnevio.billing.library.data.Receipt;
import com.dalnevio.billing.library.data.StoreType;
import com.dalnevio.billing.library.platform.OneStore;
import com.dalnevio.billing.library.platform.PlayStore;

import java.util.HashMap;
import java.util.List;

/**
 * Front for one store implementation chosen in initialize. Every other method needs initialize to
 * have run first, or billingPlatform is null.
 */
public class BillingManager {
    private static volatile BillingManager instance;

    private BillingBase billingPlatform;
    private BillingManager() {}

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }

        return instance;
    }

    /**
     * 결제 서비스 초기화
     */
    public void initialize(Activity activity, StoreType type, InitializeCallback callback) {
        // A null type leaves billingPlatform unchanged. On the first call, that means a
        // NullPointerException below.
        if (type == StoreType.PLAY_STORE) {
            billingPlatform = new PlayStore();
        } else if(type == StoreType.ONE_STORE) {
            billingPlatform = new OneStore();
        }
        // A repeat call replaces the earlier platform object without calling its release().
        billingPlatform.initialize(activity, callback);
    }

    /**
     * 결제 서비스 해제 - onDestory() 에서 호출해주세요
     */
    public void release() {
        // Calls straight through to the platform, so initialize must have run first.
        billingPlatform.release();
    }

    /**
     * 상품 구매 진행
     * @param itemDetail - 구매하려는 아이템 ItemDetail 객체
     * @param devPayload - 확장 매개변수
     * @param callback - 구매 프로세스 결과에 대한 콜백
     */
    public int launchBillingFlow(ItemDetail itemDetail, String devPayload, PurchaseCallback callback) {
        // Returns the platform's own result code unchanged.
        return billingPlatform.launchBillingFlow(itemDetail, devPayload, callback);
    }

    /**
     * 아이템을 소모할 때 사용합니다
     * @param receipt - 소모할 아이템의 Receipt
     * @param callback - 아이템 소모 후 결과에 대한 콜백
     */
    public void consume(Receipt receipt, ConsumeCallback callback) {
        billingPlatform.consume(receipt, callback);
    }

    /**
     * 구독 아이템 상세정보를 확인합니다
     * @param query - 검색 쿼리, 비어있으면 전체 상품 데이터 받아옵니다
     */
    public void querySubscriptionItemDetail(List<String> query, QueryItemCallback callback) { billingPlatform.querySubscriptionItemDetail(query, callback); }

    /**
     * 구독 아이템 시작 - 재시작과 소모 역할 둘다
     */
    public void querySubscriptionItemReceipt() { billingPlatform.querySubscriptionItemReceipt(); }

    /**
     * 인앱 상품 아이템 상세정보를 확인합니다
     * @param query - 검색 쿼리, 비어있으면 전체 상품 데이터 받아옵니다
     */
    public void queryInAppItemDetail(List<String> query, QueryItemCallback callback) {
        // An empty query returns every in-app item.
        billingPlatform.queryInAppItemDetail(query, callback);
    }

    /**
     * 인앱 상품 시작 - 재시작과 소모 역할 둘다
     */
    public void queryInAppItemReceipt() {
        billingPlatform.queryInAppItemReceipt();
    }

    /**
     * 아이템 ID 를 통해 해당 아이템에 대한 반환 데이터를 가져옵니다
     * @param itemId - ItemDetail 을 확인할 아이템 ID
     * @return 아이템 ID 에 대한 ItemDetail 데이터
     */
    public ItemDetail getItemDetail(String itemId) {
        return billingPlatform.getItemDetail(itemId);
    }

    /**
     * 아이템 ID 를 통해 해당 아이템에 대한 반환 데이터를 가져옵니다
     * @param itemId - Receipt 를 확인할 아이템 ID
     * @return 아이템 ID 에 대한 Receipt 데이터
     */
    public Receipt getReceipt(String itemId) {
        return billingPlatform.getReceipt(itemId);
    }

    /**
     * 결제 서비스의 전체 반환 데이터를 가져옵니다
     * @return HashMap<아이템 ID, Receipt>
     */
    public HashMap<String, Receipt> getReceiptHashMap() {
        // Returns the platform's map itself, keyed by item ID.
        return billingPlatform.getReceiptHashMap();
    }
}
