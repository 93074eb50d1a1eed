package com.skt.massivear.api.model.receive;

import java.util.ArrayList;
import java.util.List;

/**
 * 장소/멀티미디어 리스트 객체를 정의합니다.
 */
public class ClusterList {
	public DataSet dataSet;
    public Result result;
    /**
     * 장소/멀티미디어 데이터 객체를 정의합니다.
     */
    public class DataSet {
    	public int pgNum;
    	public int pgSize;
        public int count;
        /**
         * Starts as an empty list, so it is non-null unless something assigns null to it.
         */
        public List<ClusterItem> clusterList = new ArrayList<ClusterItem>();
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
