package com.skt.massivear.api.model.receive;

import com.skt.massivear.api.bean.EmergencyResponseResult;

import java.util.List;

/**
 * 쿠폰 상태 조회 응답 객체를 정의합니다.
 */
public class CouponResponse {

    public Result result; // 결과
    /**
     * Filled for urgency responses; a separate object from result, and unlike result it also has
     * popupId.
     */
    public EmergencyResponseResult urgency; // URGENCY 응답의 경우 필드

    public DataSet dataSet; // 쿠폰 데이터

    public class DataSet {
        /**
         * Times, status and name are plain strings; no format or allowed value is enforced here.
         */
        public String couponStartTime; // 쿠폰시작시간
        public String couponEndTime; // 쿠폰 종료시간
        public String couponDescription; // 쿠폰 설명
        public ProductInfo productInfo; // 쿠폰 연결 상품 정보
        public String couponStatus; // 쿠폰 사용 상태
        public String couponName; // 쿠폰 명
    }

    public class ProductInfo {
        public String productId; // 쿠폰연결상품아이디
        public String name; // 쿠폰연결상품명
        public String description; // 쿠폰연결상품설명
        /**
         * price, salesPrice and expireDay are strings and must be converted before arithmetic or
         * comparison.
         */
        public String price; // 상품가격
        public String salesPrice; // 특가상품가격
        public String expireDay; // 상품유효기간(일)
        public List<PreviewList> previewList; // 사전체험콘텐츠 리스트
        public List<MenuList> menuList; // 콘텐츠메뉴 리스트
    }

    public class MenuList {
        public String menuId;
    }

    public class PreviewList {
        public String type; // 콘텐츠 유형
        public String url; // 컨텐츠 URL
    }

    public class Result {
        // Response code 값
        public String code;
        // Response message
        public String message;
    }
}
