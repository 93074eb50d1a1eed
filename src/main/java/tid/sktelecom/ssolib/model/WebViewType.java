/*
 * Contract for web-view message models. It defines the message-type strings, accessors for the
 * parsed fields and the enum of sub-webview actions. WebViewSocialLogin maps OPEN_SUB_POPUP to the
 * enum's OPEN_SUB_POPUP and CALLBACK_WEBVIEW to CLOSE_SUB_CALLBACK.
 */
package tid.sktelecom.ssolib.model;

public interface WebViewType {
    String OPEN_SUB_POPUP = "popupWebview";
    String CALLBACK_WEBVIEW = "callbackWebview";
    String SSO_LOGIN = "ssoLogin_login";
    String SSO_LOGOUT = "ssoLogin_logout";
    String SSO_OTHER = "ssoLogin_otherTidLogin";
    String CLOSE_SUB_WEBVIEW = "closeWebview";
    String OPEN_WEB_VIEW = "openWebview";

    SUB_WEBVIEW_TYPE getWebViewType();

    String getCallbackResult();

    String[] getAccountApp();

    String getAccountUrl();

    String getAccountTitle();

    boolean getIsSuccess();

    boolean shouldWebViewCallback();

    /**
     * The enum names differ from the string constants above, e.g. CALLBACK_WEBVIEW maps to
     * CLOSE_SUB_CALLBACK.
     */
    enum SUB_WEBVIEW_TYPE {
        OPEN_SUB_POPUP,
        OPEN_SUB_WEBVIEW,
        CLOSE_SUB_CALLBACK,
        CLOSE_SUB_WEBVIEW
    }

    interface WebViewCallbackListener {
        void callbackOpenTask(String loginType, String callBackResult);
    }
}
