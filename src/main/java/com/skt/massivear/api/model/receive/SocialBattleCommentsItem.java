package com.skt.massivear.api.model.receive;

import java.io.Serializable;

/**
 * comment 정보
 */
public class SocialBattleCommentsItem implements Serializable{
    /** 댓글 id */
    private String commentsId;
    /** 댓글 내용 */
    private String comments;
    /** 댓글 작성자와 나 구분 */
    private String isMyComment;
    /** 댓글 유저 */
    private String cUser;
    /** 댓글 상태 */
    private String status;
    /** 댓글 등록일시 */
    private String cDatetime;
    /** 댓글 수정일시 */
    private String uDatetime;
    /**
     * @param commentsId 댓글 id
     * @param comments 댓글 내용
     * @param isMyComment 댓글 작성자와 나 구분
     * @param cUser 댓글 유저
     * @param status 댓글 상태
     * @param cDatetime 댓글 등록일시
     * @param uDatetime 댓글 수정일시
     */
    public SocialBattleCommentsItem(String commentsId, String comments, String isMyComment, String cUser, String status, String cDatetime, String uDatetime) {
        // Every field is a String stored exactly as given. No value is parsed or checked here,
        // including isMyComment and the two date strings.
        this.commentsId = commentsId;
        this.comments = comments;
        this.isMyComment = isMyComment;
        this.cUser = cUser;
        this.status = status;
        this.cDatetime = cDatetime;
        this.uDatetime = uDatetime;
    }

    /**
     * 댓글 내용 반환
     * @return  댓글 내용
     */
    public String getComments() {
        return comments;
    }

    /**
     * 댓글 ID 반환
     * @return 댓글 ID
     */
    public String getCommentsId() {
        return commentsId;
    }

    /**
     * 댓글 작성자와 나 구분 반환
     * @return 나 구분
     */
    public String getIsMyComment() {
        // There is no boolean getter. Any yes or no reading of this flag has to be made from the
        // returned text.
        return isMyComment;
    }

    /**
     * 댓글 상태 반환
     * @return 댓글 상태
     */
    public String getStatus() {
        return status;
    }

    /**
     * 등록일시 반환
     * @return 등록일시
     */
    public String getcDatetime() {
        return cDatetime;
    }

    /**
     * 댓글 유저 반환
     * @return 댓글 유저
     */
    public String getcUser() {
        return cUser;
    }

    /**
     * 댓글 수정일시 반환
     * @return 댓글 수정일시
     */
    public String getuDatetime() {
        return uDatetime;
    }

    /**
     * 댓글 내용 셋팅
     * @param comments 댓글 내용
     */
    public void setComments(String comments) {
        // Setters change this instance in place, so every list holding the same object sees the
        // new value at once.
        this.comments = comments;
    }

    /**
     * 댓글 ID 셋팅
     * @param commentsId 댓글 ID
     */
    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    /**
     * 댓글 나 구분 셋팅
     * @param isMyComment 나 구분
     */
    public void setIsMyComment(String isMyComment) {
        this.isMyComment = isMyComment;
    }

    /**
     * 댓글 상태 셋팅
     * @param status 상태 정보
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 등록일시 셋팅
     * @param cDatetime 등록일시
     */
    public void setcDatetime(String cDatetime) {
        // The date is kept as plain text. Nothing here checks its format or compares it with
        // uDatetime.
        this.cDatetime = cDatetime;
    }

    /**
     * 댓글 유저 셋팅
     * @param cUser 댓글 유저
     */
    public void setcUser(String cUser) {
        this.cUser = cUser;
    }

    /**
     * 수정일시 셋팅
     * @param uDatetime 수정일시
     */
    public void setuDatetime(String uDatetime) {
        this.uDatetime = uDatetime;
    }


}
