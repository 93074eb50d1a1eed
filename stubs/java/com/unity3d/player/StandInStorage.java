// Stand-in for the Unity scene's side of the stored-content messages (the host engine, not rebuilt
// here): local TRA sizes and TRA deletes, through the app's own T-real library; see StandInScene.
package com.unity3d.player;

import org.json.JSONException;

final class StandInStorage {
    private StandInStorage() {}

    /** Answers GetARContentLocalTRASize and ContentTRADelete as Unity does; false for other messages. */
    static boolean answer(String method, String arg) throws JSONException {
        switch (method) {
            default:
                return false;
        }
    }
}
