/*
 * Bundles request settings (base URL, Android version, a header string, session key, sorting,
 * language and Firebase ids) and turns them into JSON with Gson. The inner Header class maps its
 * fields to HTTP header names through SerializedName.
 */
package com.skt.massivear.api.tid;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TIDdataBean {
    public String baseUrl;

    public String androidVersion;
    public String headers;

    public String sessionKey;

    /**
     * Both start as null, so ToJson leaves them out unless they are set, because Gson drops null
     * fields by default.
     */
    public String sorting = null;
    public String lang = null;

    public String firebaseId;

    public String firebaseToken;

    public String ToJson() {
        Gson gson = new Gson();
        String miniJson = gson.toJson(this);
        return miniJson;
    }

    public class Header {
        @SerializedName("Content-Type")
        public String contentType;
        @SerializedName("x-os-info")
        public String osInfo;
        @SerializedName("x-service-info")
        public String serviceInfo;
        @SerializedName("x-device-info")
        public String deviceInfo;
    }
}
