/*
 * JSON wrapper for a product list response. The result holds a result code and the product
 * summaries, each giving the product's name, description, image URLs, grade, download count and
 * registration date.
 */
package com.skt.treal.browser.model;

import java.util.List;

public class ProductsJson {

    public ProductsDataWrapper result;

    public static class ProductsDataWrapper {
        public String resultCode;
        public List<ProductsData> productList;
    }

    public static class ProductsData {
        public String id;

        public String name;

        public String desc;

        public String iconURL;

        public String thumbnailURL;

        /**
         * Kept as double, unlike the integer downloadCount, so fractional grades survive parsing.
         */
        public double evaluationGrade;

        public int downloadCount;

        public String pdTypeCode;

        public String tmFormatCode;

        public String regDate;
    }
}
