/*
 * Lets page JavaScript send log messages through a WebView bridge to a single listener. Each
 * message is posted to the Handler created with the bridge, so the listener runs on that Handler's
 * thread, not on the JavaScript bridge thread.
 */
package com.skt.massivear.util.agreement;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public class AndroidBridge {

    private final String TAG = "!!!AndroidBridge!!!";
    private JavaScriptCallbackListener listener;

    public interface JavaScriptCallbackListener {
        void getMessage(String message);
    }

    public final Handler handler = new Handler();

    @JavascriptInterface
    public void call_log(final String message) {
        // The listener is checked when the posted task runs, so whatever listener is set at that
        // moment receives the message.
        handler.post(()->{
            if (listener != null)
                listener.getMessage(message);
        });
    }

    public void setJavaScriptCallback ( JavaScriptCallbackListener listener){
        this.listener = listener;
    }
}
