package com.skt.treal.browser.listener;

import com.skt.treal.browser.model.ProductsJson;

import java.util.List;

/**
 * Callback that receives a list of product summaries, or an error code and message on failure.
 */
public interface TraGetListListener {
    void onSuccess(List<ProductsJson.ProductsData> dataList);
    void onFail(int errorCode, String errorMessage);
}
