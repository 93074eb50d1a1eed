/*
 * Wraps one page of a file list response: a ResultItem with a code and message, and a DataItem
 * with paging numbers, a count and that page's SocialUgcListFileItem entries. Both are non-static
 * inner classes, so they can only be created through an existing SocialUgcList instance.
 */
package com.skt.massivear.api.model.receive;

import java.util.List;

public class SocialUgcList {
    private ResultItem result;
    private DataItem dataSet;

    public SocialUgcList(ResultItem result, DataItem dataSet) {
        this.result = result;
        this.dataSet = dataSet;
    }

    public DataItem getDataSet() {
        return dataSet;
    }

    public ResultItem getResult() {
        return result;
    }


    public class ResultItem {
        private String code;
        private String message;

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

    public class DataItem {
        /**
         * pgSize and pgNum are ints while count is kept as a string; getFileList returns the held
         * list reference itself.
         */
        private int pgSize;
        private int pgNum;
        private String count;
        private List<SocialUgcListFileItem> fileList;

        public DataItem(int pgSize, int pgNum, String count, List<SocialUgcListFileItem> fileList) {
            this.pgSize = pgSize;
            this.pgNum = pgNum;
            this.count = count;
            this.fileList = fileList;
        }

        public String getCount() {
            return count;
        }

        public List<SocialUgcListFileItem> getFileList() {
            return fileList;
        }

        public int getPgNum() {
            return pgNum;
        }

        public int getPgSize() {
            return pgSize;
        }
    }
}
