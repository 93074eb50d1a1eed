/*
 * Holds an upload reply in three public fields: a common result, an emergency result and the data
 * set with the uploaded file's details.
 */
package com.skt.massivear.api.model.receive;

import com.skt.massivear.api.bean.CommonResponseResult;
import com.skt.massivear.api.bean.EmergencyResponseResult;
import com.skt.massivear.api.model.send.SocialUgcUploadResponseDataSet;

public class UgcUploadResponse {

    public CommonResponseResult result;

    public EmergencyResponseResult urgency;

    public SocialUgcUploadResponseDataSet dataSet;
}
