/*
 * JSON wrapper whose result field holds a single ProductInfoData.
 */
package com.skt.treal.browser.model;

public class ProductInfoJson {
    public ProductInfoData result;
}
