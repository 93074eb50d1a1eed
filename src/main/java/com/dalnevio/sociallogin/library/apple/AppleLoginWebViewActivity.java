/*
 * Shows the sign-in page in a WebView and returns the id token to the caller. Each navigation the
 * page requests is checked. A navigation to the redirect path ends the activity with RESULT_OK and
 * the id_token query value, which is null if absent. Any other navigation is loaded into the same
 * WebView. The toolbar home button walks back through the web history before cancelling with
 * RESULT_CANCELED.
 */
package com.dalnevio.sociallogin.library.apple;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevio.sociallogin.library.R;

import java.util.Set;

public class AppleLoginWebViewActivity extends AppCompatActivity {

    private static final String EXTRA_KEY = "url";
    private WebView webView;
    /**
     * Compared against the URL path only, so the host and the query do not affect the match.
     */
    private static final String REDIRECT_URL = "/massivear/member/apple/redirectResult.do";
    private static final String ID_TOKEN_QUERY = "id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apple_login_webview);

        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClientClass(this));
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        // JavaScript 사용여부
        settings.setJavaScriptEnabled(true);
        // window.open() 사용여부
        settings.setSupportMultipleWindows(false);
        // 캐시가 있으면 캐시 우선 사용
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        Intent intent = getIntent();
        // If the intent carries no extras, no page is loaded.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String value = bundle.getString(EXTRA_KEY);
                webView.loadUrl(value);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Back navigates within the WebView first; only when there is no history left does
                // it cancel the login.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }

                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class that holds an explicit activity reference, so it can end the activity
     * from WebView callbacks.
     */
    private static class WebViewClientClass extends WebViewClient {

        private AppleLoginWebViewActivity activity;

        public WebViewClientClass(AppleLoginWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            // 신뢰할 수 없는 인증서의 사이트는 로드하지 않음
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            // Returning false for a URL with no path lets the WebView load that URL itself.
            if (uri.getPath() == null) {
                return false;
            }

            if (uri.getPath().equals(REDIRECT_URL)) {
                Set<String> params = uri.getQueryParameterNames();
                // getQueryParameter returns the first matching value, so
                // "...?id_token=abc&state=1" yields "abc".
                for (String p : params) {
                    if (p.equals(ID_TOKEN_QUERY)) {
                        String id = uri.getQueryParameter(p);
                        activity.finishWithResult(id);
                        return false;
                    }
                }

                activity.finishWithResult(null);
                return false;
            }

            // Loads the URL explicitly and returns true, so the WebView does not also handle it.
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    };

    /**
     * Always reports RESULT_OK, even with a null id; AppleLogin turns a null id into a failure.
     */
    public void finishWithResult(String id) {
        Intent intent = new Intent();
        intent.putExtra(ID_TOKEN_QUERY, id);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }
}
