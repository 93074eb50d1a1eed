package com.skt.massivear.api.bean;

/**
 * 인증세션 초기화 API의 응답 중 세션 정보 객체를 정의합니다.
 */
public class InitApiResponseDataSet {
	// 보안 키
    public String clientSecret;
    // 인증세션을 초기화 요청하여 발급받은 Nonce 값입니다.
    public String nonce;
}
