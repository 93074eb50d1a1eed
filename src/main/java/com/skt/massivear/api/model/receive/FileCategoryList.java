package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 파일 그룹 카테고리 리스트 객체를 정의합니다.
 */
public class FileCategoryList {
    public Result result;
    public DataSet dataSet;

    /**
     * 파일 그룹 카테고리 데이터 리스트 객체를 정의합니다.
     */
    public class DataSet {
        /**
         * No initializer, so fileCategoryList is null until assigned; guard before iterating.
         */
        public List<FileCategory> fileCategoryList;
    }

    /**
     * 결과 객체를 정의합니다.
     */
    public class Result {
        // Response code 값
        public String code;
        // Response message
        public String message;
    }
}
