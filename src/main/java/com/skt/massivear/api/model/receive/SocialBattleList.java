package com.skt.massivear.api.model.receive;

import java.io.Serializable;
import java.util.List;

/**
 * Battle 조회 정보
 */
public class SocialBattleList implements Serializable {

    private Result result;
    private DataSet dataSet;

    /**
     * @param result 배틀 조회 결과 정보
     * @param dataSet 배틀 리스트 정보
     */
    public SocialBattleList(Result result, DataSet dataSet) {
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
     * 배틀 조회 결과 정보
     */
    public class Result implements Serializable {
        private String code;
        private String message;


        /**
         * @param code 배틀 조회 결과 정보 코드
         * @param message 배틀 조회 결과 정보 메세지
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

    /**
     * 배틀 리스트 정보
     */
    public class DataSet implements Serializable{

        /**
         * DataSet holds only the battle list and carries no paging or count fields, unlike the
         * comment response.
         */
        private List<BattleList> battleList;

        /**
         * @param battleList 배틀리스트 정보
         */
        public DataSet(List<BattleList> battleList) {
            // Stored as passed, not copied, so a null list stays null.
            this.battleList = battleList;
        }


        public List<BattleList> getBattleList() {
            return battleList;
        }

        /**
         * 각 배틀 정보
         */
        public class BattleList implements Serializable {

            /** 배틀 id */
            private String battleId;
            /** 제목 */
            private String title;
            /** 설명 */
            private String desc;

            /** 배틀 item list */
            List <SocialBattleItem> itemList;

            /**
             * @param battleId 배틀  id
             * @param title 배틀  제목
             * @param desc 배틀  설명
             * @param itemList 배틀  item
             */
            public BattleList(String battleId, String title, String desc, List<SocialBattleItem> itemList) {
                // BattleList is an inner class of DataSet, which is itself an inner class.
                // Creating one needs a DataSet instance, and that needs a SocialBattleList.
                this.battleId = battleId;
                this.title = title;
                this.desc = desc;
                // itemList has package access rather than private, so classes in this package can
                // replace it without this constructor.
                this.itemList = itemList;
            }

            public String getBattleId() {
                return battleId;
            }

            public String getDesc() {
                return desc;
            }

            public List<SocialBattleItem> getItemList() {
                return itemList;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
