/*
 * Runs the main screen of the place AR mode as a fragment layered over a Unity view, talking to
 * Unity through UnityBridge string events. onCreateView inflates the layout, docks the bottom
 * button group once layout sizes are known, and wires the back key, the camera and shutter
 * buttons, the minimap/camera toggle and the debug buttons. Unity reports status strings back,
 * where a "precision_N" value enables the minimap toggle and "close" swaps this screen for
 * VlamListFragment. The shared CameraUIController sends capture commands that hide and restore the
 * UI. The camera mode read at start is restored in onDetach.
 */
package com.skt.massivear.fragment.vlam;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.UnityBridge;
import com.skt.massivear.R;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnAvoidMultiClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.CameraUIController;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.vlam.IVlamStatusListener;

/**
 * 장소 vlam 모드의 메인 화면이다.
 * 카메라 버튼을 기본적으로 제공한다.
 *
 */
public class VlamMainFragment extends Fragment {

    private View view;
    private GlobalTextHelper globalTextHelper;
    private RelativeLayout mainLayout = null; // 전체 화면 레이아웃
    private RelativeLayout buttonGroupLayout = null; // 하단 카메라 버튼 그룹 레이아웃(화면 하단 카메라 버튼들)
    /**
     * Filled in only inside the posted Runnable in onCreateView, because getHeight() returns 0
     * before the first layout pass.
     */
    private float mainLayoutHeight = 0; // 전체 화면 레이아웃 높이 (버튼 그룹 레이아웃의 initY를 위해)
    private float buttonGroupHeight = 0; // 하단 카메라 버튼 그룹 레이아웃 높이 (버튼 그룹 레이아웃의 initY를 위해)
    private float buttonGroupLayoutDefY = 0; // 버튼 그룹 레이아웃 initY
    private AlphaAnimation alphaAni = null;
    private ImageView btnCamera = null;
    private RelativeLayout btnBack = null;

    //미니맵,카메라 토글 버튼
    private RelativeLayout btnMinimapCamera = null;

    /**
     * Set true after a toggle starts its fades and cleared by the fade end action, so taps on the
     * minimap/camera toggle are ignored while a fade is running.
     */
    private boolean isDoingAni = false; //애니 작동 플래그

    private ImageView btnTRMinimap = null; // 미니맵 버튼 아이템
    private ImageView btnTRCamera = null; // 카메라 버튼 아이템
    /**
     * Replaced in initVlamDSKMain by the stored camera mode, then written back in onDetach,
     * because this screen forces the toggle to video with setCameraToggle(true).
     */
    private String mainCameraMode = "video"; // 최초 카메라 토글 모드가 무엇이었는지 체크하기 위한 변수

    public VlamMainFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_placear_dsk_main, container, false);
        globalTextHelper = GlobalTextHelper.getInstance();

        mainLayout = view.findViewById(R.id.main_screen_ui_layout_group);

        // post() defers the work until mainLayout has been measured and laid out, so its height is
        // real.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                // 최초 vlam 화면 진입시 뷰들의 위치/visible 조절 및 기타 함수 호출
                mainLayoutHeight = mainLayout.getHeight();
                String heightLogStr = ">> mainLayoutHeight : " + mainLayoutHeight;
                buttonGroupLayout = view.findViewById(R.id.button_group_area);

                // A second post() waits for the button group's own layout before reading its
                // height.
                buttonGroupLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        buttonGroupHeight = buttonGroupLayout.getHeight();
                        // Docks the group at the bottom edge, so a 2000 px screen with a 300 px
                        // group gives Y = 1700, which is then kept as the group's resting Y.
                        buttonGroupLayout.setY(mainLayoutHeight - buttonGroupHeight);
                        buttonGroupLayoutDefY = buttonGroupLayout.getY();
                        buttonGroupLayout.setVisibility(View.VISIBLE);
                        String groupLogStr = ">> buttonGroupLayout : " + buttonGroupHeight + "/" + buttonGroupLayoutDefY;
                    }
                });
            }
        });

        // 백키 이벤트 부여
        initBackButtonEvent();

        // These setup calls fill the view fields that the later listeners read: btnCamera here,
        // btnMinimapCamera and the two toggle images next, and btnBack in backToPlaceList.
        initVlamDSKMain();
        touchedMinimapAndCameraBtn();
        touchedShutterBtn();
        backToPlaceList();

        // vlam debug 모드 테스트를 위한 임시 버튼
        final AppCompatButton tempInfoBtn = view.findViewById(R.id.temp_info_btn);
        final AppCompatButton tempOccBtn = view.findViewById(R.id.temp_occ_btn);
        final AppCompatButton tempMeshBtn = view.findViewById(R.id.temp_mesh_btn);

        // 디버그 UI 사용 여부를 유니티에 전달
        UnityBridge.getInstance().CallVlamEvent(PreferenceManager.getVlamDebugUse()? "debugUiOn" : "debugUiOff");
        String debugUseLogStr = ">> PreferenceManager.getVlamDebugUse() : " + PreferenceManager.getVlamDebugUse();

        // AR 오브젝트 설정값을 유니티에 전달
        UnityBridge.getInstance().CallVlamEvent("arobject_" + PreferenceManager.getArObjectUse() + "_"
                + PreferenceManager.getArObjectDistance() + "_" + PreferenceManager.getArObjectAngle());

        // The three debug buttons appear and get click listeners only when the debug preference is
        // on; otherwise they are removed from layout with GONE.
        if(PreferenceManager.getVlamDebugUse()) {
            // vlam debug 세팅 on 일경우
            tempInfoBtn.setVisibility(View.VISIBLE);
            tempOccBtn.setVisibility(View.VISIBLE);
            tempMeshBtn.setVisibility(View.VISIBLE);

            tempInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnityBridge.getInstance().CallVlamEvent("debugInfo");
                }
            });

            tempOccBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnityBridge.getInstance().CallVlamEvent("debugOcc");
                }
            });

            tempMeshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnityBridge.getInstance().CallVlamEvent("debugMesh");
                }
            });
        }
        else {
            tempInfoBtn.setVisibility(View.GONE);
            tempOccBtn.setVisibility(View.GONE);
            tempMeshBtn.setVisibility(View.GONE);
        }

        // Marks the base fragment as showing place AR; the Unity "close" status handler sets this
        // back to false.
        FragmentHelper.getBaseFragment().setPlaceAR(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the gallery was opened the key listener is left alone; the "isFromOpenGallery"
        // command path also skips re-arming it.
        if(!FragmentHelper.getBaseFragment().getIsFromOpenGallery()) {
            initBackButtonEvent();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        String modeLog = ">> PreferenceManager.setCameraMode : " + mainCameraMode;
        // Duration and delay 0 make the camera toggle fully opaque and visible at once, undoing
        // any minimap fade-out before the shared controller is reset.
        startAlphaAni(DepthUIController.getInstance().getCameraUIController().getCameraToggle(), 1f, 0, 0);
        PreferenceManager.setCameraMode(mainCameraMode);
        // The toggle gets true only when the restored mode is exactly "video"; any other stored
        // value sets it false.
        DepthUIController.getInstance().getCameraUIController().setCameraToggle(mainCameraMode.equals("video"));
        DepthUIController.getInstance().getCameraUIController().dispose();
    }

    private void dispose() {
    }

    private void initBackButtonEvent() {
        /* 백 버튼 이벤트 부여 */
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of the back key runs the exit and returns true; the matching
                // ACTION_DOWN falls through and returns false.
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        stopButtonGroupAni();
                        UnityBridge.getInstance().CallVlamEvent("close");
                        FragmentHelper.getBaseFragment().setPlaceARBack(true);
                        // The steps run in order: stop the fade, tell Unity to close, flag the
                        // base fragment, pop this fragment at once, dispose the camera controller,
                        // and give the back key back to the base fragment.
                        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
                        DepthUIController.getInstance().getCameraUIController().dispose();
                        FragmentHelper.getBaseFragment().initBackButtonEvent();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    private void initVlamDSKMain() {
        // 카메라 버튼 클릭 이벤트(사진이나 비디오를 촬영하는 데서 쓰이는 그 카메라 버튼)
        btnCamera = view.findViewById(R.id.camera_animation_btn);
        // Starts a capture on the shared controller; photo mode hides the UI when the controller
        // sends "startCapture", and video mode hides it in the delayed check below.
        btnCamera.setOnClickListener(new OnAvoidMultiClickListener() {
            @Override
            public void onAvoidMultiClick(View v) {
                final CameraUIController captureUIController = DepthUIController.getInstance().getCameraUIController();
                captureUIController.setPhotoCapturePossible(true);
                captureUIController.capture(true);
                // The video-mode hide runs only when the record-audio permission is granted, and
                // 200 ms later, so getCurrentCameraMode() is read after capture(true) has run.
                if (ContextCompat.checkSelfPermission(MessagingUnityPlayerActivity.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // 오디오 켜는 것을 허가 받았을 경우
                    VlamMainFragment.this.btnCamera.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(captureUIController.getCurrentCameraMode().equals("video")) {
                                btnBack.setVisibility(View.GONE);
                                buttonGroupLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 200);
                }
            }
        });

        // vlam에서 오는 상태값에 대한 리스너 작동(미니맵 버튼이 보일 때 precision 상태값을 확인)
        UnityBridge.getInstance().setOnVlamStatusListener(new IVlamStatusListener() {
            @Override
            public void onVlamStatus(String status) {
                String statusLog = ">> onVlamStatus native : " + status;

                // Java picks the "close" case by value even though default is written first; every
                // other status goes to default.
                switch (status) {
                    default:
                        // A status such as "precision_5" splits on underscores into "precision"
                        // and "5", so 5 makes the toggle clickable while 0 or below disables it;
                        // the text after the first underscore must parse as an int, and the check
                        // runs only while the minimap icon shows, which is on the camera view.
                        if(status.indexOf("precision") > -1 && btnTRMinimap.getVisibility() == View.VISIBLE) {
                            // 카메라 -> 미니맵 전환을 위해 precision 값을 확인, 0보다 클 경우 미니맵 버튼 클릭 가능
                            int precisionValue = Integer.parseInt(status.split("\\_")[1]);
                            String precisionLogStr = ">> precisionValue : " + precisionValue;
                            if(precisionValue > 0) {
                                btnMinimapCamera.setClickable(true);
                            }
                            else {
                                // 0 이하일 경우 unavailable 상태로 간주
                                btnMinimapCamera.setClickable(false);
                            }
                        }
                        break;
                    case "close": // VLAM 화면 종료
                        // The fragment transactions are posted to the activity's UI thread through
                        // runOnUiThread.
                        MessagingUnityPlayerActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DepthUIController.getInstance().refresh();
                                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
                                FragmentHelper.createFragment(new VlamListFragment(), "VlamListFragment");
                                FragmentHelper.getBaseFragment().setPlaceAR(false);
                                FragmentHelper.getBaseFragment().setCurrentItem(0);
                                // Clears the listener after switching screens so later statuses no
                                // longer reach this fragment's views.
                                UnityBridge.getInstance().setOnVlamStatusListener(null);
                            }
                        });
                        break;
                }
            }
        });

        // 카메라 조작 옵션 설정
        final CameraUIController cameraUIController = DepthUIController.getInstance().getCameraUIController();
        // Enables the shared camera controller for this screen and shows its photo/video toggle,
        // starting in video mode.
        cameraUIController.setContentActivate(true);
        cameraUIController.setVisibleCameraToggle(true);

        cameraUIController.setCameraToggle(true); // 비디오 인지 사진인지 콘텍스트 스위치
        cameraUIController.setOnVlamMainListener(new IVlamMainListener() {
            @Override
            public void onControlCamera(String command) {
                String cameraControlLog = ">> onControlCamera : " + command + "/" + cameraUIController.getCurrentCameraMode();
                switch(command) {
                    // The UI is hidden on "startCapture" only in photo mode; video captures hide
                    // it from the camera button's delayed check.
                    case "startCapture": // 사진 촬영시 버튼 그룹 뷰가 사라짐
                        if(cameraUIController.getCurrentCameraMode().equals("photo")) {
                            btnBack.setVisibility(View.GONE);
                            buttonGroupLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.GONE);
                        }
                        break;
                    // Both commands restore the back button, button group and main layout, and
                    // show the toggle again only in video mode.
                    case "endCapture": // 촬영후 버튼 그룹 뷰 재출력
                    case "isFromOpenGallery": // 갤러리에서 돌아왔을 때도 재출력
                        btnBack.setVisibility(View.VISIBLE);
                        buttonGroupLayout.setVisibility(View.VISIBLE);
                        mainLayout.setVisibility(View.VISIBLE);

                        if (cameraUIController.getCurrentCameraMode().equals("video")) {
                            // 비디오 모드일 때만 카메라 토글 표시
                            cameraUIController.setVisibleCameraToggle(true);
                        }
                        // Restarts the Unity AR camera after the capture or the gallery, then
                        // re-arms the back key listener unless the command was
                        // "isFromOpenGallery".
                        UnityBridge.getInstance().ContentARCameraStart();
                        // 갤러리에서 돌아온게 아니라면 백키 이벤트 부여
                        if(!command.contains("isFromOpenGallery")) {
                            initBackButtonEvent();
                        }
                        break;
                }
            }
        });

        // Must run after setCameraToggle(true) above, so the saved value is the mode stored in
        // preferences rather than the one this screen forced.
        mainCameraMode = PreferenceManager.getCameraMode(); // 초기 카메라 모드 저장
        String cameraModeLogStr = ">> check mainCameraMode : " + mainCameraMode;
    }

    private void backToPlaceList() {
        /* 좌측상단 뒤로가기 버튼 */
        ImageView btnBackBlack = view.findViewById(R.id.btn_back_black);
        // Tints the back icon opaque white with a color filter.
        btnBackBlack.setColorFilter(Color.argb(255, 255, 255, 255));
        btnBack = view.findViewById(R.id.btn_back);
        // Does the same exit steps as the back key, except that it does not hand the back key to
        // the base fragment.
        btnBack.setOnClickListener(new OnAvoidMultiClickListener() {
            @Override
            public void onAvoidMultiClick(View v) {
                stopButtonGroupAni();
                UnityBridge.getInstance().CallVlamEvent("close");
                FragmentHelper.getBaseFragment().setPlaceARBack(true);
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
                DepthUIController.getInstance().getCameraUIController().dispose();
            }
        });
    }

    // 알파 애니메이션 기능 구현
    private void startAlphaAni(final View view, final float alpha, int duration, int startDelay) {
        String alphaAniLog = ">> startButtonGroupAni : " + alpha;
        // Cancels any running fade on the view so a new fade starts from a known alpha.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        // A fade-in (target 1 or more) starts from alpha 0, and any lower target starts from alpha
        // 1.
        if(alpha >= 1) {
            view.setAlpha(0);
        }
        else {
            view.setAlpha(1);
        }
        view.animate()
                .alpha(alpha)
                .setStartDelay(startDelay)
                .setDuration(duration)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // A fade below 1 ends by hiding buttonGroupLayout, whichever view was
                        // animated.
                        isDoingAni = false;
                        if(alpha < 1) {
                            buttonGroupLayout.setVisibility(View.GONE);
                        }
                    }
                });

        view.animate().start();
    }

    // 알파 애니메이션 중지 기능
    private void stopButtonGroupAni() {
        // Cancels only an AlphaAnimation held in alphaAni; fades started through view.animate() in
        // startAlphaAni are not touched here.
        if(alphaAni != null) {
            alphaAni.cancel();
        }
    }

    // 카메라/미니맵 버튼이 눌러졌을 시 일어나는 인터랙션(유니티 함수 콜 + 버튼 비주얼 & 미니맵 전환 등)
    private void touchedMinimapAndCameraBtn() {
        btnMinimapCamera = view.findViewById(R.id.btn_minimap_camera);
        // Disabled until a Unity precision status above 0 arrives.
        btnMinimapCamera.setClickable(false);
        btnTRMinimap = view.findViewById(R.id.btn_minimap);
        btnTRCamera = view.findViewById(R.id.btn_camera);
        final CameraUIController cameraUIController = DepthUIController.getInstance().getCameraUIController();
        btnMinimapCamera.setOnClickListener(new OnAvoidMultiClickListener() {
            @Override
            public void onAvoidMultiClick(View v) {
                if (isDoingAni == true) {
                    return;
                }
                // Which way the toggle goes depends on the minimap icon: visible means the camera
                // view is showing, GONE means the minimap is showing.
                if (btnTRMinimap.getVisibility() == View.VISIBLE) { // 카메라 -> 미니맵 화면
                    btnTRMinimap.setVisibility(View.GONE);
                    btnTRCamera.setVisibility(View.VISIBLE);
                    UnityBridge.getInstance().CallVlamEvent("minimap");
                    // Going to the minimap fades the button group and camera toggle out over 200
                    // ms and blocks the camera button.
                    startAlphaAni(buttonGroupLayout, 0, 200, 0);
                    startAlphaAni(cameraUIController.getCameraToggle(), 0, 200, 0);
                    clickableCameraButton(false);
                } else if (btnTRMinimap.getVisibility() == View.GONE) { // 미니맵 -> 카메라 화면
                    btnTRMinimap.setVisibility(View.VISIBLE);
                    btnTRCamera.setVisibility(View.GONE);
                    UnityBridge.getInstance().CallVlamEvent("camera");
                    // Returning to the camera fades both back in over 500 ms after a 300 ms delay
                    // and unblocks the camera button.
                    startAlphaAni(buttonGroupLayout, 1, 500, 300);
                    startAlphaAni(cameraUIController.getCameraToggle(), 1, 500, 300);
                    clickableCameraButton(true);
                }
                // Set after the fades start; their end actions clear it, so the next toggle tap
                // waits until a fade ends.
                isDoingAni = true;
            }
        });
        // setOnClickListener makes a view clickable again, so this second call keeps the toggle
        // disabled until precision enables it.
        btnMinimapCamera.setClickable(false);
    }

    // 카메라 버튼 클릭 가능 여부 설정
    public void clickableCameraButton(boolean enableClick) {
        // Only changes clickability; the camera button stays visible.
        btnCamera.setClickable(enableClick);
    }

    // 카메라 촬영 버튼 터치시 색상 변경
    private void touchedShutterBtn() {
        final ImageView shutterBtn = view.findViewById(R.id.center_camera_btn);
        // Applies a color filter while the shutter image is pressed and clears it on release or
        // cancel.
        shutterBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        shutterBtn.setColorFilter(Color.parseColor("#26000000"));
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        shutterBtn.setColorFilter(null);
                        break;
                }
                // Returning true takes every touch event, so the view's own touch handling does
                // not run for this image.
                return true;
            }
        });
    }
}
