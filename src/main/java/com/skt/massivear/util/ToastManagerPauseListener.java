/*
 * A single shared, stateless pause listener. Each onPause calls ToastManager.hideToast.
 */
package com.skt.massivear.util;

public final class ToastManagerPauseListener implements OnApplicationPauseListener {
    public static final ToastManagerPauseListener INSTANCE = new ToastManagerPauseListener();
    private ToastManagerPauseListener() {}

    @Override
    public final void onPause() {
        ToastManager.hideToast();
    }
}
