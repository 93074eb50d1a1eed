/*
 * Parses one message from a web view into a read-only model. The constructor maps the message-type
 * string onto a SUB_WEBVIEW_TYPE, URL-decodes the callback text and copies the optional JSON
 * fields it finds. When a popup asks for the "naver" login type, it also fills in the account type
 * and name and sets the callback flag. Callers read the results through the WebViewType getters
 * once construction is done.
 */
package tid.sktelecom.ssolib.model;

import android.net.Uri;

import org.json.JSONObject;

import tid.sktelecom.ssolib.core.Logger;

public class WebViewSocialLogin implements WebViewType {
    private SUB_WEBVIEW_TYPE subWebViewType;
    public static final String ACCOUNT_TYPE_NAVER = "com.nhn.android.naveraccount";
    public static final String ACCOUNT_NAME_NAVER = "naver";
    private String accountUrl;
    private String accountTitle;
    private boolean success;
    private String loginType;
    private String callbackResult;
    private String[] accountApp;
    private String type;
    private String email;
    private boolean isVerifiedEmail;
    private String authHash;
    private String accountType;
    private String accountName;
    private boolean shouldCallback;

    /**
     * Only OPEN_SUB_POPUP and CALLBACK_WEBVIEW are accepted. Any other value logs and returns
     * early, so every field keeps its default and getWebViewType returns null.
     */
    public WebViewSocialLogin(String webViewType, String callbackResult) {
        if (OPEN_SUB_POPUP.equals(webViewType)) {
            this.subWebViewType = SUB_WEBVIEW_TYPE.OPEN_SUB_POPUP;
        } else if (CALLBACK_WEBVIEW.equals(webViewType)) {
            this.subWebViewType = SUB_WEBVIEW_TYPE.CLOSE_SUB_CALLBACK;
            // The raw, still-encoded text is kept only for the callback type; for a popup
            // getCallbackResult stays null.
            this.callbackResult = callbackResult;
        } else {
            Logger.debug(Logger.getTag(), "not support webViewType");
            return;
        }
        // Percent-escapes are decoded before parsing, e.g. "%7B%22success%22%3Atrue%7D" becomes
        // {"success":true}, which sets success to true.
        String hashCallbackResult = Uri.decode(callbackResult);
        // Each key is optional, and a missing key leaves its field at the default. A parse or type
        // error is logged and swallowed, but fields read before the failure keep their values.
        try {
            JSONObject json = new JSONObject(hashCallbackResult);
            if (json.has("loginType")) {
                this.loginType = json.getString("loginType");
            }

            if (json.has("url")) {
                this.accountUrl = json.getString("url");
            }

            if (json.has("title")) {
                this.accountTitle = json.getString("title");
            }

            if (json.has("success")) {
                this.success = json.getBoolean("success");
            }

            if (json.has("accountApp")) {
                // Comma-separated package list, e.g. "a,b" gives ["a","b"]. Because split has no
                // limit argument, trailing empty entries are dropped.
                this.accountApp = json.getString("accountApp").split(",");
            }

        } catch (Exception e) {
            Logger.error(Logger.getTag(), e.getMessage());
        }

        // This check also runs after a parse failure, but then loginType is null, so the naver
        // fields stay unset.
        if (this.subWebViewType == SUB_WEBVIEW_TYPE.OPEN_SUB_POPUP && ACCOUNT_NAME_NAVER.equals(this.loginType)) {
            this.accountType = ACCOUNT_TYPE_NAVER;
            this.accountName = ACCOUNT_NAME_NAVER;
            this.shouldCallback = true;
        }
    }

    public String[] getAccountApp() {
        return this.accountApp;
    }

    public String getAccountTitle() {
        return this.accountTitle;
    }

    public String getAccountUrl() {
        return this.accountUrl;
    }

    public String getCallbackResult() {
        return this.callbackResult;
    }

    public boolean getIsSuccess() {
        return this.success;
    }

    public String getType() {
        return this.type;
    }

    public SUB_WEBVIEW_TYPE getWebViewType() {
        return this.subWebViewType;
    }

    /**
     * True only for a popup message whose loginType is exactly "naver".
     */
    public boolean shouldWebViewCallback() {
        return this.shouldCallback;
    }
}
