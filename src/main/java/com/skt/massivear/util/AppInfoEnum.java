/*
 * Fixed set of constants; AppInfoHelper.getWebViewURL uses a constant's name as its lookup key.
 */
package com.skt.massivear.util;

public enum AppInfoEnum {
    SERVICE_TERM,
    PRIVACY_TERM,
    CUSTOMER_SUPPORT,
    OSS,
    PRIVACY_AGREEMENT,
    LOCATION_TERM,
    LOCATION_AGREEMENT,
    DEV_KEY
}
