package com.skt.treal.browser.listener;

import com.skt.treal.browser.model.ProductInfosJson;

import java.util.List;

/**
 * Callback that receives a list of id-and-info pairs from a multi-product info request, or an
 * error code.
 */
public interface TraGetInfosListener {
    void onSuccess(List<ProductInfosJson.ProductInfosData> dataList);
    void onFail(int errorCode, String errorMessage);
}
