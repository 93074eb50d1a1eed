/*
 * A read-only code and display name pair; both stay null unless set reflectively.
 */
package com.skt.massivear.api.model.receive;

/**
 * 공통 코드 항목 객체를 정의합니다.
 */
public class CommonCodeListItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
