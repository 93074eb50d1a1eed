// Stand-in for the Unity scene's place-AR tour object ("[Bugarksan Manager]"): answers the message
// the tour waits on as the scene does, through the tour's bridge (placear.BugakInterfaceBridge).
package com.unity3d.player;

final class StandInPlace {
    private StandInPlace() {}

    /** OnMapIntroReady: the map intro has played -> onMapIntroComplete. Other messages need no answer. */
    static void answer(String method) {
        if (!"OnMapIntroReady".equals(method)) return;
        try {
            Object bridge = UnityPlayer.callOn(Class.forName("com.skt.massivear.placear.BugakInterfaceBridge"), "getInstance");
            UnityPlayer.callOn(bridge, "onMapIntroComplete");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
