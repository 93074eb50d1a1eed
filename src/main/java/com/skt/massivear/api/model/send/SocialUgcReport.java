/*
 * Request body for reporting a file, with session key, file id, reason code and description. The
 * values are fixed in the constructor, and the getters are the only way to read them.
 */
package com.skt.massivear.api.model.send;

public class SocialUgcReport {

    private String sessionKey;
    private String fileId;
    private String reasonCode;
    private String desc;

    public SocialUgcReport(String sessionKey, String fileId, String reasonCode, String desc) {
        this.sessionKey = sessionKey;
        this.fileId = fileId;
        this.reasonCode = reasonCode;
        this.desc = desc;
    }


    public String getDesc() {
        return desc;
    }

    public String getFileId() {
        return fileId;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
