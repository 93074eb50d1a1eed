// Stand-in for the Kakao SDK v1 (not served): how a session may be opened.
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
