/*
 * Callback interface that receives the product info data produced for a getTra request.
 */
package com.skt.massivear.unity;

import com.skt.massivear.treal.ProductInfoData;

/**
 * getTra 요청 Listener
 */
public interface OnGetTraResultListener {
    void onResult(ProductInfoData res);
}
