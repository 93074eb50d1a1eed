/*
 * Request body for liking or unliking one file, carrying the session key, the file id and the like
 * flag, fixed at construction and read through getters.
 */
package com.skt.massivear.api.model.send;

public class SocialUgcClickLike {
    private String sessionKey;
    private String fileId;
    private String isLike;

    public SocialUgcClickLike(String sessionKey, String fileId, String isLike) {
        this.sessionKey = sessionKey;
        this.fileId = fileId;
        this.isLike = isLike;
    }

    public String getFileId() {
        return fileId;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
