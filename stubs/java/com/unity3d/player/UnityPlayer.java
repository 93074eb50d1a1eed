// Stand-in for Unity's player (the host engine, not rebuilt here): it records every message the
// app sends to Unity, so tests and the start command can read them back.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    private static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(new String[] {gameObject, method, arg});
    }

    /** The messages sent so far: {gameObject, method, arg} each. */
    public static List<String[]> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
