package com.skt.treal.browser.listener;

import com.skt.treal.browser.core.db.TraEntity;
import com.skt.treal.browser.model.ProductInfoData;

/**
 * Callback for product info lookups; the TraEntity overload defaults to doing nothing, so
 * implementers need only handle ProductInfoData and failure.
 */
public interface TraGetInfoListener {
    void onSuccess(ProductInfoData result);
    default void onSuccess(TraEntity data) { }
    void onFail(int errorCode, String errorMessage);
}
