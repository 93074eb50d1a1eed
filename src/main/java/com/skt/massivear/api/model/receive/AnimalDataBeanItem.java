/*
 * Serializable record of one curation entry: the constructor sets six strings once and getters
 * only read them back, since no setters exist.
 */
package com.skt.massivear.api.model.receive;

import java.io.Serializable;

/**
 * 동물도감 데이터 리스트
 */
public class AnimalDataBeanItem implements Serializable {
    private String curationId; // 큐레이션 ID
    private String curationTitle; // 큐레이션 타이틀
    private String thumbnailUrl; // 썸네일 URL
    private String mainImage; // 본문 이미지
    private String desc; // 본문 간략 설명
    private String text; // 본문 전체

    public AnimalDataBeanItem(String curationId, String curationTitle, String thumbnailUrl, String mainImage, String desc, String text) {
        this.curationId = curationId;
        this.curationTitle = curationTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.mainImage = mainImage;
        this.desc = desc;
        this.text = text;
    }

    /**
     * This is the only accessor for the full body text, because there is no getText, so callers
     * must use this capitalized name.
     */
    public String GetUnityText() {
        return text;
    }

    public String getCurationId() {
        return curationId;
    }

    public String getCurationTitle() {
        return curationTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
