/*
 * A WebView set up to keep no history, form data or cache: it loads with LOAD_NO_CACHE, accepts
 * third-party cookies from API 21 and fixes text zoom at 100. Once a Callback2 is set, it turns on
 * JavaScript and exposes a WebViewInterface under the name "AndroidAppSSO". That bridge passes
 * every page call straight to the callback. Setting the callback also schedules a task that, after
 * twice Constants.timeoutMillis, reports WEBVIEW_MAIN_CONNECTION_ERROR and stops loading; the task
 * and its Handler are kept in protected fields.
 */
package tid.sktelecom.ssolib.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ProgressBar;

import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.Constants.WebViewEvent;
import tid.sktelecom.ssolib.core.Logger;

public class SSOWebView extends WebView {


    /**
     * Same three methods as WebViewInterface.Callback2; setCallback adapts one to the other method
     * for method.
     */
    public interface Callback2 {
        void notifyEvent(WebViewEvent evt, String str);
        void notifyEventWithParams(WebViewEvent evt, String str, String params);
        String getResult(WebViewEvent evt);
    }


    protected ProgressBar progressBar = null;

    protected Callback2 callback;
    protected Runnable timeoutTask;
    protected Handler handler;



    /**
     * Constructors without a callback argument pass null, so no JavaScript bridge or timeout
     * exists until setCallback is called.
     */
    public SSOWebView(Context context) {
        super(context);
        init(context, null);
    }


    @SuppressWarnings("unused")
    public SSOWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, null);
    }

    @SuppressWarnings("unused")
    public SSOWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, null);
    }

    @SuppressWarnings("unused")
    public SSOWebView(Context context, AttributeSet attributeSet, int i, int j) {
        super(context, attributeSet, i, j);
        init(context, null);
    }

    public SSOWebView(Context context, Callback2 callback) {
        super(context);
        this.init(context, callback);
    }


    @SuppressWarnings("deprecation")
    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void init(Context context, Callback2 callback) {
        setWebViewClient(new SSOWebViewClient());
        setWebChromeClient(new SSOWebChromeClient(context));
        try {
            this.clearHistory();
            this.clearFormData();
            this.clearCache(true);
            this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.getSettings().setSaveFormData(false);
            WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(context);
            webViewDatabase.clearFormData();
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager cookiemanager = CookieManager.getInstance();
                cookiemanager.setAcceptThirdPartyCookies(this, true);
            }
            if (Build.VERSION.SDK_INT > 14) {
                this.getSettings().setTextZoom(100);
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }

        if (callback != null) {
            this.setCallback(callback);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setCallback(Callback2 callback) {
        // The new Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the main thread. Each call schedules another timeout task and
        // registers a new bridge under the same name.
        this.callback = callback;

        this.handler = new Handler();
        this.timeoutTask = new Runnable()
        {
            @Override
            public void run() {
                try {
                    Logger.debug("read timeout");
                    SSOWebView webView = SSOWebView.this;

                    // Reports the timeout before stopLoading so the callback sees the error even
                    // if stopping fails.
                    if (webView.callback != null) {
                        webView.callback.notifyEvent(WebViewEvent.WEBVIEW_MAIN_CONNECTION_ERROR, null);
                    }
                    SSOWebView.this.stopLoading();
                }catch(Exception e){
                    Logger.error(e.getMessage());
                }
            }
        };

        //디폴트 타임아웃의 2배를 잡는다
        this.handler.postDelayed(this.timeoutTask, Constants.timeoutMillis *2);

        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        WebViewInterface webViewInterface = new WebViewInterface(new WebViewInterface.Callback2()
        {
            /**
             * notify callback..
             */
            public void notifyEvent(WebViewEvent evt, String str)
            {
                // Forwards to the callback passed to this call of setCallback, not to the field,
                // and does no null check.
                callback.notifyEvent(evt, str);
            }

            @Override
            public void notifyEventWithParams(WebViewEvent evt, String str, String params) {
                callback.notifyEventWithParams(evt, str, params);
            }

            /**
             * 값얻어오기..
             */
            public String getResult(WebViewEvent evt)
            {
                return callback.getResult(evt);
            }

        });
        this.addJavascriptInterface(webViewInterface, "AndroidAppSSO");
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
