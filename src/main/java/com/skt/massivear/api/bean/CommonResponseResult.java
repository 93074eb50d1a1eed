package com.skt.massivear.api.bean;

/**
 * 공통 응답 객체를 정의합니다.
 */
public class CommonResponseResult {
    // Response code 값
    public String code;
    // Response message
    public String message;
}
