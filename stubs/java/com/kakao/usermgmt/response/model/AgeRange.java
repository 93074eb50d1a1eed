// Stand-in for the Kakao SDK v1 (not served): the account's age range.
package com.kakao.usermgmt.response.model;

public enum AgeRange {
    AGE_20_29("20~29");

    private final String value;

    AgeRange(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
