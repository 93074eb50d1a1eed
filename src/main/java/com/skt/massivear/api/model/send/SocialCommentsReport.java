/*
 * Request body for reporting a comment, holding the session key, the comment's type and id, a
 * reason code and a description. All five values are set in the constructor and can only be read
 * afterwards, through getters.
 */
package com.skt.massivear.api.model.send;

public class SocialCommentsReport {

    private String sessionKey;
    private String commentsType;
    private String commentsId;
    private String reasonCode;
    private String desc;

    public SocialCommentsReport(String sessionKey, String commentsType, String commentsId, String reasonCode, String desc) {
        this.sessionKey = sessionKey;
        this.commentsType = commentsType;
        this.commentsId = commentsId;
        this.reasonCode = reasonCode;
        this.desc = desc;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public String getCommentsType() {
        return commentsType;
    }

    public String getDesc() {
        return desc;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
