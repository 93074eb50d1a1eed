/*
 * Runs the capture controls of the AR camera screen. A toggle picks video or photo, and capture()
 * asks the Unity player activity for a photo or a recording, then opens the decoration editor with
 * the result path. Photo and video each have a "possible" flag: capture() clears it, and
 * setCaptureReady() or the delayed runnables set it again, so taps in between are ignored. While
 * recording, a ValueAnimator fills the progress ring over the allowed length and a Timer counts
 * seconds. Cancelling the animator also ends it, so the cancel button, the back key, an app pause
 * and a natural finish all reach setRecordMode(false), which stops recording and restores the
 * screen.
 */
package com.skt.massivear.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.fragment.BaseFragment;
import com.skt.massivear.fragment.FragmentAnimationType;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.FragmentType;
import com.skt.massivear.fragment.decoration.UserContentType;
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment;
import com.skt.massivear.fragment.vlam.IVlamMainListener;
import com.skt.massivear.unity.OnRecordingListener;
import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.custom.ColorfulRingProgressView;
import com.skt.massivear.view.switcher.SwitcherView;

import java.util.Timer;
import java.util.TimerTask;

public class CameraUIController {
    /**
     * Left toggle choice maps to VIDEO and right to PHOTO, both in the toggle listener and in
     * setCameraToggle.
     */
    private enum CameraMode {
        VIDEO, PHOTO
    }

    /**
     * Ring duration in ms when the record quality preference is anything but "normal": 60100 ms,
     * so the ring fills in just over 60 s.
     */
    private static final int hq_recordingTime = 60100;
    /**
     * Ring duration in ms for the "normal" quality mode, about 20.9 s.
     */
    private static final int recordingTime = 20900;

    /**
     * Delay in ms before the runnable posted after a photo capture runs; the video path waits
     * videoCaptureDelay instead.
     */
    private static final int photoCaptureDelay = 100;
    private static final int videoCaptureDelay = 1000;

    private View view;
    private BaseFragment baseFragment;
    private View recordUI;
    private ColorfulRingProgressView recordProgress;
    private ImageButton recordCancelBtn;
    private TextView recordTime;

    private View cameraBtn;
    private SwitcherView cameraToggle;

    private ValueAnimator recordProgressAnimator;
    private Timer timer;
    private TimerTask timerTask;
    private int currentRecordingTime;
    /**
     * A native UI status that arrived during a recording; when recording ends it is replayed
     * instead of restoring the depth views.
     */
    private String lastUIStatus;
    private boolean isRecording;
    private boolean isItemSelectMode;
    private CameraMode currentCameraMode = CameraMode.VIDEO;
    private boolean isPhotoCapturePossible = false;
    private boolean isVideoCapturePossible = false;
    /**
     * Starts true and is cleared on each video start; only setRecordStartPossible sets it again,
     * so a second recording needs that call first.
     */
    private boolean isRecordStartPossible = true;
    private boolean isContentActivate;

    public CameraUIController(View v) {
        view = v;

        // The base fragment must already be registered with FragmentHelper, since it is cast and
        // used a few lines below without a null check.
        baseFragment = (BaseFragment) FragmentHelper.getFragment(FragmentType.BASE);

        cameraBtn = view.findViewById(R.id.center_camera_btn);
        cameraToggle = (SwitcherView) view.findViewById(R.id.camera_toggle);

        recordUI = view.findViewById(R.id.record_ui);
        recordCancelBtn = (ImageButton) view.findViewById(R.id.record_cancel_btn);
        recordCancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickFunction(v);
            }
        });

        recordProgress = (ColorfulRingProgressView) recordUI.findViewById(R.id.record_progress);
        recordProgress.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clickFunction(v);
            }
        });
        // The time label is nested two levels down, inside the record_time view within recordUI.
        recordTime = (TextView) recordUI.findViewById(R.id.record_time).findViewById(R.id.record_time_text);
        recordUI.setVisibility(View.GONE);
        recordCancelBtn.setVisibility(View.GONE);

        cameraToggle.setVisibility(View.VISIBLE);
        cameraBtn.setVisibility(View.VISIBLE);
        cameraBtn.setVisibility(View.VISIBLE);
        baseFragment.setVisibility(true);

        // The animator has to exist before any recording starts, and the toggle reads the saved
        // camera mode from preferences here.
        initRecordProgressAnimation();
        initCameraToggle();
        initTimer();
    }

    private void capturePhoto() {
        // The listener keeps this controller so the result can come back through onPhotoCaptured.
        MessagingUnityPlayerActivity.getInstance().PhotoCapture(new CameraUIControllerPhotoCaptureListener(this));
    }

    void onPhotoCaptured(String result) {
                // Hands the photo result to the activity's UI thread, because opening a fragment
                // has to happen there.
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(new CameraUIControllerCapturePhotoRunnable(this, result));
    }

    void openPhotoDecoration(String result) {
                        // The editor gets the PHOTO type, the result path and the comma-joined ids
                        // from getSelectedNodeId.
                        FragmentHelper.createFragment(NewDecorationFragment.newInstance(UserContentType.PHOTO, result, getSelectedNodeId(), false),
                                "Decoration", FragmentAnimationType.BOTTOM_TO_TOP);
    }

    private void captureVideo() {
        // Focus and the key listener are set first, so the back key can cancel the recording that
        // starts below.
        initBackButtonEvent();

        // The pause and resume listeners let an app pause end the recording and a resume clear the
        // leftover progress dialog.
        MessagingUnityPlayerActivity.getInstance().setOnApplicationPauseListener(new CameraUIControllerPauseListener(this));
        MessagingUnityPlayerActivity.getInstance().setOnApplicationResumeListener(new CameraUIControllerResumeListener(this));
        MessagingUnityPlayerActivity.getInstance().StartRecording(new OnRecordingListener() {
            @Override
            public void onStart() {
                MessagingUnityPlayerActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRecordMode(true);
                        startRecordProgress();
                    }
                });
                // The flag is set on the callback's own thread at once, before the posted UI
                // change has run.
                isRecording = true;
            }

            @Override
            public void onFail() {
                // On failure only the flag is cleared; the record UI was never shown because
                // onStart did not run.
                isRecording = false;
            }

            @Override
            public void onSuccess(String value) {

                MessagingUnityPlayerActivity.getInstance().hideProgress();
                final String resultPath = value;

                MessagingUnityPlayerActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Opens the editor with the VIDEO type and the saved file path, using the
                        // same node-id string as the photo path.
                        FragmentHelper.createFragment(NewDecorationFragment.newInstance(UserContentType.VIDEO, resultPath, getSelectedNodeId(), false), "Decoration", FragmentAnimationType.BOTTOM_TO_TOP);
                    }
                });

                isRecording = false;
            }
        }, 1);
    }

    void cancelRecordingOnPause() {
        // ValueAnimator.cancel also ends the animation, so onAnimationEnd runs
        // setRecordMode(false) and the recording stops when the app pauses.
        recordProgressAnimator.cancel();
    }

    void hideProgressOnResume() {
                // The Handler posts to the calling thread's looper, and hideProgress runs 50 ms
                // after the resume.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessagingUnityPlayerActivity.getInstance().hideProgress();
                    }
                }, 50);
    }

    private void clickFunction(View v) {
        // Only acts when both capture flags are true, so taps during the short delay after
        // capture() do nothing.
        if((v.getId() == R.id.record_progress || v.getId() == R.id.record_cancel_btn) && isPhotoCapturePossible && isVideoCapturePossible){
            recordProgressAnimator.cancel();
        }
    }

    /**
     * Returns the id of the deepest selected node: depth five first, then depth two, then depth
     * one, or "" when none is selected; it is used only for the analytics event.
     */
    private String getLastSelectedNodeId(){
        MenuTree.Node depthOne = DepthUIController.getInstance().getCurrentDepthOneNode();
        MenuTree.Node depthTwo = DepthUIController.getInstance().getCurrentDepthTwoNode();
        MenuTree.Node depthFive = ItemSelectViewController.getInstance().getCurrentDepthFiveNode();

        if (depthFive != null){
            return depthFive.id;
        } else if(depthTwo != null){
            return depthTwo.id;
        } else if(depthOne != null){
            return depthOne.id;
        }
        return "";
    }

    /**
     * Always builds three comma-separated fields in the order one, two, five, with "0" for a
     * missing node. For example, with only depth-one node "12" selected the result is "12,0,0".
     */
    private String getSelectedNodeId() {
        MenuTree.Node depthOneNode = DepthUIController.getInstance().getCurrentDepthOneNode();
        MenuTree.Node depthTwoNode = DepthUIController.getInstance().getCurrentDepthTwoNode();
        MenuTree.Node depthFiveNode = ItemSelectViewController.getInstance().getCurrentDepthFiveNode();

        String idString = "";
        if (depthOneNode != null){
            idString += depthOneNode.id;
        }else {
            idString += "0";
        }
        idString += ",";
        if (depthTwoNode != null){
            idString += depthTwoNode.id;
        }else {
            idString += "0";
        }
        idString += ",";
        if (depthFiveNode != null){
            idString += depthFiveNode.id;
        }else {
            idString += "0";
        }

        return idString;
    }

    private TimerTask getTimerTask() {
        // Resets the counter and label for a new recording before the first tick arrives.
        currentRecordingTime = 0;
        recordTime.setText(GlobalTextHelper.getInstance().getText("default_record_time_text"));

        final String format = GlobalTextHelper.getInstance().getText("record_time_text_format");
        // Each recording gets a new task because a TimerTask can be scheduled only once; the old
        // one is cancelled so two tasks never count at the same time.
        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so the label is updated through post() on the view's
                // UI thread. For example, on the third tick the format receives 3.
                currentRecordingTime++;
                final int seconds = currentRecordingTime;
                recordTime.post(new Runnable() {
                    @Override
                    public void run() {
                        recordTime.setText(String.format(format, seconds));
                    }
                });
            }
        };

        return timerTask;
    }

    private void initBackButtonEvent() {
        // The root view must be focusable and focused to receive key events through its
        // OnKeyListener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new CameraUIControllerBackKeyListener(this));
    }

    boolean onBackKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key only on ACTION_UP, and only when both capture flags are
                // true. It returns back handling to the base fragment and cancels the animator,
                // which ends the recording. In every other case it returns false so the event goes
                // on.
                if (isPhotoCapturePossible && isVideoCapturePossible) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            FragmentHelper.getBaseFragment().initBackButtonEvent();
                            recordProgressAnimator.cancel();
                            return true;
                        }
                    }
                }
                return false;
    }

    private void initCameraToggle() {
        // Labels come from the localized text helper; refreshToggleText can be called again later
        // to relabel the toggle.
        refreshToggleText();

        cameraToggle.setOnSwitchSelectChangeListener(new SwitcherView.OnSwitchSelectChangeListener() {
            @Override
            public void onStartSwitchUserControl() {
            }

            @Override
            public void onFinishSwitchUserControl() {
            }

            @Override
            public void onLeftChoiceSelected() {
                currentCameraMode = CameraMode.VIDEO;
            }

            @Override
            public void onRightChoiceSelected() {
                currentCameraMode = CameraMode.PHOTO;
            }
        });

        // Any saved mode other than "video" selects photo. The mode is also set directly here, so
        // it does not depend on the switch calls firing the listener.
        if (PreferenceManager.getCameraMode().equals("video")) {
            cameraToggle.switchToLeftChoice();
            currentCameraMode = CameraMode.VIDEO;
        } else {
            cameraToggle.switchToRightChoice();
            currentCameraMode = CameraMode.PHOTO;
        }
    }

    private void initRecordProgressAnimation() {
        // Force the animator duration scale to 1 so the progress ring follows the real recording time
        try {
            ValueAnimator.class.getMethod("setDurationScale", new Class[]{Float.TYPE}).invoke(null, new Object[]{Float.valueOf(1.0F)});
        } catch (Throwable e) {
            this.getClass().getName();
            e.getMessage();
        }

        // Values run from 0 to 100 and are passed straight to the ring as its percent; the
        // duration is set later, when each recording starts.
        this.recordProgressAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
        this.recordProgressAnimator.addUpdateListener(new CameraUIControllerRecordProgressListener(this));
        this.recordProgressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached both when the ring fills and after cancel(), so every way a recording
                // ends goes through this one exit.
                setRecordMode(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    void updateRecordProgress(ValueAnimator animation) {
                // Called from the update listener on each animation frame with the current value
                // between 0 and 100.
                float value = (float) animation.getAnimatedValue();
                recordProgress.setPercent(value);
    }

    private void initTimer() {
        timer = new Timer();
    }

    private void setRecordMode(boolean isEnable) {

        // The same boolean drives both directions: entering record mode hides the top menus and
        // blocks user input on the base fragment, and leaving it shows them again.
        TopRightMenuController.getInstance().setVisibility(!isEnable);
        TopLeftTextController.getInstance().setVisibility(!isEnable);
        baseFragment.setUserInputEnabled(!isEnable);

        if (isEnable) {
            DepthThreeViewController.getInstance().setVisibility(false);
            recordUI.setVisibility(View.VISIBLE);
            recordCancelBtn.setVisibility(View.VISIBLE);

            if (PreferenceManager.getWaterMarkAgree()) {
                baseFragment.getJumpWatermark().setVisibility(View.VISIBLE);
            }

            // The contents watermark shows only when the selected depth-one node's id equals the
            // app's contents id.
            if (DepthUIController.getInstance().getCurrentDepthOneNode().id.equals(AppInfoHelper.getInstance().getContentsId())) {
                baseFragment.getContentsWatermark().setVisibility(View.VISIBLE);
            }

            // Item-select mode hides only the item selector; otherwise the depth UI and the base
            // fragment controls are hidden.
            if (isItemSelectMode) {
                ItemSelectViewController.getInstance().hide();
            } else {
                DepthUIController.getInstance().setVisibility(false);
                baseFragment.setVisibility(false);
            }
            // The first tick comes after 1 s, then one tick every 1 s. dispose cancels the timer,
            // so a new one is made for the next recording.
            if (timer == null) {
                initTimer();
            }
            timer.schedule(getTimerTask(), 1000, 1000);
        } else {
            recordUI.setVisibility(View.GONE);
            recordCancelBtn.setVisibility(View.GONE);
            // Both watermarks are hidden unconditionally, whichever of them was shown.
            baseFragment.getJumpWatermark().setVisibility(View.GONE);
            baseFragment.getContentsWatermark().setVisibility(View.GONE);

            // Stops the Unity recording; its onSuccess callback then opens the editor with the
            // saved file.
            MessagingUnityPlayerActivity.getInstance().StopRecording();
            isRecording = false;

            // Stops the seconds count, while the Timer itself is kept for the next recording.
            timerTask.cancel();
            // A status queued while recording takes over the restore; otherwise the depth-three
            // view goes back to its last state and the hidden controls are shown again.
            if (!TextUtils.isEmpty(lastUIStatus)) {
                MessagingUnityPlayerActivity.getInstance().SetNativeUIStatus(lastUIStatus);
            } else {
                DepthThreeViewController.getInstance().setVisibility(DepthThreeViewController.getInstance().getLastVisibilityState());

                if (isItemSelectMode) {
                    ItemSelectViewController.getInstance().show();
                } else {
                    DepthUIController.getInstance().setVisibility(true);
                    baseFragment.setVisibility(true);
                }
            }
        }
    }

    private void startRecordProgress() {
        // The constant is compared first, so a null preference falls through to the longer
        // duration.
        if("normal".equals(PreferenceManager.getRecordQualityMode())){
            recordProgressAnimator.setDuration(recordingTime);
        }else{
            recordProgressAnimator.setDuration(hq_recordingTime);
        }
        recordProgressAnimator.start();
    }

    public void capture(boolean isItemSelectMode) {
        // Nothing happens unless the depth controller allows capture and both capture flags are
        // true, even though each shot uses only one of them.
        if (!DepthUIController.getInstance().isCapturePossible()) {
            return;
        }

        if (isPhotoCapturePossible && isVideoCapturePossible) {
            this.isItemSelectMode = isItemSelectMode;
            // The place-AR main screen is told a capture is starting; endCapture sends the
            // matching "endCapture".
            if (onVlamMainListener != null) onVlamMainListener.onControlCamera("startCapture");

            if (currentCameraMode == CameraMode.PHOTO) {
                // capture_type is 1 for photo and 2 for video, each logged with the deepest
                // selected node id.
                FirebaseLogHelper.getInstance().logEvent("CAPTURE_BUTTON_CLICKED",
                        "capture_type", 1);

                FirebaseLogHelper.getInstance().logEvent("CAPTURE_NODE_ID",
                        "node_id", getLastSelectedNodeId());

                // The photo flag is cleared before the request, so capture() ignores a second tap
                // until the flag is set again.
                isPhotoCapturePossible = false;
                capturePhoto();
                new Handler().postDelayed(new CameraUIControllerCaptureRunnable(this), photoCaptureDelay);
            } else {
                // Returns before any logging when a recording start is still blocked.
                if (!isRecordStartPossible) return ;
                isRecordStartPossible = false;
                FirebaseLogHelper.getInstance().logEvent("CAPTURE_BUTTON_CLICKED",
                        "capture_type", 2);

                FirebaseLogHelper.getInstance().logEvent("CAPTURE_NODE_ID",
                        "node_id", getLastSelectedNodeId());

                isVideoCapturePossible = false;
                captureVideo();
                // The video path waits longer than the photo path before its runnable runs.
                new Handler().postDelayed(new CameraUIControllerCaptureVideoRunnable(this), videoCaptureDelay);
            }
        }
    }

    void enableVideoCapture() {
                        // Called from outside this class to set the flag again after the video
                        // delay; enablePhotoCapture does the same for photos.
                        isVideoCapturePossible = true;
    }

    void enablePhotoCapture() {
                        isPhotoCapturePossible = true;
    }

    public boolean isRecording() {
        return isRecording;
    }

    private IVlamMainListener onVlamMainListener;

    public void setOnVlamMainListener(IVlamMainListener listener) {
        onVlamMainListener = listener;
    }

    /** The capture's editor has closed over a place-AR main screen: it shows its buttons again. */
    public void endCapture() {
        if (onVlamMainListener != null) onVlamMainListener.onControlCamera("endCapture");
    }

    public void dispose() {
        // The timer is set to null, so setRecordMode creates a new one if another recording starts
        // after dispose.
        onVlamMainListener = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public String getCurrentCameraMode() {
        // Returns the same strings that the camera mode preference holds, "video" or "photo".
        return currentCameraMode == CameraMode.VIDEO ? "video" : "photo";
    }

    public View getCameraToggle() {
        return cameraToggle;
    }

    public void setCameraToggle(boolean isVideo) {
        if (isVideo) {
            cameraToggle.switchToLeftChoice();
            currentCameraMode = CameraMode.VIDEO;
        } else {
            cameraToggle.switchToRightChoice();
            currentCameraMode = CameraMode.PHOTO;
        }
    }

    public void setVisibleCameraToggle(boolean visible) {
        cameraToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPhotoCapturePossible(boolean possible) {
        isPhotoCapturePossible = possible;
    }

    public void queueUIStatus(String uiStatus) {
        // A status is kept only during a recording; otherwise it is cleared, so nothing stale is
        // replayed when the next recording ends.
        if (isRecording) {
            this.lastUIStatus = uiStatus;
        } else {
            lastUIStatus = null;
        }
    }

    public void refreshToggleText() {
        cameraToggle.setLeftText(GlobalTextHelper.getInstance().getText("common_video"));
        cameraToggle.setRightText(GlobalTextHelper.getInstance().getText("common_photo"));
    }

    public void setCaptureReady() {
        // Enables both photo and video capture at once, which both capture() and the cancel
        // handlers require.
        isPhotoCapturePossible = true;
        isVideoCapturePossible = true;
    }

    public void setContentActivate(boolean activate) {
        isContentActivate = activate;
    }

    public void setRecordStartPossible(boolean possible){
        isRecordStartPossible = possible;
    }

    /**
     * Shows or hides the capture button and the mode toggle together.
     */
    public void setVisibility(boolean isVisible) {
        if (isVisible) {
            cameraBtn.setVisibility(View.VISIBLE);
            cameraToggle.setVisibility(View.VISIBLE);
        } else {
            cameraBtn.setVisibility(View.GONE);
            cameraToggle.setVisibility(View.GONE);
        }
    }
}
