/*
 * One product in the paged list response, with its preview and menu entries as inner classes.
 * Unlike Product, neither list is initialized here, so both may be null.
 */
package com.skt.massivear.api.model.receive;

import java.util.List;

public class ProductListApiResponseList {
    public String productId;
    public String productType;
    public String productGubun;
    public String name;
    public String price;
    public String salesPrice;
    public String description;
    public String expireDay;
    public String sort;

    public List<PreviewList> previewList;
    public List<MenuList> menuList;

    public class PreviewList{
        public String type;
        public String url;
    }

    public class MenuList{
        public String menuId;
    }
}
