// Stand-in for the Unity scene's side of the AR content messages: node select and events, TRA download, back button, camera direction (the host engine, not rebuilt here); see
// StandInScene. Downloads go through the app's own T-real library (com.skt.treal ServerClient)
// from the content server, one message at a time, as the scene loads one content at a time.
package com.unity3d.player;

import android.app.Activity;

import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.model.Tra;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class StandInContent {
    /** The activity whose player runs the scene: a new player starts a new scene. */
    private static Activity scene;
    /** ContentTRADownload messages waiting for the one in progress. */
    private static final ArrayDeque<JSONObject> downloads = new ArrayDeque<>();
    private static boolean downloading;
    /** The AR camera faces the user; a node's camMode F starts it there, B, X and R on the back. */
    private static boolean frontCamera;

    private StandInContent() {}

    /** Answers ContentNodeSelect, ContentNodeEventSelect, ContentTRADownload, ContentBackButton, ContentSetARCameraDirectionToggle as Unity does; false for other messages. */
    static boolean answer(String method, String arg) throws JSONException {
        if (scene != UnityPlayer.currentActivity) {
            scene = UnityPlayer.currentActivity;
            downloads.clear();
            downloading = false;
            frontCamera = false;
        }
        switch (method) {
            case "ContentNodeSelect": {
                JSONObject node = new JSONObject(arg);
                String camMode = node.optString("camMode");
                if ("F".equals(camMode)) frontCamera = true;
                else if ("B".equals(camMode) || "X".equals(camMode) || "R".equals(camMode)) frontCamera = false;
                UnityPlayer.call("OnContentEnterStreamComplete", node.getString("id"));
                return true;
            }
            case "ContentNodeEventSelect": {
                // The node's objects spawn from its packages: all of them must be here and current.
                JSONObject node = new JSONObject(arg);
                boolean ready = true;
                for (String pdId : packages(node)) ready &= StandInScene.updateBytes(pdId) == 0;
                UnityPlayer.call(ready ? "OnNodeEventSuccess" : "OnNodeEventFail", node.getString("id"));
                return true;
            }
            case "ContentTRADownload":
                downloads.add(new JSONObject(arg));
                if (!downloading) nextDownload();
                return true;
            case "ContentBackButton":
                // The scene keeps no pages of its own to go back through: the app's main page handles it.
                UnityPlayer.call("OnContentBackButtonComplete", true);
                return true;
            case "ContentSetARCameraDirectionToggle":
                frontCamera = !frontCamera;
                UnityPlayer.call("OnCameraDirectionChanged", frontCamera);
                return true;
            default:
                return false;
        }
    }

    private static Set<String> packages(JSONObject node) throws JSONException {
        Set<String> ids = new LinkedHashSet<>();
        JSONArray tras = node.optJSONArray("traList");
        for (int i = 0; tras != null && i < tras.length(); i++) ids.add(tras.getJSONObject(i).getString("traId"));
        return ids;
    }

    /**
     * Downloads the missing or older packages of the next node. Progress reports the number of
     * packages, the total and finished sizes (MB), the current package's size and its fraction.
     */
    private static void nextDownload() throws JSONException {
        JSONObject node = downloads.poll();
        downloading = node != null;
        if (node == null) return;
        String nodeId = node.getString("id");
        List<String> pending = new ArrayList<>();
        List<Double> sizes = new ArrayList<>();
        double total = 0;
        for (String pdId : packages(node)) {
            long bytes = StandInScene.updateBytes(pdId);
            if (bytes > 0) {
                pending.add(pdId);
                sizes.add(bytes / 1000000.0);
                total += bytes / 1000000.0;
            }
        }
        download(nodeId, pending, sizes, 0, 0, total);
    }

    private static void download(String nodeId, List<String> pending, List<Double> sizes, int index, double done, double total)
            throws JSONException {
        if (index == pending.size()) {
            UnityPlayer.call("OnTRADownloadSuccess", nodeId);
            nextDownload();
            return;
        }
        double current = sizes.get(index);
        Activity owner = scene;
        StandInScene.client().downloadTra(pending.get(index), new TraDownloadListener() {
            @Override
            public void onProgress(float progress, double totalMb, double downloadedMb) {
                if (owner == UnityPlayer.currentActivity) UnityPlayer.call("OnTRADownloadProgress", nodeId, pending.size(), total, done, current, progress / 100f);
            }

            @Override
            public void onSuccess(Tra tra) {
                if (owner == UnityPlayer.currentActivity) run(() -> download(nodeId, pending, sizes, index + 1, done + current, total));
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (owner != UnityPlayer.currentActivity) return;
                UnityPlayer.call("OnTRADownloadFail", nodeId);
                run(StandInContent::nextDownload);
            }
        });
    }

    private interface Step {
        void run() throws JSONException;
    }

    private static void run(Step step) {
        try {
            step.run();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
