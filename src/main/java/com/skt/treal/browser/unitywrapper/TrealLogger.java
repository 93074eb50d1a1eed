/*
 * Tracks one pending log record per server key. startMethodLog creates the record, the URL setters
 * fill it in, and successLog or failLog completes it, removes it from the map and sends its JSON
 * to Unity through LogCallback. Calls for a key with no pending record are ignored, so the start
 * call must come first. A second start with the same key replaces the earlier record.
 */
package com.skt.treal.browser.unitywrapper;

import java.util.HashMap;

public class TrealLogger {

    ////////////////////////////////////////////////////////
    /// static
    ////////////////////////////////////////////////////////

    private static HashMap<String, TrealLogJson> logJsonMap = new HashMap<>(); // key : serverKey
    /**
     * Name of the Unity method that receives every finished log record.
     */
    private static String callback_function_name = "LogCallback";

    ////////////////////////////////////////////////////////

    public static void startMethodLog(String methodName, String serverKey) {
        TrealLogJson traJson = new TrealLogJson();
        traJson.methodName = methodName;
        traJson.pdId = serverKey;
        logJsonMap.put(serverKey, traJson);
    }

    public static void setOriginUrl(String serverKey, String url) {
        TrealLogJson traJson = logJsonMap.get(serverKey);
        if (traJson == null)
            return;

        traJson.originUrl = url;
    }

    public static void setRedirectingUrl(String serverKey, String url) {
        TrealLogJson traJson = logJsonMap.get(serverKey);
        if (traJson == null)
            return;

        traJson.redirectingUrl = url;
    }

    public static void successLog(String serverKey, String rctType, String traVer, int traFileSize, long elapsedTime) {
        TrealLogJson traJson = logJsonMap.get(serverKey);
        if (traJson == null)
            return;

        // Set again to the key, though startMethodLog already stored the same value.
        traJson.pdId = serverKey;
        traJson.requestType = rctType;
        traJson.traVer = traVer;
        traJson.traFileSize = traFileSize;
        traJson.elapsedMs = elapsedTime;

        // HashMap에서 삭제
        // Log는 1회로 끝남
        logJsonMap.remove(serverKey);

        // Json 직렬화 후 Unity Callback 전달
        UnityCallback.SendCallback(callback_function_name, traJson.toJson());
    }

    /**
     * Mirrors successLog but records an error code and message, so traVer stays null and is
     * omitted from the JSON, while traFileSize stays 0.
     */
    public static void failLog(String serverKey, String rctType, int errCode, String errMsg, long elapsedTime) {
        TrealLogJson traJson = logJsonMap.get(serverKey);
        if (traJson == null)
            return;

        traJson.pdId = serverKey;
        traJson.requestType = rctType;
        traJson.errorCode = errCode;
        traJson.errorMsg = errMsg;
        traJson.elapsedMs = elapsedTime;

        // HashMap에서 삭제
        // Log는 1회로 끝남
        logJsonMap.remove(serverKey);

        // Json 직렬화 후 Unity Callback 전달
        UnityCallback.SendCallback(callback_function_name, traJson.toJson());
    }
}
