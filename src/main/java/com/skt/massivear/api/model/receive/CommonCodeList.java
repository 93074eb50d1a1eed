/*
 * Response holder for a common code list: Result carries a code and a message, and DataSet wraps
 * the CommonCodeListItem list. There are no setters or constructors, so every field stays null
 * unless a reflective deserializer fills it.
 */
package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 공통 코드 리스트 객체를 정의합니다.
 */
public class CommonCodeList {
    private Result result;
    private DataSet dataSet;

    public Result getResult() {
        return result;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public class DataSet {
        private List<CommonCodeListItem> codeList;

        public List<CommonCodeListItem> getCodeList() {
            return codeList;
        }
    }

    public class Result {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
