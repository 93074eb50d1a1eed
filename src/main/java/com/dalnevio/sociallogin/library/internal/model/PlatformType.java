/*
 * Identifies which provider produced a result; NONE is the default.
 */
package com.dalnevio.sociallogin.library.internal.model;

import java.io.Serializable;

public enum PlatformType implements Serializable {
    KAKAO, NAVER, LINE, FACEBOOK, GOOGLE, TID, APPLE, NONE
}
