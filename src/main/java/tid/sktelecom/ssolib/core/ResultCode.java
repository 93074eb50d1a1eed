package tid.sktelecom.ssolib.core;

/**
 * Result of an SDK request. The code goes to the app as "error" and the description as
 * "error_description". "0" is success and "1500" a user cancel, the two codes the app checks.
 */
public enum ResultCode {
    COMMON_SUCCESS("0", "success"),
    COMMON_ERROR_USER_CANCEL("1500", "user cancel"),
    COMMON_ERROR_NOT_INITAILIZE("1501", "sdk is not initialized"),
    COMMON_ERROR_INVAILD_PARAM("1502", "invalid parameter"),
    COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED("1503", "previous request is not completed"),
    COMMON_ERROR_NETWORK_ERROR("1504", "network error"),
    COMMON_ERROR_SSL_VERIFY_ERROR("1505", "ssl verify error"),
    COMMON_ERROR_SERVER_RESULT_ERROR("1506", "server result error"),
    COMMON_ERROR_RESULT_TYPE_ERROR("1507", "result type error"),
    COMMON_ERROR_RESULT_NON_STANDARD("1508", "result is not standard"),
    COMMON_ERROR_JSON_PARSE("1509", "json parse error"),
    COMMON_ERROR_NO_TOKENS("1510", "no tokens"),
    COMMON_ERROR_NO_TMAP_ID_TOKEN("1511", "no tmap id token"),
    COMMON_ERROR_RSA_KEY_FAIL("1512", "rsa key fail"),
    COMMON_ERROR_ENCRYPT_FAIL("1513", "encrypt fail"),
    COMMON_ERROR_DECRYPT_FAIL("1514", "decrypt fail"),
    COMMON_ERROR_READ_PHONE_STATE("1515", "read phone state permission error"),
    COMMON_ERROR_CHANNEL_ID_LOGIN("1516", "channel id login"),
    COMMON_ERROR_UNKNOWN("1599", "unknown error");

    private final String code;
    private final String description;

    ResultCode(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * "success" for COMMON_SUCCESS and "fail" for every other code, as performance logs write it.
     */
    public String getResultString() {
        return this == COMMON_SUCCESS ? "success" : "fail";
    }

    /**
     * Arguments for formatting a message about this result: the code and the description.
     */
    public Object[] getFormatArgs() {
        return new Object[]{code, description};
    }
}
