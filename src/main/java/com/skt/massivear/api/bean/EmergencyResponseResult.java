package com.skt.massivear.api.bean;

/**
 * 긴급공지필드에 대한 객체를 정의합니다.
 */
public class EmergencyResponseResult {
    public String code;
    public String message;
    /**
     * Unlike CommonResponseResult, this also carries popupId alongside code and message.
     */
    public String popupId;
}
