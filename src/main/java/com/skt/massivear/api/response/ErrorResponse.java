/*
 * Holds the common result of an error reply and turns itself into JSON with Gson.
 */
package com.skt.massivear.api.response;

import com.google.gson.Gson;
import com.skt.massivear.api.bean.CommonResponseResult;

public class ErrorResponse {
    public CommonResponseResult result;

    public String toJson() {
        Gson gson = new Gson();
        String strJson = gson.toJson(this);
        return strJson;
    }
}
