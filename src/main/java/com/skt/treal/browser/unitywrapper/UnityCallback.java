/*
 * Forwards a string argument to a named method on the Unity GameObject with the fixed name below,
 * through UnityPlayer.UnitySendMessage.
 */
package com.skt.treal.browser.unitywrapper;

import com.unity3d.player.UnityPlayer;

public class UnityCallback {

    ////////////////////////////////////////////////////////
    /// static
    ////////////////////////////////////////////////////////

    private static String unityObj = "[T real Browser]";

    ////////////////////////////////////////////////////////

    public static void SendCallback(String callbackFunctionName, String arg) {
        UnityPlayer.UnitySendMessage(unityObj, callbackFunctionName, arg);
    }
}
