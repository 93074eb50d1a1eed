package com.skt.treal.browser.model;

/**
 * Request form for a product list; if not set, it uses type code "6000" and returns results 1
 * through 10.
 */
public class ProductsForm {
    public String categoryCode;
    public String pdTypeCode = "6000";
    public String keyword;
    public String orderCode;

    public String[] filterCode;
    public String[] filterValue;

    public int firstIndex = 1;
    public int lastIndex = 10;
}
