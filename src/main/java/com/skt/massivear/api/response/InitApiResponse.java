/*
 * Holds the three parts of the init reply as public fields: common result, init data set and
 * urgency result.
 */
package com.skt.massivear.api.response;

import com.skt.massivear.api.bean.CommonResponseResult;
import com.skt.massivear.api.bean.EmergencyResponseResult;
import com.skt.massivear.api.bean.InitApiResponseDataSet;

public class InitApiResponse {
    public CommonResponseResult result;
    public InitApiResponseDataSet dataSet;
    public EmergencyResponseResult urgency;
}
