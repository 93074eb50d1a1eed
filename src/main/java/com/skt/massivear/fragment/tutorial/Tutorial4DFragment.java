/*
 * Shows a titled web page in a WebView and hands control back when the user closes it. Closing by
 * the title bar's back button or the hardware back key pops this fragment off the back stack,
 * restores the base fragment's back handling, resumes the download and billing popups and turns
 * content sound back on. Sound is switched off when the view is created, so the two calls form a
 * pair. The title bar is pushed below any display notch.
 */
package com.skt.massivear.fragment.tutorial;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.view.DepthUIController;
import com.smarx.notchlib.NotchScreenManager;

import java.util.Iterator;

public class Tutorial4DFragment extends Fragment {

    private String title;
    private String url;
    private WebView webView;

    /**
     * Title and url are only held here; they are read when the view is created.
     */
    public Tutorial4DFragment(String title,String url){
        this.title = title;
        this.url = url;
    }

    private void close(){
        // The pop runs first and synchronously, so the base fragment is on top again before its
        // back-key handling is reinstalled.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        DepthUIController.getInstance().resumeDownloadPopup();
        DepthUIController.getInstance().resumeBillingPopup();
        MessagingUnityPlayerActivity.getInstance().ContentSoundOn();
    }

    private void initBackButtonEvent(View root) {
        // Go to previous fragment
        root.setFocusableInTouchMode(true);
        // A view's key listener only receives keys while it has focus, so the title bar is made
        // focusable and takes focus here.
        root.requestFocus();

        root.setOnKeyListener((v, keyCode, event) -> {
            // Both the press and the release of the back key arrive here; acting only on the
            // release makes close run once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // 아래 소스가 백버튼 동작하게 하는 코드.
                close();
                return true;
            }
            // Other keys are not consumed and keep their normal handling.
            return false;
        });
    }

    private void initNotch(View root){
        NotchScreenManager.getInstance().setDisplayInNotch( getActivity());
        NotchScreenManager.getInstance().getNotchInfo(getActivity(), info -> {
            int topMargin = 0;

            // The cast requires the title bar's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) root.getLayoutParams();

            if(info.hasNotch){
                Iterator<Rect> rect_itr = info.notchRects.iterator();
                while(rect_itr.hasNext()){
                    // This keeps the bottom of the last notch rectangle in iteration order, not
                    // the largest one.
                    topMargin = rect_itr.next().bottom;
                }
            }
            // The margin is never less than 24 dp. For example, at 3 px per dp a notch bottom of
            // 60 px gives max(72, 60) = 72, and one of 90 px gives 90.
            layoutParams.topMargin = Math.max(DimenUtil.dpToPx(requireContext(), 24),topMargin);

            root.setLayoutParams(layoutParams);
            root.invalidate();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_4d_tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        webView = view.findViewById(R.id.tutorial_4d_web);
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is enabled so that script-driven pages work in the tutorial view.
        webView.getSettings().setJavaScriptEnabled( true );
        webView.loadUrl(url);

        ConstraintLayout clTitle = view.findViewById(R.id.tutorial_4d_title_include);
        TextView tvTitle = clTitle.findViewById(R.id.title_bar_title_tv);
        ImageButton btnClose = clTitle.findViewById(R.id.title_bar_back_ib);

        tvTitle.setText(this.title);
        btnClose.setOnClickListener( v -> close());

        initNotch(clTitle);
        initBackButtonEvent(clTitle);
        MessagingUnityPlayerActivity.getInstance().ContentSoundOff();
    }
}
