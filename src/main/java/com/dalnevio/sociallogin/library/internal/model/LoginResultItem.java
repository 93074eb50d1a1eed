/*
 * Mutable result record that provider classes fill in: operation type, platform, success flag,
 * error text and profile fields. Strings default to "" and booleans to false, so a field that was
 * never set reads as empty rather than null, unless a provider copies null from its SDK.
 */
package com.dalnevio.sociallogin.library.internal.model;

public class LoginResultItem {
    public ResponseType responseType = ResponseType.NONE;
    public PlatformType platformType = PlatformType.NONE;
    public boolean result = false;
    public String error = "";

    //로그인, 자동로그인 시 받아옴.
    public String id = "";
    public String name = "";
    public String accessToken = "";
    public String email = "";
    public String nickname = "";
    public String profilePicture = "";
    public String gender = "";
    public String thumbnailPicture = "";

    public boolean emailVerified = false;
    public String age = "";
    public String birthday = "";
    public String firstName = "";
    public String ageRange = "";

    //각 플랫폼별 Json Raw String
    public String rawJson = "";

    public boolean isUserCancel = false;

    public LoginResultItem() {
    }

    /**
     * Sets only the platform and error; result stays false and responseType stays NONE.
     */
    public LoginResultItem(PlatformType platformType, String error) {
        this.platformType = platformType;
        this.error = error;
    }
}
