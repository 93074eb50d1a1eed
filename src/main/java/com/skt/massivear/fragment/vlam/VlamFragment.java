/*
 * Shows the splash screen that opens the list of places. While the view is created it pauses the
 * AR camera and the total menu, fills the title texts, starts a slow horizontal pan of the
 * background image, and arms the back key and the image tap. The back key and the tap both cancel
 * the pan that `placeARSplashMotion` started, through the shared `placeARSplashBg` field. That is
 * safe because both listeners only run after `onCreateView` has assigned it. The back key pops
 * this splash and returns key handling to the base fragment; the tap swaps the splash for
 * `VlamListFragment`.
 */
package com.skt.massivear.fragment.vlam;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.UnityBridge;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnAvoidMultiClickListener;

public class VlamFragment extends Fragment {

    private static final String TAG = "Renewal";
    private static final int ANIMATION_TIME = 4000;

    private View view = null;
    private GlobalTextHelper globalTextHelper;
    private ImageView placeARSplashBg = null;

    private void placeARSplashMotion(){
        // PlaceAR Splash bg 모션 추가.
        placeARSplashBg = (ImageView) view.findViewById(R.id.total_placear_splash_img);

        // 텍스트 설정
        TextView vlamTitleText = (TextView) view.findViewById(R.id.vlam_splash_title);
        vlamTitleText.setText(globalTextHelper.getText("vlam_splash_title"));

        TextView vlamSubTitleText = (TextView) view.findViewById(R.id.vlam_splash_sub_title);
        vlamSubTitleText.setText(globalTextHelper.getText("vlam_splash_sub_title"));

        // Get window manager
        DisplayMetrics metrics = new DisplayMetrics();
        MessagingUnityPlayerActivity activity = MessagingUnityPlayerActivity.getInstance();
        // Real metrics give the full physical screen width, including areas covered by system
        // bars.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        final int width = metrics.widthPixels;

        // Posting defers the measurement until after layout, because `getWidth` is still 0 while
        // the view is being created.
        placeARSplashBg.post(new Runnable() {
            @Override
            public void run() {
                int w = placeARSplashBg.getWidth();
                String log = ">> Image width : " + w;

                // Moves the image left until its right edge lines up with the screen's right edge.
                // For example, with an image 2000 px wide on a 1080 px screen, x goes to -920 at a
                // steady speed over 4000 ms.
                placeARSplashBg.animate().x(-(w - width)).setDuration(ANIMATION_TIME).setInterpolator(new LinearInterpolator()).start();
            }
        });
    }

    private void setBasicLayoutFunction() {
        //* back action
        initBackButtonEvent();

        // notch
        FragmentHelper.getTotalMenuFragment().initNotch(view.findViewById(R.id.setting_title_layout));
    }

    public void initBackButtonEvent(){
        // The view must be focusable and focused to receive key events, so the back key reaches
        // this listener instead of another view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            // Only the release is handled, so one press acts once; the key-down returns false and
            // passes on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                placeARSplashBg.animate().cancel();
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
                // After the pop, the base fragment re-registers its own back handler, because this
                // fragment's listener held the key until now.
                FragmentHelper.getBaseFragment().initBackButtonEvent();
                return true;
            }
            return false;
        });
    }

    public void moveToPlaceARListPage(){
        // Go to DSK List
        ImageView vlamDSKItem = (ImageView) view.findViewById(R.id.total_placear_splash_img);
        vlamDSKItem.setOnClickListener(new OnAvoidMultiClickListener() {
            @Override
            public void onAvoidMultiClick(View v) {
                placeARSplashBg.animate().cancel();
                // Popping the splash before adding the list keeps the splash from staying in the
                // back stack beneath the list.
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
                FragmentHelper.createFragment(new VlamListFragment(), "VlamListFragment");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view; the same view is then used by
        // every helper called below.
        view = inflater.inflate(R.layout.fragment_placear_splash, container, false);
        globalTextHelper = GlobalTextHelper.getInstance();

        // Unity Pause
        UnityBridge.getInstance().ContentARCameraPause();
        FragmentHelper.getTotalMenuFragment().totalMenuFragmentPause();

        //* 뒤로가기
        initBackButtonEvent();

        // PlaceAR 런칭 애니메이션.
        placeARSplashMotion();

        // PlaceAR 리스트 상세 페이지로 이동.
        moveToPlaceARListPage();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
