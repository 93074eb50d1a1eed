/*
 * Bridge object whose @JavascriptInterface methods can be called from page JavaScript once
 * SSOWebView registers it as "AndroidAppSSO". Most methods log their input and forward it to
 * Callback2 under a fixed WebViewEvent, and they do nothing when no callback was given.
 * getGoogleAccount is the only method returning a value, and openBrowser is the only one that
 * ignores the callback and starts an activity itself. sendResult and checkTokenResult both report
 * WEBVIEW_MAIN_PROCSS, so the callback cannot tell them apart. Bridge calls arrive on a WebView
 * background thread, not the main thread, so callback code runs there too.
 */
package tid.sktelecom.ssolib.http;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import tid.sktelecom.ssolib.SSOInterface;
import tid.sktelecom.ssolib.core.Constants.WebViewEvent;
import tid.sktelecom.ssolib.core.Logger;

public class WebViewInterface {

    private Callback2 callback;

    public interface Callback2 {
        void notifyEvent(WebViewEvent evt, String str);
        void notifyEventWithParams(WebViewEvent evt, String str, String params);
        String getResult(WebViewEvent evt);
    }

    public WebViewInterface(Callback2 callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void getHtml(String html) {
        Logger.debug(Logger.getTag(), html);
    }

    @JavascriptInterface
    public String getGoogleAccount() {
        Logger.debug("getGoogleAccount");
        String aget = "";
        if(this.callback != null){
            aget = this.callback.getResult(WebViewEvent.WEBVIEW_MAIN_GET_GOOGLE_ACCOUNT);
        }
        return aget;
    }

    @JavascriptInterface
    public void openTask(String type, String params) {
        Logger.debug("openTask");
        if(this.callback != null){
            this.callback.notifyEventWithParams(WebViewEvent.WEBVIEW_OPEN_TASK, type, params);
        }
    }

    @JavascriptInterface
    public void openPopup(String strUrl) {
        Logger.debug("url=" + strUrl);
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_POPUP_OPEN, strUrl);
        }
    }


    @JavascriptInterface
    public void openDialogPopup(String result) {
        Logger.debug("openDialogPopup::result=" + result);
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_DIALOG_POPUP_OPEN, result);
        }
    }

    @JavascriptInterface
    public void closePopup() {
        Logger.debug("closePopup");
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_POPUP_CLOSE, null);
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        Logger.debug("closeWebView");
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_MAIN_CLOSE, null);
        }
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        Logger.debug("url=" + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            SSOInterface.getContext().startActivity(intent);
        }catch (Exception e) {
            Logger.warn(e.getMessage());
        }

    }

    @JavascriptInterface
    public void sendResult(String result) {
        Logger.debug("result = " + result);
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_MAIN_PROCSS, result);
        }
    }

    @JavascriptInterface
    public void requestPersonInfo(String result) {
        Logger.debug("requestPersonInfo::result=" + result);
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_REQUEST_PERSON_INFO, result);
        }
    }



    @JavascriptInterface
    public void popupResult(String result) {
        Logger.debug("popup result = " + result);
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_POPUP_RESULT, result);
        }
    }


    /**
     * sso login 결과finish await..
     */
    @JavascriptInterface
    public void loginResult(String result) {
        // The result string is logged in full and forwarded unchanged.
        Logger.debug(result);
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_MAIN_LOGIN_RESULT, result);
        }
    }


    /**
     * Token check result, handled like sendResult.
     */
    @JavascriptInterface
    public void checkTokenResult(String result) {
        Logger.debug(result);
        if(this.callback != null){
            this.callback.notifyEvent(WebViewEvent.WEBVIEW_MAIN_PROCSS, result);
        }
    }



}
