/*
 * Serializable holder for a list of ProductInfoData; the constructor keeps the given list
 * reference as it is.
 */
package com.skt.treal.browser.model;

import java.io.Serializable;
import java.util.List;

public class UniversalProductInfoDataList implements Serializable {

    public List<ProductInfoData> pdInfoList;

    public UniversalProductInfoDataList(List<ProductInfoData> pdInfoList) {
        this.pdInfoList = pdInfoList;
    }
}
