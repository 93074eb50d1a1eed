package com.skt.treal.browser.model;

import java.io.Serializable;
import java.util.List;

/**
 * JSON wrapper for a multi-product info response. The result holds a result code and a list of
 * entries, where each entry pairs a product id with that product's ProductInfoData.
 */
public class ProductInfosJson implements Serializable {

    public ProductInfosDataJson result;

    public static class ProductInfosDataJson implements Serializable {
        public String resultCode;
        public List<ProductInfosData> infoList;
    }

    public static class ProductInfosData implements Serializable {
        public String id;
        public ProductInfoData info;
    }
}
