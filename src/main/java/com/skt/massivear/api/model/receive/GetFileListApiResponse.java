package com.skt.massivear.api.model.receive;

import com.skt.massivear.api.bean.CommonResponseResult;
import com.skt.massivear.api.bean.EmergencyResponseResult;
import com.skt.massivear.api.bean.GetFileListApiResponseDataSet;

/**
 * 업로드 파일 조회 API 요청에 대한 응답을 정의합니다.
 */
public class GetFileListApiResponse {
   	// 결과
    public CommonResponseResult result;
    // 긴급공지
    public EmergencyResponseResult urgency;
    // 업로드 파일 리스트 데이터 객체
    public GetFileListApiResponseDataSet dataSet;
}
