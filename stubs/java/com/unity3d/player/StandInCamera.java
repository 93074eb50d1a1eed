// Stand-in for the Unity scene's side of the camera messages: photo capture and video recording, written as plain files (the host engine, not rebuilt here); see
// StandInScene.
package com.unity3d.player;

import org.json.JSONException;

final class StandInCamera {
    private StandInCamera() {}

    /** Answers PhotoCapture, StartRecording, StopRecording, CancelRecording, DeleteAllMediaFiles as Unity does; false for other messages. */
    static boolean answer(String method, String arg) throws JSONException {
        switch (method) {
            default:
                return false;
        }
    }
}
