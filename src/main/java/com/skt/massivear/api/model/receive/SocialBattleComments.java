package com.skt.massivear.api.model.receive;

import java.io.Serializable;
import java.util.List;

/**
 * 댓글 정보
 */
public class SocialBattleComments {

    /**
     * 최상위 객체를 Result 로 구성
     */
    private Result result;
    /**
     * 최상위 객체를 DataSet 으로 구성
     */
    private DataSet dataSet;

    /**
     * @param result 최상위 객체를 Result 로 구성
     * @param dataSet 최상위 객체를 DataSet 으로 구성
     */
    public SocialBattleComments(Result result, DataSet dataSet) {
        // Result and DataSet are inner classes, so code that creates them needs a
        // SocialBattleComments instance.
        this.result = result;
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public Result getResult() {
        return result;
    }

    /**
     * 조회한 결과 값등의 정보
     */
    public class DataSet implements Serializable{
        /**
         * 페이지 사이즈
         */
        private int pgSize;
        /**
         * 페이지 넘버
         */
        private int pgNum;
        /**
         * 댓글 수
         */
        private String count;
        /**
         * 댓글 정보
         */
        private List<SocialBattleCommentsItem> commentsList;

        /**
         * @param pgSize 페이지 사이즈
         * @param pgNum 페이지 넘버
         * @param count 댓글 수
         * @param commentsList 댓글 정보
         */
        public DataSet(int pgSize, int pgNum, String count, List<SocialBattleCommentsItem> commentsList) {
            this.pgSize = pgSize;
            this.pgNum = pgNum;
            // count is a String while pgSize and pgNum are ints. It must be parsed before any
            // arithmetic with the page values.
            this.count = count;
            // The list is stored as passed, not copied, so later changes made through the caller's
            // reference show up here.
            this.commentsList = commentsList;
        }

        public List<SocialBattleCommentsItem> getCommentsList() {
            return commentsList;
        }

        public String getCount() {
            return count;
        }

        public int getPgNum() {
            return pgNum;
        }

        public int getPgSize() {
            return pgSize;
        }

    }

    /**
     * 조회에 대한 결과(성공/실패) 여부
     */
    public class Result {
        /**
         * 조회에 대한 결과(성공/실패) 코드 값
         */
        private String code;
        /**
         * 조회에 대한 결과에 대한 메세지
         */
        private String message;

        /**
         * @param code 조회에 대한 결과(성공/실패) 코드 값
         * @param message 조회에 대한 결과에 대한 메세지
         */
        public Result(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
