// Stand-in for the Naver login SDK (not served): the error code of the last login.
package com.nhn.android.naverlogin;

public enum OAuthErrorCode {
    NONE(""),
    CLIENT_NOT_SET("client_not_set");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
