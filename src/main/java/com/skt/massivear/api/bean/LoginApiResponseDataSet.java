package com.skt.massivear.api.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 로그인 API의 응답 중 사용자정보 등 세션 정보 객체를 정의합니다.
 */
public class LoginApiResponseDataSet {
    //사용자 명
    public String userName;
    // 사용자 이메일 주소
    public String userEmail;
    // 세션키
    public String sessionKey;
    // 마케팅 문자/메일 수신서 동의 여부 Y/N
    public String mktAgr;
    // 마케팅 문자/메일 수신 동의 날짜
    public String mktAgrDate;
    // 약관/이용약관 웹
    public String termsWebUrl;
    // 약관 관련 정보
    public List<Terms> termsList;

    /**
     * Non-static inner class, so each Terms instance is tied to an enclosing
     * LoginApiResponseDataSet.
     */
    public class Terms {
        // 약관유형
        public String termsType;
        // 약관식별자
        public String termsIdx;
        // 약관명
        public String title;
        // 시작일시
        public String startDate;
        // 정렬순서
        public String sort;
        // 필수여부 Y/N
        public String required;
        // 동의여부 Y/N
        public String isAgree;
        // 동의날짜
        public String agrDate;
        // 약관 파일 URL
        public String fileUrl;

    	/**
    	 * Only an exact, case-sensitive "Y" counts as required; null, empty, "y" and "N" all
    	 * return false.
    	 */
    	public boolean isRequired() {
    		if (TextUtils.isEmpty(required))
    			return false;
    		if (required.equals("Y"))
    			return true;
    		return false;
    	}
    }
}
