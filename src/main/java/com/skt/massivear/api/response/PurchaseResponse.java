/*
 * Models a purchase reply: common result, urgency result, and a nested serializable data set with
 * product id, info text, transaction id and terms URL.
 */
package com.skt.massivear.api.response;

import com.skt.massivear.api.bean.CommonResponseResult;
import com.skt.massivear.api.bean.EmergencyResponseResult;

import java.io.Serializable;

public class PurchaseResponse {
    public CommonResponseResult result;
    public DataSet dataSet;
    public EmergencyResponseResult urgency;

    public static class DataSet implements Serializable {
        public String iapProductId;
        public String infoText;
        public String transactionId;
        public String termsWebUrl;
    }
}
