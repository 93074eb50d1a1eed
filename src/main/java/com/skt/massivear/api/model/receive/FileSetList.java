/*
 * Pairs a result code and message with a data set holding a list of FileSet entries; both parts
 * come from the constructor or from setters and are read back through getters.
 */
package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 콘텐츠 세트 목록 객체를 정의합니다.
 */
public class FileSetList {

    private Result result;
    private DataSet dataSet;

    public FileSetList(Result result, DataSet dataSet) {
        this.result = result;
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Inner, non-static class, so code building one by hand needs an enclosing FileSetList
     * instance.
     */
    public class DataSet {
        private List<FileSet> fileSet;

        public List<FileSet> getFileSet() {
            return fileSet;
        }

        public void setFileSet(List<FileSet> fileSet) {
            this.fileSet = fileSet;
        }
    }

    /**
     * Also inner; the no-argument constructor leaves code and message null until setCode and
     * setMessage are called.
     */
    public class Result {

        private String code;
        private String message;

        public Result() {
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
