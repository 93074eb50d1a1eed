package com.skt.massivear.api.model.receive;

import com.google.gson.Gson;

public class DetailDataBean {
    public String type = null;       // 동영상/이미지 여부
    public String typeKey = null;    // 문서번호
    public String fileId = null;    // 현재보고 있는 파일 ID
    public String lastFileId = null;    // 마지막으로 보고 있는 파일 ID
    public int count = 0;   // 총개수
    public int position = 0;    // 현재위치
    public boolean isDeepLink = false;


    /**
     * Default Gson drops the null strings, while count, position and isDeepLink are always
     * written.
     */
    public String ToJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
