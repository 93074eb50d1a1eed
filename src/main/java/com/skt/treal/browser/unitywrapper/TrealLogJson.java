/*
 * Collects the log fields of one method call and serializes them with Gson into a JSON string
 * keyed by the public field names.
 */
package com.skt.treal.browser.unitywrapper;

import com.google.gson.Gson;

public class TrealLogJson {
    public String methodName;
    public String pdId;
    public String requestType;
    public long elapsedMs;
    public int traFileSize;
    public String traVer;
    public int errorCode;
    public String errorMsg;
    public String platform = "Android";
    public String originUrl;
    public String redirectingUrl;
    public String successMsg;

    public String toJson()
    {
        Gson gson = new Gson();

        // Default Gson leaves out null fields, so unset URLs or messages are absent from the JSON.
        return gson.toJson(this);
    }
}
