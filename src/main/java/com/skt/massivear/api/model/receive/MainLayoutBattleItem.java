/*
 * Immutable ranked entry: the constructor sets rank, item id, name, thumbnail path and like count,
 * and the getters only read them back.
 */
package com.skt.massivear.api.model.receive;

public class MainLayoutBattleItem {
    private int ranking; // 순위
    private String itemId; // 메시지/콘텐츠 id
    private String name; // 이름
    private String thumbnailUrl; // 콘텐츠 썸네일 경로
    /**
     * The like count is kept as the string passed in, so callers needing a number must parse it
     * and handle malformed values.
     */
    private String likeCount; // 좋아요 카운트

    public MainLayoutBattleItem(int ranking, String itemId, String name, String thumbnailUrl, String likeCount) {
        this.ranking = ranking;
        this.itemId = itemId;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.likeCount = likeCount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public int getRanking() {
        return ranking;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
