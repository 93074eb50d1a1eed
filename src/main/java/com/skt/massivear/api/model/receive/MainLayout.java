/*
 * Response wrapper for the main layout, with a result code and message plus a data set holding a
 * list of MainLayoutBlocksItem blocks. Nothing in the class assigns these private fields, so each
 * getter returns null until they are filled from outside.
 */
package com.skt.massivear.api.model.receive;

import java.util.List;

public class MainLayout {

    private Result result;
    public Result getResult() {
        return result;
    }

    public class Result {
        // Response code 값
        private String code;
        // Response message
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
    private DataSet dataSet;
    public DataSet getDataSet() {
        return dataSet;
    }

    public class DataSet {
        // 블록 리스트
        private List<MainLayoutBlocksItem> blocksList;
        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this object.
         */
        public List<MainLayoutBlocksItem> getBlocksList() {
            return blocksList;
        }
    }
}
