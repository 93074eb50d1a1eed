/*
 * Abstract base that adds a set of callback hooks to UnityPlayerActivity, every one abstract, so a
 * concrete subclass must supply each body before it can be created. Four hooks return a String to
 * the caller: a global text by key, the system language, the user's Firebase id, and a relation
 * check between two node ids. The rest return nothing and only signal events such as stream
 * completion, TRA download progress and outcome, recording and photo results, and node events.
 * SetNativeUIStatus is the one public member.
 */
package com.company.product;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The activity Unity drives: Unity's scripts call these handlers by name on the current activity.
 */
public abstract class OverrideUnityActivity extends UnityPlayerActivity {
    protected abstract String OnGetGlobalText(String key);
    protected abstract String OnGetSystemLanguage();
    protected abstract String OnGetUserFirebaseId();
    protected abstract void OnShowNativePopup(String message);
    protected abstract void OnUnityIsReady();
    protected abstract void OnBaseStreamComplete(String isFullStart);
    protected abstract void OnAllStreamComplete();
    protected abstract void OnEndResolutionChange();
    protected abstract String OnCheckNodeRelation(String parentNodeId, String checkNodeId);
    protected abstract void OnCameraDirectionChanged(boolean isFront);
    protected abstract void OnContentEnterStreamComplete(String nodeId);
    protected abstract void OnContentEnterRequire(String nodeId);
    protected abstract void OnNodeTRASizeCheckResult(String nodeInfo);
    protected abstract void OnContentTRADeleteResult(String result);
    /**
     * Sizes arrive as doubles and the ratio as a float beside an int progress type, and nothing
     * here checks their range.
     */
    protected abstract void OnTRADownloadProgress(String nodeId, int progressType, double totalSize, double downloadedSize, double currentSize, float ratio);
    protected abstract void OnTRADownloadFail(String nodeId);
    protected abstract void OnTRADownloadSuccess(String nodeId);
    protected abstract void OnNodeEventSuccess(String nodeId);
    protected abstract void OnNodeEventFail(String nodeId);
    protected abstract void OnSuccessStopRecording(String saveLocalPath);
    protected abstract void OnFailStopRecording();
    protected abstract void OnEndStartRecording();
    protected abstract void OnEndPhotoCapture(String saveLocalPath);
    protected abstract void OnToggleNodeCancel(String nodeId);
    protected abstract void OnContentBackButtonComplete(boolean isComplete);
    protected abstract void OnEditTextInput(String text);
    protected abstract void OnContentLocalTRASizeResult(String sizeInfo);
    protected abstract void OnAddNativeUIEventCallBack();
    public abstract void SetNativeUIStatus(String noti);
}
