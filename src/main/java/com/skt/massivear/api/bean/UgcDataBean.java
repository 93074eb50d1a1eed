/*
 * Holds a title, description and file path, and ToJson turns all three public fields into one JSON
 * string through Gson.
 */
package com.skt.massivear.api.bean;

import com.google.gson.Gson;

/**
 * UGC등록/편집 수신 시 파라미터 정보를 정의합니다.
 */
public class UgcDataBean {
    public String title;
    public String desc;
    public String filePath;

    public String ToJson() {
        Gson gson = new Gson();
        String jsonData = gson.toJson(this);
        return jsonData;
    }
}
