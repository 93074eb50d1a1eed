/*
 * Watches WebView page loads for a timeout. Each page start launches a new thread running
 * AgreementWebViewClientRunnable with this client. handlePageStartedDelayed raises the timeout
 * flag and sleeps timeLimit milliseconds; if onPageFinished has not cleared the flag meanwhile, it
 * shows a general error popup. handlePageStartedClick finishes the activity returned by
 * MessagingUnityPlayerActivity.getInstance().
 */
package com.skt.massivear.util;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.popup.PopupFragment;

public class AgreementWebViewClient extends WebViewClient {
    /**
     * Milliseconds to wait: 30 * 1000 = 30,000, so 30 seconds.
     */
    int timeLimit = 30*1000;
    boolean timeout = true;

    @Override
    public void onPageFinished(WebView view, String url) {
        // WebView Loading 종료 시
        timeout = false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // WebView 의 Loading 시작 시
        new Thread(new AgreementWebViewClientRunnable(this)).start();
    }

    void handlePageStartedDelayed() {
        timeout = true;
        try {
            Thread.sleep(timeLimit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // An interrupted sleep is only logged, so in that case the flag is checked at once.
        if(timeout){
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                    .setOkFun(AgreementWebViewClientClickListener.INSTANCE)
                    .build().show();
        }

    }

    static void handlePageStartedClick(View v) {
        MessagingUnityPlayerActivity.getInstance().finish();
    }
}
