/*
 * Product list response: Result carries a code and a message, and DataSet wraps the Product list.
 * Without setters or constructors, every field is null unless a reflective deserializer fills it,
 * so getDataSet can return null.
 */
package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 상품 리스트 객체를 정의합니다.
 */
public class ProductList {
    private Result result;
    private DataSet dataSet;

    public Result getResult() {
        return result;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public class DataSet {
        private List<Product> productList;

        public List<Product> getProductList() {
            return productList;
        }
    }

    public class Result {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
