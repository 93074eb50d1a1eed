/*
 * Serializable curation entry whose constructor sets seven strings, each read back through a
 * getter. Unlike AnimalDataBeanItem, it also carries menuNodeId and exposes the full body text as
 * getText.
 */
package com.skt.massivear.api.model.receive;

import java.io.Serializable;

public class MainLayoutCurationItem implements Serializable {
    private String curationId; // 큐레이션 Id
    private String curationTitle; // 큐레이션 타이틀
    private String thumbnailUrl; // 썸네일 URL
    private String mainImage; // 본문 이미지
    private String desc; // 본문 간략 설명
    private String text; // 본문 전체
    private String menuNodeId; // 노드 정보

    /**
     * Every parameter is a String and they are bound by position, so swapping two arguments
     * compiles without error. The order must stay id, title, thumbnail, main image, desc, text,
     * then menuNodeId.
     */
    public MainLayoutCurationItem(String curationId, String curationTitle, String thumbnailUrl, String mainImage, String desc, String text, String menuNodeId) {
        this.curationId = curationId;
        this.curationTitle = curationTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.mainImage = mainImage;
        this.desc = desc;
        this.text = text;
        this.menuNodeId = menuNodeId;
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

    public String getMenuNodeId() {
        return menuNodeId;
    }

    public String getText() {
        return text;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
