/*
 * Serializable product record whose price, expiry and purchase fields are strings, plus the menus
 * it covers and its preview media.
 */
package com.skt.massivear.api.model.receive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Product 정보
 */
public class Product implements Serializable {

    public String productId;
    public String productType;
    public String productGubun;
    public String name;
    public String price;
    public String salesPrice;
    public String sort;
    public String description;
    public String expireDay;
    public String expireDate;
    public String transactionId;
    public List<Menu> menuList;
    /**
     * Starts as an empty list so it can be iterated at once, unlike menuList, which stays null
     * unless set.
     */
    public List<Preview> previewList = new ArrayList<Preview>();

    public static class Menu implements Serializable {
        public String menuId;
    }

    public static class Preview implements Serializable {
        public String type;
        public String url;
    }
}
