/*
 * Paged purchase history response shaped like the product list response, but each entry holds only
 * the product id, type, name, expiry date and transaction id.
 */
package com.skt.massivear.api.model.receive;

import com.skt.massivear.api.bean.EmergencyResponseResult;

import java.util.List;

public class PurchaseListApiResponse {
    public Result result;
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
        /**
         * Named productList even though it holds purchase entries.
         */
        public List<PurchaseListApiResponseList> productList;
    }

    public class PurchaseListApiResponseList{
        public String productId;
        public String productType;
        public String name;
        public String expireDate;
        public String transactionId;

    }
}
