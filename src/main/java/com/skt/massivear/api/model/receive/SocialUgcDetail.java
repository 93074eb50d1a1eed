package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * Ugc 상세 정보
 */
public class SocialUgcDetail {

    /**
     * 조회에 대한 성공여부
     */
    private ResultItem result;
    /**
     * 상세 파일 정보
     */
    private DataSetItem dataSet;

    /**
     * @param result 조회에 대한 성공여부
     * @param dataSet 상세 파일 정보
     */
    public SocialUgcDetail(ResultItem result, DataSetItem dataSet) {
        // ResultItem and DataSetItem are inner classes, so creating one needs a SocialUgcDetail
        // instance.
        this.result = result;
        this.dataSet = dataSet;
    }

    public ResultItem getResult() {
        return result;
    }

    /**
     * The name is lowercase after get, unlike getResult. Renaming it changes the name every caller
     * uses.
     */
    public DataSetItem getdataSet() {
        return dataSet;
    }

    /**
     * 조회에 대한 성공여부 정보
     */
    public class ResultItem {
        /** 코드 */
        private String code;
        /** 코드에 대한 설명 */
        private String message;

        /**
         * @param code 코드
         * @param message 코드에 대한 설명
         */
        public ResultItem(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

    }

    /**
     * 상세 파일 정보
     */
    public class DataSetItem {

        private List<SocialUgcDetailFileItem> fileList;

        /**
         * @param fileList 상세 파일 정보들, SocialUgcDetailFileItem 참조
         */

        public DataSetItem(List<SocialUgcDetailFileItem> fileList) {
            // Stored as passed, not copied, so a null list stays null.
            this.fileList = fileList;
        }

        public List<SocialUgcDetailFileItem> getfileList() {
            return fileList;
        }
    }


}
