package com.skt.massivear.api.model.receive;

/**
 * No constructor or setters, so fields stay null unless set through reflection.
 */
public class MainLayoutFileItem {
    private String fileId;      // 콘텐츠 아이디
    private String order;       // 정렬순서
    private String fileType;    // 콘텐츠 유형
    private String fileUrl;     // 콘텐츠 경로
    /**
     * Sizes are strings and must be parsed before computing ratios; for example "1080" and "1920"
     * give 0.5625.
     */
    private String fileWidth;   // 그림 가로 사이즈
    private String fileHeight;  // 그림 세로 사이즈
    private String thumbnailUrl;    //썸네일 경로
    private String thumbnailWidth;  //썸네일 가로 사이즈
    private String thumbnailHeight; //썸네일 세로 사이즈
    private String desc; // 설명

    public String getDesc() {
        return desc;
    }

    public String getFileHeight() {
        return fileHeight;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileWidth() {
        return fileWidth;
    }

    public String getOrder() {
        return order;
    }

    public String getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailWidth() {
        return thumbnailWidth;
    }
}
