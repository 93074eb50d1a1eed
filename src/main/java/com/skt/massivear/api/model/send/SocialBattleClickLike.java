/*
 * Request body for liking a battle item, with session key, item id, like flag and language. The
 * values are set once in the constructor and then read only through getters.
 */
package com.skt.massivear.api.model.send;

public class SocialBattleClickLike {
    private String sessionKey;
    private String itemId;
    private String isLike;
    private String lang;

    public SocialBattleClickLike(String sessionKey, String itemId, String isLike, String lang) {
        this.sessionKey = sessionKey;
        this.itemId = itemId;
        this.isLike = isLike;
        this.lang = lang;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLang() {
        return lang;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
