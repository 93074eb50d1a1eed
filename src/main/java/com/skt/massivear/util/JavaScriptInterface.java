/*
 * Bridge object that a WebView page calls through call_log. Each message is posted to the
 * Handler's thread and turned into terms-agree or terms-disagree callbacks on the listener.
 */
package com.skt.massivear.util;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {

    private JavaScriptInterfaceListener listener;
    private WebView webView;
    private Handler handler;

    public JavaScriptInterface(WebView webView){
        this.webView = webView;
        handler = new Handler();
    }

    @JavascriptInterface
    public void call_log(final String log){
        // WebView runs @JavascriptInterface methods on a background thread, so the work is posted
        // to the Handler created with this object.
        handler.post(new JavaScriptInterfaceCallLogRunnable(this, log));
    }

    void onCallLog(String log) {
        // Matches only these exact, case-sensitive strings and ignores any other message. A null
        // log throws NullPointerException, and a missing listener means nothing happens.
        if(log.equals("AGREE_PAYMENT")){
            if(listener != null) listener.onTermsAgree();
        }else if(log.equals("DISAGREE_PAYMENT")){
            if(listener != null) listener.onTermsDisagree();
        }
    }

    public void setListener(JavaScriptInterfaceListener listener){
        this.listener = listener;
    }

    public interface JavaScriptInterfaceListener {
        void onTermsAgree();
        void onTermsDisagree();
    }
}
