/*
 * Serializable pairing of product info with a path; platform is always set to "android.tra", no
 * matter which package getTra chose.
 */
package com.skt.treal.browser.model;

import java.io.Serializable;

public class UniversalProductInfoData implements Serializable {

    public ProductInfoData pdInfo;

    public String path;

    public String platform;

    public UniversalProductInfoData(ProductInfoData data, String path) {
        this.pdInfo = data;
        this.path = path;
        this.platform = "android.tra";
    }
}
