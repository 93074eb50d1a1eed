package com.skt.massivear.api.model.receive;

import java.util.List;

/**
 * 이벤트 배너 리스트 객체를 정의합니다.
 */
public class EventBanner {
    /**
     * There are no setters or constructor, so these fields change only through reflection and
     * otherwise stay null.
     */
    private Result result; // 결과
    private DataSet dataSet; // 데이터셋 객체


    public DataSet getDataSet() {
        return dataSet;
    }

    public class DataSet {
        // 노출개수
        private int count;
        // 이벤트 배너 리스트
        private List<EventBannerList> bannerList;

        public List<EventBannerList> getBannerList() {
            return bannerList;
        }

        public int getCount() {
            return count;
        }
    }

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

}
