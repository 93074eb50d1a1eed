// Stand-in for the ONE store IAP SDK (com.gaa.sdk.iap, not served here): the ids and type
// ("inapp" or "auto") of a product details query.
package com.gaa.sdk.iap;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsParams {
    private List<String> productIdList = new ArrayList<>();
    private String productType;

    private ProductDetailsParams() { }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getProductIdList() {
        return productIdList;
    }

    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        private final ProductDetailsParams params = new ProductDetailsParams();

        private Builder() { }

        public Builder setProductIdList(List<String> productIdList) {
            params.productIdList = new ArrayList<>(productIdList);
            return this;
        }

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public ProductDetailsParams build() {
            return params;
        }
    }
}
