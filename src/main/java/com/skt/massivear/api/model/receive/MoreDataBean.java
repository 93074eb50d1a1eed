/*
 * Carries a category title and UGC type; ToJson serializes both with Gson.
 */
package com.skt.massivear.api.model.receive;

import com.google.gson.Gson;

public class MoreDataBean {
    //카테고리 이름
    public String title;

    public String ugcType;

    public String ToJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
