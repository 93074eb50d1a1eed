// Stand-in for the Kakao SDK v1 (not served): the error a session open reports.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
