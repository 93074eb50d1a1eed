// Stand-in for the Unity scene's side of the stored-content messages (the host engine, not rebuilt
// here): local TRA sizes and TRA deletes, through the app's own T-real library; see StandInScene.
package com.unity3d.player;

import com.skt.treal.browser.listener.TraDeleteListener;
import com.skt.treal.browser.model.Tra;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class StandInStorage {
    private StandInStorage() {}

    /** Answers GetARContentLocalTRASize and ContentTRADelete as Unity does; false for other messages. */
    static boolean answer(String method, String arg) throws JSONException {
        switch (method) {
            case "GetARContentLocalTRASize":
                UnityPlayer.call("OnContentLocalTRASizeResult", localSizes(new JSONObject(arg)).toString());
                return true;
            case "ContentTRADelete":
                delete(new JSONObject(arg));
                return true;
            default:
                return false;
        }
    }

    /** {"dataList":[{"contentKey","pidList"}]} -> each content's bytes on this device. */
    private static JSONObject localSizes(JSONObject request) throws JSONException {
        JSONArray in = request.optJSONArray("dataList"), out = new JSONArray();
        for (int i = 0; in != null && i < in.length(); i++) {
            JSONObject content = in.getJSONObject(i);
            JSONArray pids = content.optJSONArray("pidList");
            long bytes = 0;
            for (int j = 0; pids != null && j < pids.length(); j++) {
                Tra tra = StandInScene.client().getLocalTra(pids.getString(j));
                if (tra != null) bytes += size(new File(tra.path));
            }
            out.put(new JSONObject().put("contentKey", content.getString("contentKey")).put("contentSize", bytes));
        }
        return new JSONObject().put("resultCode", "200").put("dataList", out);
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) return f.length();
        long sum = 0;
        for (File c : children) sum += size(c);
        return sum;
    }

    /**
     * Deletes the local packages of the nodes ({"NodeDataset":[node...]}); answers
     * {"resultCode","pidList"} with the packages that could not be deleted (none: success).
     */
    private static void delete(JSONObject nodeInfo) throws JSONException {
        Set<String> local = new LinkedHashSet<>();
        JSONArray nodes = nodeInfo.optJSONArray("NodeDataset");
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONArray tras = nodes.isNull(i) ? null : nodes.getJSONObject(i).optJSONArray("traList");
            for (int j = 0; tras != null && j < tras.length(); j++) {
                String pdId = tras.getJSONObject(j).getString("traId");
                if (StandInScene.client().getLocalTraInfo(pdId) != null) local.add(pdId);
            }
        }
        List<String> failed = new ArrayList<>();
        int[] left = {local.size()};
        String[] code = {"200"};
        if (local.isEmpty()) answerDelete(code[0], failed);
        for (String pdId : local) {
            StandInScene.client().deleteTra(pdId, new TraDeleteListener() {
                @Override
                public void onSuccess() {
                    if (--left[0] == 0) answerDelete(code[0], failed);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    failed.add(pdId);
                    code[0] = String.valueOf(errorCode);
                    if (--left[0] == 0) answerDelete(code[0], failed);
                }
            });
        }
    }

    private static void answerDelete(String code, List<String> failed) {
        try {
            UnityPlayer.call("OnContentTRADeleteResult", new JSONObject().put("resultCode", code).put("pidList", new JSONArray(failed)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
