// Stand-in for the Unity scene's side of the app's messages (the host engine, not rebuilt here):
// it keeps what Unity keeps (the TRA tree the app hands it) and works out the answers Unity would
// give, checking packages through the app's own T-real library (com.skt.treal).
package com.unity3d.player;

import android.app.Activity;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.server.ServerClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class StandInScene {
    /** Package id -> its server info, from the last GetTraNodeTree. */
    private static final Map<String, JSONObject> traTree = new HashMap<>();
    private static ServerClient serverClient;

    private StandInScene() {}

    static void answer(String method, String arg) throws JSONException {
        switch (method) {
            case "UnityBaseStreamStart":
                UnityPlayer.call("OnBaseStreamComplete", "y");
                break;
            case "GetTraNodeTree":
                JSONArray infoList = new JSONObject(arg).getJSONObject("result").optJSONArray("infoList");
                traTree.clear();
                for (int i = 0; infoList != null && i < infoList.length(); i++) {
                    JSONObject item = infoList.getJSONObject(i);
                    traTree.put(item.getString("id"), item.getJSONObject("info"));
                }
                break;
            case "ContentTRASizeCheck":
                UnityPlayer.call("OnNodeTRASizeCheckResult", sizeCheck(new JSONObject(arg)).toString());
                break;
            default:
                // the scene's content (nodes, downloads, deletes) and its camera (capture, recording)
                if (!StandInContent.answer(method, arg) && !StandInStorage.answer(method, arg)) StandInCamera.answer(method, arg);
                break;
        }
    }

    /** Each node's download size in MB: the packages it names that are missing or older here. */
    private static JSONObject sizeCheck(JSONObject nodeInfo) throws JSONException {
        JSONArray nodes = nodeInfo.optJSONArray("NodeDataset");
        JSONArray result = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject node = nodes.optJSONObject(i);
            if (node == null || !seen.add(node.getString("id"))) continue;
            double size = 0;
            JSONArray tras = node.optJSONArray("traList");
            for (int j = 0; tras != null && j < tras.length(); j++) {
                size += updateBytes(tras.getJSONObject(j).getString("traId")) / 1000000.0;
            }
            result.put(new JSONObject().put("nodeId", node.getString("id")).put("updateSize", size));
        }
        return new JSONObject().put("isSuccess", "true").put("nodeInfoList", result);
    }

    static long updateBytes(String pdId) throws JSONException {
        JSONObject info = traTree.get(pdId);
        if (info == null) return 0;
        JSONObject serverTra = androidTra(info);
        if (serverTra == null) return 0;
        ProductInfoData local = client().getLocalTraInfo(pdId);
        ProductInfoData.TraData localTra = local == null ? null : local.getTra(config().unityVersion);
        if (localTra != null && serverTra.optString("traVer").equals(localTra.traVer)) return 0;
        return serverTra.optLong("traFileSize");
    }

    private static JSONObject androidTra(JSONObject info) throws JSONException {
        JSONArray traList = info.optJSONArray("traList");
        for (int i = 0; traList != null && i < traList.length(); i++) {
            if ("android.tra".equalsIgnoreCase(traList.getJSONObject(i).optString("traFileName"))) {
                return traList.getJSONObject(i);
            }
        }
        return null;
    }

    private static BrowserCoreConfig config;

    /** The content server is the app server's host (the "massivear.server" setting). */
    static BrowserCoreConfig config() {
        if (config == null) {
            config = new BrowserCoreConfig();
            config.serverKey = "unity";
            config.isDefaultServer = false;
            config.customUrl = System.getProperty("massivear.server", "http://127.0.0.1:8089/");
            config.productListAPIKey = "unity";
            config.productDetailInfoAPIKey = "unity";
            config.productFileDownloadAPIKey = "unity";
        }
        return config;
    }

    static ServerClient client() {
        if (serverClient == null) {
            Activity activity = UnityPlayer.currentActivity;
            serverClient = new ServerClient(activity, config());
        }
        return serverClient;
    }
}
