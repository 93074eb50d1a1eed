/*
 * Models the menu response as a result code and message next to a data set that holds a flat node
 * list and a version number. Nodes carry no child lists, only a parentId and a direct
 * defaultParentNode reference. Node keeps server flags as strings and turns them into booleans
 * through its getters. It also works out the days left before expiry and serializes itself or its
 * TRA list to JSON with Gson. Result, DataSet, Product, Tro and Tra are inner classes, so an
 * instance of any of them needs an enclosing MenuTree.
 */
package com.skt.massivear.api.model.receive;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 메뉴 정보
 */
public class MenuTree {
    private Result result;
    private DataSet dataSet;

    public MenuTree(Result result, DataSet dataSet) {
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
     * Result Object
     */
    public class Result {
        private String code;
        private String message;

        /**
         * @param code    결과 코드
         * @param message 메세지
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
     * 데이터셋 정보 object
     */
    public class DataSet implements Serializable{
        /**
         * Flat list of nodes; depth and parentId on each node place it in the menu.
         */
        private List<Node> nodeList;
        private int version;

        public DataSet(List<Node> nodeList, int version) {
            this.nodeList = nodeList;
            this.version = version;
        }

        public List<Node> getNodeList() {
            return nodeList;
        }

        public int getVersion() {
            return version;
        }

    }

    public class Product implements Serializable {
        public String productId;
        public String productType;
        public String purchaseYn;
    }

    public class Tro implements Serializable {
        public String troName;
        public String troTag;
    }

    public class Tra implements Serializable {
        public String traId;
        public String traTag;
        public List<Tro> myTroList;
        public com.skt.massivear.treal.ProductInfosData pdInfo;
    }

    public static class Node implements Serializable {

        public int depth;
        public String parentId;
        public String id;
        public int order;
        /**
         * Holds another Node object, not an id, so copyFrom shares it and toJson also writes that
         * parent's fields.
         */
        public Node defaultParentNode;
        public String text;
        public String title;
        public String desc;
        /**
         * Flag fields hold "Y"/"N" style strings, and the "N" defaults make the matching getters
         * return false for a Node built without them.
         */
        public String isDefault = "N";
        public String image;
        public String thumbnail;
        public String isLoadDefault ="N";
        public String isChildDownload = "N";
        public String type;
        public String link;



        public List<Tra> traList = new ArrayList<Tra>();
        /**
         * Has no default, so it is null until set, and getIsChildVisible then returns false.
         */
        public String isChildVisible;

        public String dnPopupMode = "N";

        public String camMode;
        /**
         * Read by isPurchased (looks for "e") and isPurchasable (looks for "p"), both ignoring
         * case.
         */
        public String nodeState;
        /**
         * Expected in "yyyy-MM-dd HH:mm:ss" form; null, empty or "0" means no expiry, as
         * hasExpireDate shows.
         */
        public String nodeExpireDate;
        public String clusterSetId;
        public String badge;
        public String arMode;
        public List<Product> productList = new ArrayList<Product>();
        public List<String> hashtagArray;

        /** Takes every field of the node; the TRA list is a list of its own. */
        public void copyFrom(Node n) {
            // These plain assignments share references: defaultParentNode, productList and
            // hashtagArray point to the same objects as in n, so adding to n's product list also
            // changes this node's.
            depth = n.depth; parentId = n.parentId; id = n.id; order = n.order; defaultParentNode = n.defaultParentNode;
            text = n.text; title = n.title; desc = n.desc; isDefault = n.isDefault; image = n.image; thumbnail = n.thumbnail;
            isLoadDefault = n.isLoadDefault; isChildDownload = n.isChildDownload; type = n.type; link = n.link;
            // Copies the list but not its Tra elements, which both nodes then share; n.traList
            // must not be null, or the ArrayList constructor throws NullPointerException.
            traList = new ArrayList<>(n.traList); isChildVisible = n.isChildVisible; dnPopupMode = n.dnPopupMode;
            camMode = n.camMode; nodeState = n.nodeState; nodeExpireDate = n.nodeExpireDate; clusterSetId = n.clusterSetId;
            badge = n.badge; arMode = n.arMode; productList = n.productList; hashtagArray = n.hashtagArray;
            // updateSize and isChecked are declared at the end of the class but are copied too.
            updateSize = n.updateSize; isChecked = n.isChecked;
        }


        public boolean getIsDefault() {
            // Null or empty gives false; otherwise only a case-insensitive "y" counts, so "Y" is
            // true while "yes" or "N" is false. The other flag getters use the same rule.
            if (!TextUtils.isEmpty(isDefault)) {
                return isDefault.toLowerCase().equals("y");
            }
            return false;
        }

        public boolean getIsChildDownload() {
            if (!TextUtils.isEmpty(isChildDownload)) {
                return isChildDownload.toLowerCase().equals("y");
            }
            return false;
        }

        public boolean getIsChildVisible() {
            if (!TextUtils.isEmpty(isChildVisible)) {
                return isChildVisible.toLowerCase().equals("y");
            }
            return false;
        }

        public boolean getIsLoadDefault() {
            if (!TextUtils.isEmpty(isLoadDefault)) {
                return isLoadDefault.toLowerCase().equals("y");
            }
            return false;
        }

        public boolean isPurchased() {
            if (!TextUtils.isEmpty(nodeState)) {
                return nodeState.toLowerCase().equals("e");
            }
            return false;
        }

        public boolean isPurchasable() {
            if (!TextUtils.isEmpty(nodeState)) {
                return nodeState.toLowerCase().equals("p");
            }
            return false;
        }

        public boolean hasExpireDate() {
            if (TextUtils.isEmpty(nodeExpireDate)) {
                return false;
            }
            // Null, empty and the literal "0" all mean no expiry date, while any other text
            // counts, even text getExpireDay cannot parse.
            return !nodeExpireDate.equals("0");
        }

        /**
         * 만료일이 현재와 같은 연도, 같은 달일 때 남은 일수, 그 외에는 -1
         */
        public int getExpireDay() {
            // Parses with the device's default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;

            int expireDay = -1;
            try {
                // nodeExpireDate must not be null, because only ParseException is caught; a parse
                // failure, such as "0" or a value without the time part, leaves the result at -1.
                date = format.parse(nodeExpireDate);

                Calendar expire = Calendar.getInstance();
                Calendar now = Calendar.getInstance();

                expire.setTime(date);
                now.setTime(now.getTime());

                int year1 = expire.get(Calendar.YEAR);
                int year2 = now.get(Calendar.YEAR);
                int month1 = expire.get(Calendar.MONTH);
                int month2 = now.get(Calendar.MONTH);

                // Days are counted only inside the current month, so an expiry in any other month
                // yields -1, even the next day across a month end.
                if (year1 == year2 && month1 == month2) {
                    int day1 = expire.get(Calendar.DAY_OF_YEAR);
                    int day2 = now.get(Calendar.DAY_OF_YEAR);

                    // The DAY_OF_YEAR difference ignores the time of day: expiry on the 20th with
                    // today the 15th gives 5, the same day gives 0, and an earlier day such as the
                    // 12th gives -3.
                    expireDay = day1 - day2;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return expireDay;
        }

        public String toJson() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        /**
         * Serializes only traList, giving "[]" for a node with no TRA entries.
         */
        public String traListToJson() {
            Gson gson = new Gson();
            return gson.toJson(traList);
        }

        public double updateSize = 0;
        public boolean isChecked = false;
    }
}
