package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 꾸미기 간지 리스트 객체를 정의합니다.
 */
public class DecorationFrameList {
    public Result result;
    public DataSet dataSet;

    /**
     * 꾸미기 간지 데이터 리스트 객체를 정의합니다.
     */
    public class DataSet {
        /**
         * No initializer, so imageSet is null until assigned; guard before iterating.
         */
        public List<DecorationFrame> imageSet;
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
