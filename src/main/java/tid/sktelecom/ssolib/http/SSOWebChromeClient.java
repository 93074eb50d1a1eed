/*
 * Leaves JavaScript alerts, confirms and prompts to the default WebChromeClient handling and
 * mirrors page-load progress onto an SSOWebView's progress bar.
 */
package tid.sktelecom.ssolib.http;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SSOWebChromeClient extends WebChromeClient {
    private Context context;
    public SSOWebChromeClient(Context context) {
        super();
        this.context = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only an SSOWebView carries a progress bar; other views just get the superclass call.
        if (view instanceof SSOWebView) {
            SSOWebView ssoWebView = (SSOWebView)view;
            if (ssoWebView.progressBar != null) {
                // WebView reports progress from 0 to 100, so the bar is set on a 0 to 10000 scale;
                // for example, 45 becomes 4500.
                ssoWebView.progressBar.setProgress(100 * newProgress);
            }
        }
        // The superclass receives the same scaled value, not the raw percentage.
        super.onProgressChanged(view, 100*newProgress);
    }
}
