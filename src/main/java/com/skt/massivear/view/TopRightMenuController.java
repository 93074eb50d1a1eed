/*
 * Controls the top-right menu: an extra-menu popup button, a camera swap button and a plane
 * tracking toggle. update takes a menu node, sets each button's visibility from its camMode and
 * then its arMode, and caches the results for setActiveButtonVisibility. Camera swaps run in the
 * activity, and its direction callback comes back through applyCameraDirection on the UI thread.
 * Every flip of the toggle, by tap or by setChecked here, switches the activity's plane mode and
 * the depth-three view through onCheckedChanged. init must run before anything else.
 */
package com.skt.massivear.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.DimenUtil;
import com.skt.massivear.view.popup.EtcMenuPopup;

public class TopRightMenuController implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static String TAG = "TEST";
    private static TopRightMenuController instance;

    private View topRightMenu;
    private View etcBtn;
    private View cameraSwapBtn;

    private EtcMenuPopup etcMenuPopup;
    /**
     * Set when the popup is shown and cleared by clearEtcMenuPopupOpen; while it is true, taps on
     * the etc button are ignored.
     */
    private boolean isEtcMenuPopupOpen;
    private ToggleButton planeTrackingBtn;

    /**
     * Type of the last node whose buttons were evaluated; empty after init, so the first update
     * always evaluates.
     */
    private String lastNodeType;
    private MenuTree.Node currentNode;
    /**
     * Set by checkCamMode and applyCameraDirection; read by checkArMode to keep plane tracking
     * hidden on the front camera.
     */
    private boolean isCameraFrontMode;

    private int etcBtnXOffset;
    private int etcBtnYOffset;

    /**
     * Visibility chosen at the last evaluated update, restored by setActiveButtonVisibility.
     */
    private boolean cameraSwapBtnVisible;
    private boolean planeTrackingBtnVisible;

    private TopRightMenuController() {
    }

    private boolean checkArMode() {
        // Plane tracking is off on the front camera, whatever the node's arMode.
        if (currentNode == null || isCameraFrontMode) {
            planeTrackingBtn.setVisibility(View.GONE);
            return false;
        }

        // An empty arMode, or a value outside the four cases, returns false and leaves the
        // toggle's visibility and check state as they were.
        if (!TextUtils.isEmpty(currentNode.arMode)) {
            final String arMode = currentNode.arMode;
            boolean isVisible = false;
            switch (arMode) {
                case "Y":
                case "F":
                    planeTrackingBtn.setVisibility(View.GONE);
                    break;
                case "A":
                    planeTrackingBtn.setVisibility(View.VISIBLE);
                    // setChecked fires onCheckedChanged only when the state actually changes, so
                    // "A" switches the activity to no-plane mode and "B" to plane mode if the
                    // toggle was in the other state.
                    planeTrackingBtn.setChecked(false);
                    isVisible = true;
                    break;
                case "B":
                    planeTrackingBtn.setVisibility(View.VISIBLE);
                    planeTrackingBtn.setChecked(true);
                    isVisible = true;
                    break;
                default:
                    break;
            }
            return isVisible;
        }
        return false;
    }

    // 전면 카메라 모드: F
    // 후면 카메라 모드: B
    // 전면/후면카메라 Cancel: R
    // 전면/후면카메라 전환: Y
    // 전면/후면카메라 변화없음: X
    private boolean checkCamMode() {
        if (currentNode == null) {
            cameraSwapBtn.setVisibility(View.GONE);
            return false;
        }

        // As with arMode, an empty or unknown camMode leaves the swap button and the camera flag
        // as they were.
        if (!TextUtils.isEmpty(currentNode.camMode)) {
            final String camMode = currentNode.camMode;
            switch (camMode) {
                case "F":
                    cameraSwapBtn.setVisibility(View.VISIBLE);
                    isCameraFrontMode = true;
                    return true;
                case "B":
                    cameraSwapBtn.setVisibility(View.VISIBLE);
                    isCameraFrontMode = false;
                    return true;
                // Y hides the button but keeps isCameraFrontMode, unlike X and R, which reset it
                // to the back camera.
                case "Y":
                    cameraSwapBtn.setVisibility(View.GONE);
                    return false;
                case "X":
                case "R":
                    cameraSwapBtn.setVisibility(View.GONE);
                    isCameraFrontMode = false;
                    return false;
                default:
                    return false;
            }
        }
        return false;
    }

    public static TopRightMenuController getInstance() {
        if (instance == null) {
            instance = new TopRightMenuController();
        }
        return instance;
    }

    public void init(Context context, View topView) {
        topRightMenu = topView.findViewById(R.id.top_right_menu);
        etcBtn = topRightMenu.findViewById(R.id.etc_btn);
        etcBtn.setOnClickListener(this);

        // 8 dp and 12 dp in pixels; onClick passes them negated as the popup's anchor offsets.
        etcBtnXOffset = DimenUtil.dpToPx(context, 8);
        etcBtnYOffset = DimenUtil.dpToPx(context, 12);
        isEtcMenuPopupOpen = false;

        cameraSwapBtn = topRightMenu.findViewById(R.id.camera_swap_btn);
        cameraSwapBtn.setOnClickListener(this);

        planeTrackingBtn = topRightMenu.findViewById(R.id.plane_tracking_btn);
        planeTrackingBtn.setOnClickListener(this);
        planeTrackingBtn.setOnCheckedChangeListener(this);


        etcMenuPopup = new EtcMenuPopup(context);
        etcMenuPopup.setOnDismissListener(new TopRightMenuDismissListener(this));

        // 메인 카메라 전환시 호출됨 전환완료후 이 함수가 호출.
        MessagingUnityPlayerActivity.getInstance().setOnCameraDirectionChangedListener(new TopRightMenuCameraDirectionListener(this));

        lastNodeType = "";
    }

    void clearEtcMenuPopupOpen() {
        isEtcMenuPopupOpen = false;
    }

    void onEtcMenuPopupDismiss() {
        // new Handler() binds to the calling thread's looper, and the runnable is posted to run
        // 100 ms after the popup is dismissed.
        new Handler().postDelayed(new TopRightMenuInitRunnable(this), 100);
    }

    void onCameraDirectionChanged(boolean isFrontCamera) {
                // Hands the direction to a runnable through runOnUiThread, which runs it at once
                // when already on the UI thread and queues it otherwise; the views may only be
                // changed there.
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(new TopRightMenuBooleanRunnable(this, isFrontCamera));
    }

    void applyCameraDirection(boolean isFrontCamera) {
            isCameraFrontMode = isFrontCamera;

            if (isCameraFrontMode) {
                // Unchecking a checked toggle fires onCheckedChanged, which sets no-plane mode and
                // shows the depth-three view before the toggle is hidden.
                planeTrackingBtn.setChecked(false);//plane tracking 모드 해제
                planeTrackingBtn.setClickable(false);
                planeTrackingBtn.setVisibility(View.GONE);

                FirebaseLogHelper.getInstance().logEvent("SELECT_CAMERA_DIRECTION", "direction", 2); // 1은 후면, 2는 전면
            } else {
                planeTrackingBtn.setClickable(true);
                // Back camera: re-derives the toggle from the current node's arMode, which may
                // show it and check it again.
                checkArMode();

                FirebaseLogHelper.getInstance().logEvent("SELECT_CAMERA_DIRECTION", "direction", 1);
            }
    }

    public void update(MenuTree.Node node) {
        if (node == null)
            return;

        currentNode = node;
        // A node with the same non-empty type as the last evaluated one skips the checks, but
        // currentNode is still replaced, so later checkArMode calls read the new node. Types
        // "menu" then "menu" evaluate once; "menu" then "" evaluate twice.
        if (!TextUtils.isEmpty(lastNodeType) &&
                !TextUtils.isEmpty(currentNode.type) &&
                lastNodeType.equals(currentNode.type)) {
            // 현재 트리와 이전 트리가 동일한 type이라면 업데이트하지 않는다.
            return;
        }
        // Camera mode is checked first because it sets isCameraFrontMode, which checkArMode reads.
        cameraSwapBtnVisible = checkCamMode();
        planeTrackingBtnVisible = checkArMode();
        lastNodeType = node.type;
    }

    public void setActiveButtonVisibility(boolean visibility) {
        // Showing restores only the buttons cached as visible and does not hide the others; hiding
        // always hides both.
        if (visibility) {
            if (cameraSwapBtnVisible) {
                cameraSwapBtn.setVisibility(View.VISIBLE);
            }

            if (planeTrackingBtnVisible) {
                planeTrackingBtn.setVisibility(View.VISIBLE);
            }
        } else {
            cameraSwapBtn.setVisibility(View.GONE);
            planeTrackingBtn.setVisibility(View.GONE);
        }
    }

    public void setVisibility(boolean visibility) {
        if (visibility) {
            topRightMenu.setVisibility(View.VISIBLE);
        } else {
            topRightMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etc_btn:
                // Ignores taps while the popup is marked open, so a second tap doesn't show it
                // again.
                if (isEtcMenuPopupOpen)
                    return;

                FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_BUTTON_CLICKED", "button_id", "etc_btn");

                etcMenuPopup.showOnAnchor(etcBtn, 3, 1, -etcBtnXOffset, -etcBtnYOffset);
                isEtcMenuPopupOpen = true;
                break;
            case R.id.camera_swap_btn:
                FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_BUTTON_CLICKED", "button_id", "camera_swap_btn");

                // The buttons reflect the new direction only when the activity reports back
                // through the direction listener.
                MessagingUnityPlayerActivity.getInstance().ContentSetARCameraDirectionToggle();
                break;
            case R.id.plane_tracking_btn:
                // Taps are only logged here; the mode switch itself happens in onCheckedChanged.
                FirebaseLogHelper.getInstance().logEvent("MAIN_SCREEN_BUTTON_CLICKED", "button_id", "plane_tracking_btn");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.plane_tracking_btn) {
            if (isChecked) {
                FirebaseLogHelper.getInstance().logEvent("SELECT_PLANE_TRACKING", "tracking_mode", 1); // 0: No_Plane_Tracking, 1: Plane_Tracking
                MessagingUnityPlayerActivity.getInstance().ContentSetPlaneMode();

                // The depth-three view is hidden while plane tracking is on and shown again when
                // it is off.
                DepthThreeViewController.getInstance().setVisibility(false);
            } else {
                FirebaseLogHelper.getInstance().logEvent("SELECT_PLANE_TRACKING", "tracking_mode", 0);
                MessagingUnityPlayerActivity.getInstance().ContentSetNoPlaneMode();

                DepthThreeViewController.getInstance().setVisibility(true);
            }
        }
    }

}
