// Stand-in for the Kakao SDK v1 (not served): the account's gender.
package com.kakao.usermgmt.response.model;

public enum Gender {
    FEMALE("female"), MALE("male");

    private final String value;

    Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
