/*
 * Bridges JavaScript in a WebView to FIDO UAF operations. Each method the script calls builds an
 * Operation through OperationFactory and stores the JavaScript callback names and a request code.
 * The host activity then passes activity results to setResult, which accepts only the latest
 * request code and forwards the result to the stored Operation. The Operation reports back through
 * mOperationCallback, which calls the named JavaScript function on the UI thread with loadUrl.
 * mOperation and mRequestCode hold only the most recent request, so a new call replaces any
 * pending one.
 */
package com.skplanet.fido.uaf.tidclient;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.skplanet.fido.uaf.tidclient.operataion.CheckPolicyOperation;
import com.skplanet.fido.uaf.tidclient.operataion.Operation;
import com.skplanet.fido.uaf.tidclient.operataion.OperationCallback;
import com.skplanet.fido.uaf.tidclient.operataion.OperationFactory;
import com.skplanet.fido.uaf.tidclient.operataion.ProcessOperation;
import com.skplanet.fido.uaf.tidclient.util.Logger;

public class WebViewInterface extends Activity {
    private static final String TAG = WebViewInterface.class.getSimpleName();
    private Activity mActivity;
    private WebView mWebView;
    private Operation mOperation;
    /**
     * These are JavaScript function names supplied by the page and inserted directly into the
     * script passed to loadUrl.
     */
    private String mCompletionCallback;
    private String mErrorCallback;
    
    private String mOrigin;
    private String mChannelBindings;
    private String mDeviceInfo;
    
    /**
     * The starting value 255 matches none of the codes set here (0, 1, 2, 3, 5, 6), so setResult
     * rejects every result until a request has been made.
     */
    private int mRequestCode = 255;
    /**
     * Only the second constructor sets this flag; getInstance uses the first one, so instances it
     * returns keep false.
     */
    private boolean mIsExplicit = false;

    private WebViewInterface(WebView webview, Activity activity, String deviceInfo, String channelBindings) {
        mWebView = webview;
        mActivity = activity;

        // The origin is read once, at construction, so later navigation in the WebView does not
        // change the origin given to operations.
        mOrigin = mWebView.getOriginalUrl();
        
        mDeviceInfo = deviceInfo;
        mChannelBindings = channelBindings;
    }

    private WebViewInterface(WebView webview, Activity activity, String deviceInfo, String channelBindings, boolean isExplicitIntent) {
        mWebView = webview;
        mActivity = activity;

        mOrigin = mWebView.getOriginalUrl();
        
        mDeviceInfo = deviceInfo;
        mChannelBindings = channelBindings;
        mIsExplicit = isExplicitIntent;
    }

    /**
     * Returns null when either the activity or the WebView is null.
     */
    public static WebViewInterface getInstance(WebView webview, Activity activity, String deviceInfo, String channelBindings) {
        if (activity == null || webview == null)
            return null;
        
        return new WebViewInterface(webview, activity, deviceInfo, channelBindings);
    }
    
    @JavascriptInterface
    public void checkPolicy(String message, String errorCallback) {
    	Logger.debug(TAG, "checkPolicy message: " + message + ", cb: " + errorCallback);

    	// Only the error callback is replaced here; the completion callback keeps whatever an
    	// earlier discover or processUAFOperation call set, and stays null if neither ran.
    	mErrorCallback = errorCallback;
    	
    	// The cast relies on createCheckPolicy returning a CheckPolicyOperation, which is needed
    	// for setOrigin.
    	CheckPolicyOperation operation = (CheckPolicyOperation) OperationFactory.createCheckPolicy(mActivity, message, mOperationCallback, mIsExplicit);
    	operation.setOrigin(mOrigin);
    	mOperation = operation;
    	
		// checkPolicy always uses requestCode 0
		mRequestCode = 0;
		mOperation.setRequestCode(mRequestCode).execute();
    }

    @JavascriptInterface
    public void discover(String completionCallback, String errorCallback) {
       	Logger.debug(TAG, "discover completionCallback: " + completionCallback + ", errorCallback: " + errorCallback);

        mCompletionCallback = completionCallback;
        mErrorCallback = errorCallback;

    	mRequestCode = 1;
       	mOperation = OperationFactory.createDiscover(mActivity, mOperationCallback, mIsExplicit);
    	mOperation.setRequestCode(mRequestCode).execute();
    }

    @JavascriptInterface
    public String getDeviceInfo() {
    	// Returns the string given at construction without changing it.
    	return mDeviceInfo;
    }

    @JavascriptInterface
    public void notifyUAFResult(int status, String uafMessage) { 
		Logger.debug(TAG, "notifyUAFResult responseCode: " + status + ", uafResponse: " + uafMessage);
		
		// Neither callback name is changed, so any completion or error reported for this request
		// goes to the functions from the previous call.
		mOperation = OperationFactory.createNotifyUAFResult(mActivity, uafMessage, status, mIsExplicit);
		mRequestCode = 6;
    	mOperation.setRequestCode(mRequestCode).execute();
    }

    @JavascriptInterface
    public void processUAFOperation(String uafOperation, String appId, String uafMessage, String completionCallback, String errorCallback) {
        Logger.debug(TAG, "processUAFOperation message: " + uafMessage 
        		+ ", completionCallback: " + completionCallback 
        		+ ", errorCallback: " + errorCallback);

        mCompletionCallback = completionCallback;
        mErrorCallback = errorCallback;

    	ProcessOperation operation = OperationFactory.createProcessUAFOperation(mActivity, uafMessage, mChannelBindings, mOperationCallback, mIsExplicit);
        operation.setAppId(appId);
        operation.setOrigin(mOrigin);
    	mOperation = operation;

        // Any value other than Auth, Dereg or Reg leaves mRequestCode as the previous request set
        // it; for example, after discover it stays 1.
        switch (uafOperation) {
            case "Auth":
                mRequestCode = 3; // 'Auth' assigned for requestCode 3
                break;
            case "Dereg":
                mRequestCode = 5; // 'Dereg' assigned for requestCode 5
                break;
            case "Reg":
                mRequestCode = 2; // 'Reg' assigned for requestCode 2
                break;
        }
        mOperation.setRequestCode(mRequestCode).execute();
    }
    /**
     * setResult.
     * @param requestCode Operation code
     * @param resultCode Success OK(RESULT_OK) or CANCELED(RESULT_CANCELED)
     * @param data Intent(JSON)
     * @return boolean
     */
    public boolean setResult(int requestCode, int resultCode, Intent data) {
    	// Results for anything but the latest request are refused; for example, after a "Reg" call
    	// mRequestCode is 2, so a result with code 1 returns false.
    	if (mRequestCode != requestCode) {
    		Logger.warn(TAG, "requestCode:" + requestCode + " is invalid");
    		return false;
    	}

    	// A result with no UAFIntentType extra is rejected here, before the operation ever sees
    	// it.
    	if (data == null || !data.hasExtra("UAFIntentType")) {
    		Logger.warn(TAG, "data is invalid");
    		return false;
    	}
    	
    	mOperation.setResult(requestCode, resultCode, data);
    	
    	return true;
    }

    /**
     * Escapes text so it can sit inside a single-quoted JavaScript literal in a javascript: URL. A
     * backslash followed by an ASCII letter or digit, a quote, a backslash or a slash is kept as
     * an existing escape pair. Any other backslash is doubled, so "a\ b" becomes "a\\ b". Double
     * quotes are left as they are, because the literal uses single quotes.
     */
    private static String toScriptStringLiteral(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                // The '\0' sentinel means a trailing backslash has no partner and is doubled.
                char n = i + 1 < s.length() ? s.charAt(i + 1) : '\0';
                // The n < 128 test limits the kept escapes to ASCII, because isLetterOrDigit also
                // accepts non-ASCII letters.
                if ((n < 128 && Character.isLetterOrDigit(n)) || n == '\'' || n == '"' || n == '\\' || n == '/') {
                    sb.append(c).append(n);
                    i++;
                } else {
                    sb.append("\\\\");
                }
                continue;
            }
            switch (c) {
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Writing the percent sign as \x25 stops it from being read as the start of a
                // percent-escape in the javascript: URL.
                case '%': sb.append("\\x25"); break;
                // U+2028 and U+2029 end a line inside a JavaScript string literal, so they must be
                // escaped like \n.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // callback interface
    OperationCallback mOperationCallback = new OperationCallback() {
		@Override
        public void onComplete(final String uafMessage) {
            // With no completion callback name set, the result is dropped.
            if (mCompletionCallback == null) return;

            // WebView methods must run on the UI thread, but operation results can arrive on
            // another thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String uafMessage__ = uafMessage;
                    if (uafMessage == null) {
                        Logger.debug(TAG, "message is null");
                        // A null message reaches the script as the JavaScript value null, not as a
                        // string.
                        mWebView.loadUrl("javascript:" + mCompletionCallback + "(null);");
                    } else {
                        Logger.debug(TAG, uafMessage);
                        // These two replacements turn a JSON array stored as a string back into an
                        // array; for example, {"m":"[{"a":1}]"} becomes {"m":[{"a":1}]}.
                        uafMessage__ = uafMessage__.replace("}]\"}", "}]}");
                        uafMessage__ = uafMessage__.replace(":\"[{", ":[{");
						// The message is escaped and then wrapped in single quotes, so the script
						// receives it as a single string argument.
						String script = "javascript:" + mCompletionCallback + "('" + toScriptStringLiteral(uafMessage__) + "');";
						Logger.debug(TAG, script);
                        mWebView
                                .loadUrl(script);
                    }
                }
            });
        }

        @Override
        public void onError(final int errorCode) {
            // With no error callback name set, the error is dropped.
            if (mErrorCallback == null) return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The error code is written as a bare number literal in the call.
                    String script = "javascript:" + mErrorCallback + "(" + errorCode + ");";
                    Logger.error(TAG, script);
                    mWebView.loadUrl(script);
                }
            });
        }
    };
}
