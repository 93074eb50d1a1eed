/*
 * Holds string result codes compared against the result.code field of server replies, such as
 * SUCCESS checked by JumpServerHelper, plus a lowercase OS name.
 */
package com.skt.massivear.api;

public interface ResponseCode {

    String OS = "android";

    String SUCCESS = "IFH_0000";
    String INVALID_API = "IFH_8201";
    String PLATFORM_ERROR = "IFH_8202";
    String DUPLICATION_PURCHASE = "IFH_8203";
    String REGION_ERROR = "IFH_8205";
    String PENDING = "IFH_8207";
    String COUPON_INVALID = "IFH_8208";
    String COUPON_ALREADY_USED = "IFH_8209";
    String COUPON_EXPIRED = "IFH_8210";
    String SERVICE_TERM_AGREE = "IFH_8020";
    String SYSTEM_PROCESSING_ERROR = "IFH_7006";
}
