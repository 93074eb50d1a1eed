package com.skt.massivear.api.model.receive;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 소셜 배틀에 관한 정보
 */
public class SocialBattleItem implements Serializable{

    /** 아이템 id */
    private String itemId;
    /** 아이템 명 */
    private String name;
    /** 아이템 이미지 url */
    private String imageURL;
    /** 순위 */
    private String ranking;
    /** 좋아요 수 */
    private String likeCount;

    /** 투표 정보 */
    private String isMyLike;

    /**
     * Reads the six fields in this fixed order. Whatever wrote the parcel must have written them
     * in the same order, or values land in the wrong fields.
     */
    protected SocialBattleItem(Parcel in) {
        itemId = in.readString();
        name = in.readString();
        imageURL = in.readString();
        ranking = in.readString();
        likeCount = in.readString();
        isMyLike = in.readString();
    }



    /**
     *
     * @param itemId 아이템 id
     * @param name 아이템 명
     * @param imageURL 아이템 이미지 url
     * @param ranking 순위
     * @param likeCount 좋아요 수
     * @param isMyLike 투표 정보
     */
    public SocialBattleItem(String itemId, String name, String imageURL, String ranking,
                            String likeCount,String isMyLike) {
        // All six values are strings, including ranking and likeCount. No number is parsed or
        // checked.
        this.itemId = itemId;
        this.name = name;
        this.imageURL = imageURL;
        this.ranking = ranking;
        this.likeCount = likeCount;
        this.isMyLike = isMyLike;
    }

    /**
     * 아이템 이미지 url 반환
     * @return  아이템 이미지 url
     */
    public String getImageURL() {
        return imageURL;
    }

    /**
     * 나의 배틀 정보 반환
     * @return  나의 배틀 정보
     */
    public String getIsMyLike() {
        return isMyLike;
    }

    /**
     * 배틀 item id 반환
     * @return  배틀 item id
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * 좋아요 수 반환
     * @return 좋아요 수
     */
    public String getLikeCount() {
        return likeCount;
    }

    /**
     * 배틀 item 명 반환
     */
    public String getName() {
        return name;
    }

    /**
     * 배틀 item 순위 반환
     * @return  배틀 item 순위
     */
    public String getRanking() {
        return ranking;
    }

    /**
     * 나의 배틀 정보 셋팅
     * @param isMyBattle 나의 배틀 정보
     */
    public void setIsMyLike(String isMyBattle) {
        // The parameter is named isMyBattle, but the value is stored in isMyLike and returned by
        // getIsMyLike.
        this.isMyLike = isMyBattle;
    }

    /**
     * 좋아요 수 셋팅
     * @param likeCoutnt 좋아요 수 정보
     */
    public void setLikeCoutnt(String likeCoutnt) {
        // Replaces likeCount with the given text. No numeric check is made.
        this.likeCount = likeCoutnt;
    }
}
