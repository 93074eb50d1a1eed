/*
 * A runnable that holds a JavaScriptInterface and one message. Each run passes that same message
 * to onCallLog on the stored interface.
 */
package com.skt.massivear.util;

public final class JavaScriptInterfaceCallLogRunnable implements Runnable {
    public final JavaScriptInterface jsi;
    public final String message;

    public JavaScriptInterfaceCallLogRunnable(JavaScriptInterface jsi, String message) {
        this.jsi = jsi;
        this.message = message;
    }

    @Override
    public final void run() {
        jsi.onCallLog(message);
    }
}
