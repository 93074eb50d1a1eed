package com.skt.massivear.api.response;

import com.skt.massivear.api.bean.CommonResponseResult;
import com.skt.massivear.api.bean.EmergencyResponseResult;
import com.skt.massivear.api.bean.LoginApiResponseDataSet;

/**
 * 로그인 호출 결과
 * 
 */
public class LoginApiResponse {
	/**
	 * 결과
	 */
	public CommonResponseResult result;

	/**
	 * 결과 데이터
	 */
	public LoginApiResponseDataSet dataSet;

	/**
	 * 긴급공지
	 */
	public EmergencyResponseResult urgency;
}
