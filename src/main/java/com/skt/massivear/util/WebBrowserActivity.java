package com.skt.massivear.util;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.skt.massivear.util.agreement.AndroidBridge;

/**
 * The in-app web page: terms agreement and event pages. A page answers through the JavaScript
 * interface "Android" (call_log(message)); the message is returned as the "result" extra.
 */
public class WebBrowserActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_MEMBER_TERMS = "isMemberTerms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AgreementWebViewClient());

        AndroidBridge bridge = new AndroidBridge();
        bridge.setJavaScriptCallback(message -> {
            setResult(RESULT_OK, new Intent().putExtra("result", message));
            finish();
        });
        webView.addJavascriptInterface(bridge, "Android");
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
