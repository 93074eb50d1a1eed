/*
 * Drives an SSOWebView through a page load. It shows the progress bar when a page starts. When the
 * page finishes, or a main error or SSL error occurs, it cancels the view's pending timeoutTask
 * and hides the bar. Each error is reported through the view's callback, which is then set to
 * null, so a second error in the same load is not reported again. Other view types keep the
 * default WebViewClient behavior, apart from the cache clear after each finished page.
 */
package tid.sktelecom.ssolib.http;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.Logger;

class SSOWebViewClient extends WebViewClient {

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof SSOWebView) {
            SSOWebView ssoWebView = (SSOWebView)view;
            if (ssoWebView.handler != null) {
                Logger.debug("remove handler runnable");
                // removeCallbacks matches by Runnable instance, so this must be the same
                // timeoutTask object that was posted, or the timeout still fires after the page
                // has loaded.
                ssoWebView.handler.removeCallbacks(ssoWebView.timeoutTask);
            }
            if (ssoWebView.progressBar != null) {
                // Resetting to 0 makes the next load start from an empty bar.
                ssoWebView.progressBar.setProgress(0);
                ssoWebView.progressBar.setVisibility(View.INVISIBLE);
            }
        }
        // clearCache(true) also deletes disk cache files, and it runs on every finished page for
        // any view type.
        view.clearCache(true);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof SSOWebView) {
            SSOWebView ssoWebView = (SSOWebView)view;
            if (ssoWebView.progressBar != null) {
                ssoWebView.progressBar.setVisibility(View.VISIBLE);
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view instanceof SSOWebView) {
            SSOWebView ssoWebView = (SSOWebView)view;
            if (ssoWebView.handler != null) {
                Logger.debug("remove handler runnable");
                ssoWebView.handler.removeCallbacks(ssoWebView.timeoutTask);
            }
            if (ssoWebView.progressBar != null) {
                ssoWebView.progressBar.setVisibility(View.INVISIBLE);
            }
            // A non-null callback marks the first error of this load; it is notified once,
            // cleared, and only then is loading stopped.
            if (ssoWebView.callback != null) {
                ssoWebView.callback.notifyEvent(Constants.WebViewEvent.WEBVIEW_MAIN_CONNECTION_ERROR, null);
                ssoWebView.callback = null;
                view.stopLoading();
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.debug("errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (view instanceof SSOWebView) {
            SSOWebView ssoWebView = (SSOWebView)view;
            if (ssoWebView.handler != null) {
                Logger.debug("remove handler runnable");
                ssoWebView.handler.removeCallbacks(ssoWebView.timeoutTask);
            }
            if (ssoWebView.progressBar != null) {
                ssoWebView.progressBar.setVisibility(View.INVISIBLE);
            }
            // Same one-shot reporting as the connection error: later SSL errors find callback null
            // and notify nothing.
            if (ssoWebView.callback != null) {
                ssoWebView.callback.notifyEvent(Constants.WebViewEvent.WEBVIEW_MAIN_SSL_VERIFY_FAIL, null);
                ssoWebView.callback = null;
            }
            // Here handler is the SslErrorHandler argument, not ssoWebView.handler; cancel()
            // refuses the certificate so the page is not loaded.
            handler.cancel();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
