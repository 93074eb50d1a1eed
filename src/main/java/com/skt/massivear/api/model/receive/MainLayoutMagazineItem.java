/*
 * Immutable holder for one magazine entry of the main layout. The constructor takes all seven
 * values in a fixed order, and only getters follow, so nothing changes after creation.
 */
package com.skt.massivear.api.model.receive;

public class MainLayoutMagazineItem {

    private String magazineId; // 매거진 Id

    private String mainTitle; // 매거진 title

    private String subTitle; // 매거진 subtitle

    private String thumbnailUrl; // 매거진 썸네일

    private String bgImage; // 매거진 배경 이미지

    private String objectId1; // 첫번째 버튼 링크

    private String buttonText1; // 첫번째 버튼 텍스트

    /**
     * Argument order matters because every parameter is a String: swapping two of them, such as
     * mainTitle and subTitle, still compiles but fills the wrong fields.
     */
    public MainLayoutMagazineItem(String magazineId, String mainTitle, String subTitle, String thumbnailUrl, String bgImage, String objectId1, String buttonText1) {
        this.magazineId = magazineId;
        this.mainTitle = mainTitle;
        this.subTitle = subTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.bgImage = bgImage;
        this.objectId1 = objectId1;
        this.buttonText1 = buttonText1;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getButtonText1() {
        return buttonText1;
    }

    public String getMagazineId() {
        return magazineId;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getObjectId1() {
        return objectId1;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
