/*
 * Paged product list response: a result code and message, paging values kept as strings, a product
 * list and an urgency block.
 */
package com.skt.massivear.api.model.receive;

import com.skt.massivear.api.bean.EmergencyResponseResult;

import java.util.List;

public class ProductListApiResponse {
    public  Result result;
    public DataSet dataSet;
    public EmergencyResponseResult urgency;

    public class Result{
        public String code;
        public String message;
    }

    public class DataSet{
        public String pgSize;
        public String pgNum;
        public String count;
        public List<ProductListApiResponseList> productList;
    }
}
