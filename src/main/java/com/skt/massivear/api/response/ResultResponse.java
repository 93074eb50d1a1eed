package com.skt.massivear.api.response;

import com.skt.massivear.api.bean.CommonResponseResult;
import com.skt.massivear.api.bean.EmergencyResponseResult;

/**
 * 생성, 변경 등에 대한 응답을 처리한다.
 */
public class ResultResponse {
    /*
     결과
    */
    public CommonResponseResult result;
    /*
     긴급 정보
     */
    public EmergencyResponseResult urgency;

    // 긴급공지
    public EmergencyResponseResult emergencyResult;
}
