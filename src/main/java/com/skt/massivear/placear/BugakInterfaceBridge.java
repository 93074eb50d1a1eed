/*
 * Relays calls between the native Android layer and a Unity scene object named by bugakObj.
 * Outgoing methods send a named message with a string argument through
 * UnityPlayer.UnitySendMessage. The on-prefixed handlers drive the BugakController held by
 * FragmentHelper's base fragment. Handlers that change views post their work to the UI thread of
 * MessagingUnityPlayerActivity's instance, while onCompleteContent, onMapIntroComplete,
 * onOpenContentTutorial and onSetBackButtonActivate call the controller on whatever thread invokes
 * them. Tutorial and stamp setters pass image arrays to BugakResourceUtil, and access goes through
 * a lazily created singleton.
 */
package com.skt.massivear.placear;

import android.os.Environment;
import android.text.TextUtils;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.UnityBridge;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.bugak.BugakController;
import com.skt.massivear.fragment.bugak.stamp.BugakResourceUtil;
import com.unity3d.player.UnityPlayer;

public class BugakInterfaceBridge {

    /**
     * Target object name for every UnitySendMessage call here; the Unity scene must hold an object
     * with exactly this name that exposes the On-prefixed receivers.
     */
    private static final String bugakObj = "[Bugarksan Manager]";

    private static BugakInterfaceBridge instance;

    private BugakInterfaceBridge() {}

    /**
     * Creates the instance on the first call and returns that same one afterwards; the class keeps
     * no fields of its own beyond this reference.
     */
    public static BugakInterfaceBridge getInstance() {
        if(instance == null) {
            instance = new BugakInterfaceBridge();
        }
        return instance;
    }

    public void characterSelect(int index) {

        // UnitySendMessage carries only a string, so the index is sent as decimal text, e.g. 2
        // becomes "2".
        String value = String.valueOf(index);

        UnityPlayer.UnitySendMessage(bugakObj, "OnCharacterSelect", value);
    }

    public void closeContentTutorial(String contentName) {

        UnityPlayer.UnitySendMessage(bugakObj, "OnCloseContentTutorial", contentName);
    }

    public void finishContent() {

        // Messages with no data still pass an empty string, since the argument cannot be omitted.
        UnityPlayer.UnitySendMessage(bugakObj, "OnFinishContent", "");
    }

    public void mapIntroReady() {

        // The AR camera is paused before Unity is told the map intro is ready, and content sound
        // is turned on only after that message has been sent.
        UnityBridge.getInstance().ContentARCameraPause();

        UnityPlayer.UnitySendMessage(bugakObj, "OnMapIntroReady", "");

        UnityBridge.getInstance().ContentSoundOn();
    }

    public void mapLocationSelect(String location) {

        UnityPlayer.UnitySendMessage(bugakObj, "OnMapLocationSelect", location);
    }

    private void onCompleteContent(String contentName, int index) {

        // Runs on the calling thread, unlike the handlers below that post to the UI thread.
        FragmentHelper.getBaseFragment().bugakController.getContentController().contentsComplete(contentName, index);
    }

    private void onImageTrackingRedo(String contentName) {

        // View changes are posted to the activity's UI thread; contentName is not used in this
        // handler.
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {

            FragmentHelper.getBaseFragment().bugakController.getContentController().setVisibility(false);
        });
    }

    private void onImageTrackingSuccess(String contentName) {

        String locMsg = "image type: " + contentName + "";

        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {

            // Outside the CONTENTS scene a tracked image opens the QR dialog for that content;
            // inside it the content controller switches to that content type with an empty count.
            if(FragmentHelper.getBaseFragment().bugakController.getScene() != BugakController.Scene.CONTENTS) {
                FragmentHelper.getBaseFragment().bugakController.showQRDialog(contentName);
            }
            else {
                FragmentHelper.getBaseFragment().bugakController.getContentController().setContentsType(contentName, "");
            }
        });
    }

    private void onStartContent(String contentName) {

        // A null or empty name returns before anything is posted, so no content is started.
        if(TextUtils.isEmpty(contentName)) {
            return;
        }

        String locMsg = "content type: " + contentName;

        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {

            FragmentHelper.getBaseFragment().bugakController.startBugakContents(contentName);
        });
    }

    public void onGetDownloadPath() {

        // Reads the shared public Downloads directory and sends its path string back to Unity as
        // the reply.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        UnityPlayer.UnitySendMessage(bugakObj, "OnGetDownloadPath", path);
    }

    public void onIntroComplete(String contentName, String count) {

        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {

            // Both calls run in one UI-thread task, so interaction is enabled before the content
            // type and count are applied.
            FragmentHelper.getBaseFragment().bugakController.getContentController().setInteractionFlag(Boolean.TRUE);
            FragmentHelper.getBaseFragment().bugakController.getContentController().setContentsType(contentName, count);
        });
    }

    private void onMapIntroComplete() {

        FragmentHelper.getBaseFragment().bugakController.fadeInMainView();
    }

    private void onOpenContentTutorial(String contentType) {

        FragmentHelper.getBaseFragment().bugakController.getContentController().showGameTutorial(contentType);
    }

    public void onSetActiveDescription(boolean isShow, String text) {

        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {

            // Visibility is set before the text, both on the UI thread.
            FragmentHelper.getBaseFragment().bugakController.getContentController().setBottomSheetLayoutVisibility(isShow);
            FragmentHelper.getBaseFragment().bugakController.getContentController().setBottomSheetContent(text);
        });
    }

    public void onSetAnchorTest(boolean isOn) {

        // Boolean flags are encoded for Unity as "y" or "n"; the two test toggles below use the
        // same encoding.
        UnityPlayer.UnitySendMessage(bugakObj, "OnSetAnchorTest", isOn ? "y" : "n");
    }

    public void onSetBackButtonActivate(boolean isActive) {

        // isActive is passed straight to setBackButtonLock without switching threads.
        FragmentHelper.getBaseFragment().bugakController.setBackButtonLock(isActive);
    }

    public void onSetContentTest(boolean isOn) {

        UnityPlayer.UnitySendMessage(bugakObj, "OnSetContentTest", isOn ? "y" : "n");
    }

    public void onSetOffsetTest(boolean isOn) {
        UnityPlayer.UnitySendMessage(bugakObj, "OnSetOffsetTest", isOn ? "y" : "n");
    }

    public void pauseContent() {
        UnityPlayer.UnitySendMessage(bugakObj, "OnPauseContent", "");
    }

    public void resumeContent() {
        UnityPlayer.UnitySendMessage(bugakObj, "OnResumeContent", "");
    }

    public void retryContent() {
        UnityPlayer.UnitySendMessage(bugakObj, "OnRetryContent", "");
    }

    public void setNativeUISounds(String[] sounds) {

    }

    public void setStampOffImage(String[] images) {

        // The array is handed to the BugakResourceUtil singleton as is.
        BugakResourceUtil.INSTANCE.setStampOffImages(images);
    }

    public void setStampOnImage(String[] images) {

        BugakResourceUtil.INSTANCE.setStampOnImages(images);
    }

    public void setTutorialTexture(String[] images, boolean isMain) {

        // isMain chooses which tutorial image set the array replaces: main or contents.
        if(isMain) {
            BugakResourceUtil.INSTANCE.setMainTutorialImages(images);
        }
        else
        {
            BugakResourceUtil.INSTANCE.setContentsTutorialImages(images);
        }
    }

    public void startImageTracking() {

        UnityPlayer.UnitySendMessage(bugakObj, "OnStartImageTracking", "");
    }

    public void stopContent() {

        UnityPlayer.UnitySendMessage(bugakObj, "OnStopContent", "");
    }

    public void stopImageTracking() {

        UnityPlayer.UnitySendMessage(bugakObj, "OnStopImageTracking", "");
    }
}
