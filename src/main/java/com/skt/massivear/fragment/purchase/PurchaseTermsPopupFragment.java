/*
 * Shows a purchase terms page in a WebView inside a popup fragment and closes it when the user
 * agrees, disagrees or presses back. onCreateView inflates the layout, then sets up notch spacing,
 * the WebView with its JavaScript bridge, and the back-key handler, all through the shared view
 * field. Agreeing pops this fragment and refreshes the billing popup. Disagreeing or leaving by
 * back shows a notice popup and pops it. After each pop, backPressAction re-arms back-key handling
 * on the screen now shown.
 */
package com.skt.massivear.fragment.purchase;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.setting.SettingMenuFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.JavaScriptInterface;
import com.skt.massivear.view.DepthUIController;
import com.smarx.notchlib.NotchScreenManager;

public class PurchaseTermsPopupFragment extends Fragment {
    private View view;
    private WebView webView;
    /**
     * Page address, set only by the constructor and read once in initWebView.
     */
    private String url;

    public PurchaseTermsPopupFragment(String url) {
        this.url = url;
    }

    /**
     * Pops the back stack at once, so findFragmentById already returns the revealed screen rather
     * than this one, and then re-installs that screen's back-key listener. For a BaseFragment the
     * listener is reached through FragmentHelper, not through the found instance. Other fragment
     * types get no listener back.
     */
    private void backPressAction() {
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        Fragment fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseFragment)
            FragmentHelper.getBaseFragment().initBackButtonEvent();
        else if (fragment instanceof SettingMenuFragment) {
            SettingMenuFragment settingMenuFragment = (SettingMenuFragment) fragment;
            settingMenuFragment.initBackButtonEvent();
        }
    }

    private void initNotch() {
        NotchScreenManager.getInstance().setDisplayInNotch(getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), notchScreenInfo -> {
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.purchase_terms_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            int statusBarHeight = 0;
            if (notchScreenInfo.hasNotch) {
                // the bottom of the last notch rectangle wins
                for (Rect rect : notchScreenInfo.notchRects) {
                    statusBarHeight = rect.bottom;
                }
            }
            // Keeps the layout clear of the status bar. If 24dp comes to 72px and the notch ends
            // at 90px, the margin is 90. With no notch, statusBarHeight stays 0 and the margin is
            // 72.
            layoutParams.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24.0f), statusBarHeight);

            layout.setLayoutParams(layoutParams);
            layout.invalidate();
        });
    }

    /**
     * The client, JavaScript and bridge are set before loadUrl, so the page can call the bridge
     * from its first load.
     */
    private void initWebView() {
        webView = (WebView) view.findViewById(R.id.purchase_terms_webview);
        webView.setWebViewClient(new CustomWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each visit fetch the terms from the network instead of using a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(webView);
        // Page buttons call these through the bridge. Agree pops first, so the billing popup
        // refreshes over the screen beneath. Disagree shows the notice and then pops.
        javaScriptInterface.setListener(new JavaScriptInterface.JavaScriptInterfaceListener() {
            @Override
            public void onTermsAgree() {
                backPressAction();
                DepthUIController.getInstance().getBillingPopup().showRefreshed();
            }

            @Override
            public void onTermsDisagree() {
                showNoticePopup();
                backPressAction();
            }
        });

        // Page scripts see the bridge as a global object named Android.
        webView.addJavascriptInterface(javaScriptInterface, "Android");
        webView.loadUrl(url);

        // On key down, back first walks the WebView's history. Only on its first page does it show
        // the notice and close the popup, and it then returns false, so the event still
        // propagates.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        showNoticePopup();
                        backPressAction();
                    }
                }
            }

            return false;
        });
    }

    private static class CustomWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(MessagingUnityPlayerActivity.getInstance());
            String message = "이 사이트의 보안 인증서는 신뢰하는 보안 인증서가 아닙니다. 계속하시겠습니까?";
            builder.setMessage(message);
            builder.setPositiveButton("계속하기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Loads each link that has a path in this same WebView and returns true. For a null path
         * it returns false, so the WebView handles the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String path = request.getUrl().getPath();
            if(path == null)
                return false;

            view.loadUrl(request.getUrl().toString());

            return true;
        }
    }

    /**
     * Notice texts are looked up by key through GlobalTextHelper.
     */
    private void showNoticePopup() {
        new PopupFragment.Builder()
                .setTitle(GlobalTextHelper.getInstance().getText("purchase_term_disagree_title"))
                .setContentText(GlobalTextHelper.getInstance().getText("purchase_term_disagree_text"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build()
                .show();
    }

    /**
     * Makes the root view focusable and gives it focus so it receives key events. Acting only on
     * ACTION_UP and returning true consumes the release, so one press closes the popup once.
     */
    public void initBackButtonEvent() {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    showNoticePopup();
                    backPressAction();
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_purchase_terms_popup, container, false);

        // Each init reads the view field assigned by the inflate above, so they must run after it.
        initNotch();
        initWebView();
        initBackButtonEvent();

        return view;
    }
}
