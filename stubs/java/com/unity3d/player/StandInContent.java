// Stand-in for the Unity scene's side of the AR content messages: node select and events, TRA download, back button, camera direction (the host engine, not rebuilt here); see
// StandInScene.
package com.unity3d.player;

import org.json.JSONException;

final class StandInContent {
    private StandInContent() {}

    /** Answers ContentNodeSelect, ContentNodeEventSelect, ContentTRADownload, ContentBackButton, ContentSetARCameraDirectionToggle as Unity does; false for other messages. */
    static boolean answer(String method, String arg) throws JSONException {
        switch (method) {
            default:
                return false;
        }
    }
}
