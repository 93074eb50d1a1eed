/*
 * Request body naming the file to delete by id, together with the session key; both are set at
 * construction.
 */
package com.skt.massivear.api.model.send;

public class SocialUgcDelete {
    private String sessionKey;
    private String fileId;

    public SocialUgcDelete(String sessionKey, String fileId) {
        this.sessionKey = sessionKey;
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
