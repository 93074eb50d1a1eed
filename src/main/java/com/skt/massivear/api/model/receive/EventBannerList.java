package com.skt.massivear.api.model.receive;

import android.graphics.Bitmap;

/**
 * 이벤트 배너 객체를 정의합니다.
 */
public class EventBannerList {
    // 배너 type
    private String bannerType;
    // 서비스 아이디
    private String serviceId;
    // 외부/앱인앱 서비스 링크 URL
    private String linkUrl;
    // 배너 이미지
    private String image;
    // 사용 기간 시작일시
    private String startTime;
    // 사용 기간 종료일시
    private String endTime;
    // 배너 순서
    private String order;
    // 아이디
    private String bannerId;
    // 배너 게시 여부
    private String isReveal;
    // 배너 이미지 비트맵
    private Bitmap bitmap;


    public String getBannerId() {
        return bannerId;
    }

    public String getBannerType() {
        return bannerType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * startTime and endTime are unparsed strings; nothing here checks whether a banner is within
     * its period.
     */
    public String getEndTime() {
        return endTime;
    }

    public String getImage() {
        return image;
    }

    /**
     * isReveal and order are returned as raw strings, and callers interpret their values.
     */
    public String getIsReveal() {
        return isReveal;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getOrder() {
        return order;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * bitmap is the only mutable field here. It is null until set and is never derived from image.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
