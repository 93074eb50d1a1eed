/*
 * Bridges native Android UI and an embedded Unity AR engine in both directions. Native-to-Unity
 * methods send string messages to the Unity object JumpARManager through
 * UnityPlayer.UnitySendMessage, often registering a listener first; the private callbacks that
 * carry Unity's replies look those listeners up and invoke them. Most listeners live on the
 * MessagingUnityPlayerActivity instance reached through host(), either in single slots that each
 * new request overwrites or in maps keyed by node id or depth whose entries are removed after they
 * fire. Download and size requests also read or write PreferenceManager strings, MenuTreeManager
 * nodes and a TRA server client around the Unity round trip.
 */
package com.google.firebase;

import android.Manifest;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.google.gson.Gson;
import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.fragment.cheertext.EditTextFragment;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.treal.ProductInfoData;
import com.skt.massivear.unity.OnCameraDirectionChangedListener;
import com.skt.massivear.unity.OnContentBackButtonCompleteListener;
import com.skt.massivear.unity.OnContentLocalTRASizeListener;
import com.skt.massivear.unity.OnContentTRADeleteListener;
import com.skt.massivear.unity.OnEndPhotoCaptureListener;
import com.skt.massivear.unity.OnGetTraResultListener;
import com.skt.massivear.unity.OnNodeEventResultListener;
import com.skt.massivear.unity.OnNodeEventSelectListener;
import com.skt.massivear.unity.OnNodeTraSizeCheckResultListener;
import com.skt.massivear.unity.OnRecordingListener;
import com.skt.massivear.unity.OnSpawnSuccessListener;
import com.skt.massivear.unity.OnToggleNodeCancelListener;
import com.skt.massivear.unity.OnTraDownloadFailListener;
import com.skt.massivear.unity.OnTraDownloadProgressListener;
import com.skt.massivear.unity.OnTraDownloadSuccessListener;
import com.skt.massivear.unity.OnTraPreviewDownloadSuccessListener;
import com.skt.massivear.unity.UnityNodeInfo;
import com.skt.massivear.unity.UnityTraCheckResult;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.MenuTreeManager;
import com.skt.massivear.util.PermissionManager;
import com.skt.massivear.util.PreferenceManager;
import com.skt.massivear.view.DepthUIController;
import com.skt.massivear.vlam.IVlamStatusListener;
import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.model.Tra;
import com.skt.treal.browser.server.ServerClient;
import com.unity3d.player.UnityPlayer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Response;

/**
 * Used as one shared instance, so listener registrations, the two completion flags and the GetTra
 * listener map are common to every caller of getInstance.
 */
public class UnityBridge {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static UnityBridge instance;

    /**
     * The one spawn listener kept on this object rather than on the activity;
     * setOnSpawnSuccessListener replaces it and OnSpawnSuccess calls it with the node title.
     */
    private OnSpawnSuccessListener onSpawnSuccessListener;

    /**
     * Set true by OnBaseStreamComplete even when the check result is 'n' and the activity is being
     * finished; nothing in this class resets it.
     */
    public boolean isBaseStreamComplete = false;
    /**
     * Only read in this class: OnBaseStreamComplete runs the depth UI setup when this is already
     * true, and no method here sets it.
     */
    public boolean isLoadTraTableComplete = false;                                                    // TRA Table 로드 여부

    // The listeners, keyed ones included, and the ViewPager flag are the activity's: Unity calls the
    // activity's handlers for them, and registrations made here reach those handlers.
    private static MessagingUnityPlayerActivity host() {
        return MessagingUnityPlayerActivity.getInstance();
    }

    /**
     * Single slot replaced by setOnVlamStatusListener; OnSetNativeVlamEvent forwards Unity's raw
     * JSON string to it, and events arriving while it is null are dropped.
     */
    private IVlamStatusListener onVlamStatusListener = null;
    /**
     * GetTra stores the key exactly as passed, while OnGetTraResult looks up 'pdId#producerID'
     * built from the parsed reply, so only keys in that form are ever answered. Entries are not
     * removed after a reply, so a repeated key keeps its latest listener.
     */
    private final HashMap<String, OnGetTraResultListener> onGetTraResultObserver = new HashMap<>();

    public static UnityBridge getInstance() {
        if (instance == null)
            instance = new UnityBridge();

        return instance;
    }

    /** region unity -> native 호출 */

    // region 콘텐츠 전체 사용 콜백
    private void OnUnityIsReady() {
        // 베이스 스트림(메뉴 등) 시작 전 준비 완료 콜백
        UnityBaseStreamStart(PreferenceManager.getCurrentServer());
    }

    // annotation OnCheckNodeRelation (메뉴와 포탈 아이템과의 부모 - 자식 관계 체크 콜백)
    private String OnCheckNodeRelation(String mainNode, String checkNode) {
        // 상위 node id, 확인할 node id를 받아서 해당 node가 하위 구조에 있는지 리턴해주는 콜백
        MenuTreeManager menuTreeManager = MenuTreeManager.getInstance();
        // getAllChildNodeList supplies the descendants of mainNode and the loop compares ids only;
        // the answer is Y when some node in that list has an id equal to checkNode, and an empty
        // list gives N.
        List<MenuTree.Node> childrenNode = menuTreeManager.getAllChildNodeList(menuTreeManager.getNode(mainNode));

        // 관계 체크할 node id가 상위 node의 하위 node리스트에 있는지 체크 후 Y/N 리턴
        for(int i = 0; i < childrenNode.size(); i++) {
            if (childrenNode.get(i).id.equals(checkNode)) {
                return "Y";
            }
        }

        return "N";
    }

    // annotation OnCameraDirectionChanged (전면/후면 카메라 변경 콜백)
    private void OnCameraDirectionChanged(boolean isFrontMode) {
        // The camera direction, back-button, local size, delete, photo and recording callbacks all
        // follow this pattern: read the activity's single listener slot and do nothing when it is
        // empty. The slot is not cleared after use, so the last registered listener hears every
        // later event.
        if (host().onCameraDirectionChangedListener != null) {
            host().onCameraDirectionChangedListener.onCameraDirectionChanged(isFrontMode);
        }
    }

    // annotation OnContentBackButtonComplete (유니티 -> Native, BackButton 요청 콜백)
    private void OnContentBackButtonComplete(boolean isFinish) {
        if (host().onContentBackButtonCompleteListener != null)
            host().onContentBackButtonCompleteListener.onComplete(isFinish);
    }

    // annotation OnContentActivate() (콘텐츠 활성화 콜백)
    private void OnContentActivate() { // AR시작
        // Marks AR content active on the camera UI controller; OnContentDeactivate sends false
        // through the same setter.
        DepthUIController.getInstance().getCameraUIController().setContentActivate(true);
    }

    // annotation OnContentDeactivate() (콘텐츠 비활성화 콜백)
    private void OnContentDeactivate() { // AR중지
        DepthUIController.getInstance().getCameraUIController().setContentActivate(false);
    }

    // annotation OnContentLocalTRASizeResult (콘텐츠 로컬 용량 체크 완료 콜백)
    private void OnContentLocalTRASizeResult(String sizeStr) {
        if (host().onContentLocalTRASizeListener != null)
            host().onContentLocalTRASizeListener.onContentLocalTRASizeResult(sizeStr);
    }

    // annotation OnContentTRADeleteResult (콘텐츠 TRA 삭제 요청 콜백)
    private void OnContentTRADeleteResult(String result) {
        if (host().onContentTRADeleteListener != null) host().onContentTRADeleteListener.OnContentTRADeleteResult(result);
    }

    // annotation OnContentEnterRequire (콘텐츠 진입 완료 콜백)
    private void OnContentEnterRequire(String nodeId) {
        // Node selection touches views, so it goes through runOnUiThread, which runs it at once
        // when already on the UI thread and queues it otherwise.
        MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
            DepthUIController.getInstance().selectCustomNode(nodeId);
        });
    }

    // annotation OnContentEnterStreamComplete (콘텐츠 진입 스트림 완료 콜백)
    private void OnContentEnterStreamComplete(String nodeId) {
        // One-shot delivery: a listener registered through ContentNodeSelect for this node id
        // fires once and is then removed; a null value stored under the id stays in the map and
        // nothing is called.
        if (host().onNodeEventSelectObserver.containsKey(nodeId)) {
            OnNodeEventSelectListener onNodeEventSelectListener = host().onNodeEventSelectObserver.get(nodeId);
            if (onNodeEventSelectListener != null) {
                onNodeEventSelectListener.onNodeEventSelect(nodeId);
                host().onNodeEventSelectObserver.remove(nodeId);
            }
        }
    }

    // annotation OnContentOutStreamComplete (콘텐츠 스트림 종료 콜백)
    private void OnContentOutStreamComplete() {
    }

    // annotation OnEndStartRecording
    private void OnEndStartRecording() {
        // Each recording outcome reaches the same listener slot that StartRecording fills: start,
        // stop failure, stop success with the file path, and cancel success.
        if (host().onRecordingListener != null)
            host().onRecordingListener.onStart();
    }

    // annotation OnFailStopRecording
    private void OnFailStopRecording() {
        if (host().onRecordingListener != null)
            host().onRecordingListener.onFail();
    }

    // annotation OnSuccessStopRecording
    private void OnSuccessStopRecording(String filePath) {
        if (host().onRecordingListener != null)
            host().onRecordingListener.onSuccess(filePath);
    }

    // annotation OnFailCancelRecording
    private void OnFailCancelRecording() {
    }

    // annotation OnSuccessCancelRecording
    private void OnSuccessCancelRecording() {
        if (host().onRecordingListener != null)
            host().onRecordingListener.onCancel();
    }

    // annotation OnSuccessDeleteAllMediaFiles
    private void OnSuccessDeleteAllMediaFiles() {
    }

    // annotation OnFailDeleteAllMediaFiles
    private void OnFailDeleteAllMediaFiles() {
    }

    /** endregion */

    /** region 경로 관련 (지금은 사용안함) */
    // annotation OnGetJumpFolderPath
    private void OnGetJumpFolderPath(String jumpFolderPath) {
    }
    /** endregion */

    /** region 언어 관련 */
    // annotation OnGetGlobalText (메뉴 텍스트 호출)
    private String OnGetGlobalText(String key) {
        return GlobalTextHelper.getInstance().getText(key);
    }

    // annotation OnGetSystemLanguage (시스템 언어 호출)
    private String OnGetSystemLanguage() {
        // Maps the locale code to Unity's language tag: 'KO' becomes 'kr', and any other code is
        // only lowercased, e.g. 'EN' gives 'en'. getLocale is called a second time on that path.
        if (LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance()).equals("KO"))
            return "kr";
        else
            return LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance()).toLowerCase();
    }
    /** endregion */

    /** region 사용자 정보 관련 */
    // annotation OnGetUserFirebaseId (사용자 Firebase Id 호출)
    private String OnGetUserFirebaseId() {
        return LoginManager.getInstance().getFirebaseId();
    }
    /** endregion */

    /** region Netive UI 호출/관련 */
    // annotation OnShowProgress
    private void OnShowProgress() {
        MessagingUnityPlayerActivity.getInstance().showProgress();
    }

    // annotation OnHideProgress
    private void OnHideProgress() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
    }

    // annotation OnShowNativePopup (잘못된 접근 안내 팝업)
    private void OnShowNativePopup(String errorCode) {
        String log = ">> OnShowNativePopup : " + errorCode;
        // Popup texts come from GlobalTextHelper keys, and pressing OK sends NativePopupConfirm to
        // JumpARManager so Unity learns the popup was dismissed.
        new PopupFragment.Builder().setTitle(GlobalTextHelper.getInstance().getText("wrong_approach"))
                .setContentText(GlobalTextHelper.getInstance().getText("wrong_approach_try_again"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setOkFun(v -> UnityPlayer.UnitySendMessage("JumpARManager", "NativePopupConfirm", ""))
                .build().show();
        // The popup is shown for every error code; code 5915 additionally sends StopPlayback to
        // the 'Playback Video Behaviour' object.
        if (errorCode.equals("5915")) {
            UnityPlayer.UnitySendMessage("Playback Video Behaviour", "StopPlayback", "");
        }
    }

    // annotation SetNativeUIStatus
    public void SetNativeUIStatus(String status) {
        // While the base fragment's bugakRun flag is true, status changes from Unity are ignored
        // instead of being passed to the activity.
        if (FragmentHelper.getBaseFragment().bugakRun)
            return;

        host().SetNativeUIStatus(status);
    }

    /** endregion */

    /** region Vlam **/

    private void OnAddNativeUIEventCallBack() {
    }

    private void OnSetNativeVlamEvent(String resultJsonStr) {
        String log = ">> OnSetNativeVlamEvent native : " + resultJsonStr;
        if (onVlamStatusListener != null)
            onVlamStatusListener.onVlamStatus(resultJsonStr);
    }

    /** endregion */

    /** region 콘텐츠에 따른 콜백 (unity -> native) */

    // 최초 스트림 로딩
    // annotation OnBaseStreamComplete (베이스 스트림 로딩 완료 콜백)
    private void OnBaseStreamComplete(String checkResult) {
        // The default AR camera is requested before the check result is examined, so it happens
        // even when the result is 'n'; DefaultARCameraSpawn itself sends nothing without camera
        // permission.
        DefaultARCameraSpawn();
        // The comparison is case-sensitive; any other value, including 'N', leaves the activity
        // running.
        if(checkResult.equals("n")){
            FirebaseLogHelper.getInstance().logEvent("ACTIVITY_FINISH", "unity_bridge", "on_base_stream_complete");
            MessagingUnityPlayerActivity.getInstance().finish();
        }
        // finish() does not stop this method, so the flag is still set after a failed check and
        // readers of it cannot tell the two cases apart.
        isBaseStreamComplete = true;
        // Depth UI setup runs here only if the TRA table has already loaded (the activity shows no
        // splash to remove).
        if( UnityBridge.getInstance().isLoadTraTableComplete){
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(() -> {
                FragmentHelper.getBaseFragment().initDepthUI();
            });
        }
    }

    // annotation OnAllStreamComplete
    private void OnAllStreamComplete() {
    }

    // annotation OnEditTextInput (EditText 열기 요청 콜백)
    private void OnEditTextInput(String value) {
        // Creates a fresh EditTextFragment prefilled with Unity's current value under tag
        // 'EditText'; SetEditTextInput or CancelEditTextInput later pops it and reports back to
        // Unity.
        EditTextFragment editTextFragment = EditTextFragment.newInstance();
        editTextFragment.SetEditTextDefault(value);
        FragmentHelper.createFragment(editTextFragment, "EditText");
    }

    private void OnEndResolutionChange() {

    }

    // 이미지 촬영 완료시 호출
    // annotation OnEndPhotoCapture
    private void OnEndPhotoCapture(String filePath) {
        if (host().onEndPhotoCaptureListener != null)
            host().onEndPhotoCaptureListener.onEndPhotoCapture(filePath);
    }

    private void OnToggleNodeCancel(String nodeKey) {
        if (host().onToggleNodeCancelListener != null)
            host().onToggleNodeCancelListener.onToggleNodeCancel(nodeKey);
    }

    // TRA 다운로드 완료시 호출
    // annotation OnTRADownloadSuccess
    private void OnTRADownloadSuccess(String nodeKey) {
        // Keys whose listeners fired are collected and removed after the loops, because removing
        // from a HashMap while iterating its keySet would throw ConcurrentModificationException.
        List<String> successConsumerList = new ArrayList<>();
        List<String> successPreviewSuccessList = new ArrayList<>();
        // Built before the notice check so the request carries this node's distinct TRA ids, e.g.
        // 't1,t2'; a node missing from the menu tree yields an empty string.
        String traIdList = getTraIdList(nodeKey);
        // The node is added to the notice list before the request completes, so a second success
        // for the same node does not send another notice while one is pending; a failed or errored
        // notice removes it again so a later success retries.
        if (!isNodeDownloaded(nodeKey)) {
            addNodeToDownloadList(nodeKey);
            // The notice request runs on an IO thread and its result is delivered on the main
            // thread; the last argument is 'Y' for a logged-in user and 'N' otherwise.
            ServerApiClient.getInstance(MessagingUnityPlayerActivity.getInstance()).getApiInterface()
                    .traDownloadNotice(LoginManager.getInstance().getFirebaseId(), traIdList, nodeKey, LoginManager.getInstance().isLoggedIn()? "Y" : "N")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResultResponse>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResultResponse> resultResponseResponse) {
                            // Only a non-null body whose result code is IFH_0000 counts as
                            // delivered; a null body or any other code is handled like an error
                            // and un-marks the node.
                            if(resultResponseResponse.body() != null && resultResponseResponse.body().result.code.equals("IFH_0000")){
                                String log = "TRA Download Notice" + " SUCCESS";
                            }else{
                                String log = "TRA Download Notice" + " Fail";
                                removeNodeFromDownloadList(nodeKey);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            String log = "TRA Download Notice" + " Error : " + e.toString();
                            removeNodeFromDownloadList(nodeKey);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // Every downloaded node is also remembered in the update-node preference. split(',') drops
        // trailing empty strings, so 'a,b,' gives [a,b], and adding 'c' stores 'a,b,c,'.
        String lastCheckNodeInfo = PreferenceManager.getUpdateNodeId();
        if (!Arrays.asList(lastCheckNodeInfo.split(",")).contains(nodeKey)) {
            PreferenceManager.setUpdateNodeId(lastCheckNodeInfo + nodeKey + ",");
        }
        // The success and preview maps are scanned for the exact node key; a matching non-null
        // listener is called and queued for removal, so each registration fires once.
        for (String key : host().onTraDownloadSuccessObserver.keySet()) {
            OnTraDownloadSuccessListener onTraDownloadSuccessListener = host().onTraDownloadSuccessObserver.get(key);
            if (onTraDownloadSuccessListener != null && key.equals(nodeKey)) {
                successConsumerList.add(key);
                onTraDownloadSuccessListener.onTraDownloadSuccess(nodeKey);
            }
        }
        for (String key : host().onTraPreviewDownloadSuccessObserver.keySet()) {
            OnTraPreviewDownloadSuccessListener onTraPreviewDownloadSuccessListener = host().onTraPreviewDownloadSuccessObserver.get(key);
            if (onTraPreviewDownloadSuccessListener != null && key.equals(nodeKey)) {
                successPreviewSuccessList.add(key);
                onTraPreviewDownloadSuccessListener.onTraPreviewDownloadSuccess(nodeKey);
            }
        }

        // Removing a success entry also drops the progress listener for the same key, ending
        // progress reports for that node; preview entries are cleared separately.
        for (String key : successConsumerList) {
            host().onTraDownloadSuccessObserver.remove(key);
            host().onTraDownloadProgressObserver.remove(key);
        }

        for (String key : successPreviewSuccessList) {
            host().onTraPreviewDownloadSuccessObserver.remove(key);
        }
    }

    // 다운로드 알림을 보낸 노드 목록(쉼표 구분)에 추가
    private void addNodeToDownloadList(String nodeKey) {
        // Appends with a trailing comma, e.g. 'a,' becomes 'a,b,'; no duplicate check is made here
        // because OnTRADownloadSuccess only calls this after isNodeDownloaded returned false.
        PreferenceManager.setTraDownloadNoticeId(PreferenceManager.getTraDownloadNoticeId() + nodeKey + ",");
    }

    // 다운로드 알림을 보낸 노드 목록에서 제거
    private void removeNodeFromDownloadList(String nodeKey) {
        // Rebuilds the list without any occurrence of nodeKey: 'a,b,c,' minus 'b' becomes 'a,c,'.
        // An empty stored string splits into one empty element, which is re-appended as ','.
        String[] noticeIds = PreferenceManager.getTraDownloadNoticeId().split(",");
        StringBuilder builder = new StringBuilder();
        for (String noticeId : noticeIds) {
            if (!noticeId.equals(nodeKey)) {
                builder.append(noticeId).append(",");
            }
        }
        PreferenceManager.setTraDownloadNoticeId(builder.toString());
    }

    private boolean isNodeDownloaded(String nodeKey) {
        // TextUtils.isEmpty covers both null and empty, returning false without splitting;
        // otherwise membership is exact string equality against each comma-separated id.
        String traDownloadNoticeId = PreferenceManager.getTraDownloadNoticeId();
        if (!TextUtils.isEmpty(traDownloadNoticeId)) {
            return Arrays.asList(traDownloadNoticeId.split(",")).contains(nodeKey);
        }
        return false;
    }

    // 노드의 TRA id를 중복 없이 쉼표로 이어 붙여 반환
    private String getTraIdList(String nodeKey) {
        StringBuilder builder = new StringBuilder();
        List<String> addedTraIds = new ArrayList<>();
        // Without a node there is nothing to list, so the result is empty; otherwise ids keep
        // first-seen order with repeats skipped, e.g. t1,t2,t1 gives 't1,t2'.
        MenuTree.Node node = MenuTreeManager.getInstance().getNode(nodeKey);
        if (node == null) {
            return "";
        }
        List<MenuTree.Tra> traList = node.traList;
        for (int i = 0; i < traList.size(); i++) {
            String traId = traList.get(i).traId;
            if (!addedTraIds.contains(traId)) {
                addedTraIds.add(traId);
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(traId);
            }
        }
        return builder.toString();
    }

    // TRA 다운로드 실패 시 호출
    // annotation OnTRADownload Fail
    private void OnTRADownloadFail(String nodeKey) {
        // Fail listeners stored under this node key fire once and are removed; listeners for other
        // keys are left in place. The list named for success holds the failed keys here.
        List<String> successConsumerList = new ArrayList<>();
        for (String key : host().onTraDownloadFailObserver.keySet()) {
            OnTraDownloadFailListener onTraDownloadFailListener = host().onTraDownloadFailObserver.get(key);
            if (onTraDownloadFailListener != null && key.equals(nodeKey)) {
                successConsumerList.add(key);
                onTraDownloadFailListener.onTraDownloadFail(nodeKey);
            }
        }
        for (String key : successConsumerList) {
            host().onTraDownloadFailObserver.remove(key);
        }
    }

    // TRA 다운로드 진행 시 호출
    // annotation OnTRADownloadProgress
    private void OnTRADownloadProgress(String nodeKey, int contentTRAVolume, double currentDownloadTRAVolume,
                                       double previousDownloadTRAVolume, double onFileNameTRAVolume, float onFileNameProgress) {
        for (String key : host().onTraDownloadProgressObserver.keySet()) {
            OnTraDownloadProgressListener traDownloadProgressListener = host().onTraDownloadProgressObserver.get(key);
            if (traDownloadProgressListener != null && key.equals(nodeKey)) {
                // The fraction is the volume already finished plus the current file's share,
                // divided by currentDownloadTRAVolume: previous 30, file volume 20 at progress
                // 0.5, divisor 100 gives (30 + 10) / 100 = 0.4. The listener stays registered for
                // further updates.
                float progress = (float) ((previousDownloadTRAVolume + onFileNameProgress * onFileNameTRAVolume) / (double) currentDownloadTRAVolume);
                traDownloadProgressListener.onTraDownloadProgress(key, contentTRAVolume, currentDownloadTRAVolume, previousDownloadTRAVolume, onFileNameTRAVolume, progress);
            }
        }
    }

    // 노드 이벤트 성공 시 호출
    // annotation OnNodeEventSuccess
    private void OnNodeEventSuccess(String nodeKey) {
        // Consumes the entry stored by addOnNodeEventSuccessObserver for this node, so the
        // listener passed to ContentNodeEventSelect fires once.
        List<String> successConsumerList = new ArrayList<>();
        for (String key : host().onNodeEventSuccessObserver.keySet()) {
            OnNodeEventResultListener nodeEventResultListener = host().onNodeEventSuccessObserver.get(key);
            if (nodeEventResultListener != null && key.equals(nodeKey)) {
                successConsumerList.add(key);
                nodeEventResultListener.onNodeEventSuccess(nodeKey);
            }
        }

        for (String key : successConsumerList) {
            host().onNodeEventSuccessObserver.remove(key);
        }
    }

    // 노드 이벤트 실패 시 호출
    // annotation OnNodeEventFail
    private void OnNodeEventFail(String nodeKey) {
        // Failure reads and removes from the same success-observer map, so one registered
        // OnNodeEventResultListener receives either onNodeEventSuccess or onNodeEventFail for a
        // node, and only once.
        List<String> successConsumerList = new ArrayList<>();
        for (String key : host().onNodeEventSuccessObserver.keySet()) {
            OnNodeEventResultListener nodeEventResultListener = host().onNodeEventSuccessObserver.get(key);
            if (nodeEventResultListener != null && key.equals(nodeKey)) {
                successConsumerList.add(key);
                nodeEventResultListener.onNodeEventFail(nodeKey);
            }
        }

        for (String key : successConsumerList) {
            host().onNodeEventSuccessObserver.remove(key);
        }
    }

    // annotation OnNodeTRASizeCheckResult
    private void OnNodeTRASizeCheckResult(String sizeStr) {
        // The reply is parsed first so MenuTreeManager records the checked node info before any
        // listener runs; a null parse skips that update, but listeners are still told.
        UnityTraCheckResult uTraCheckResult = new Gson().fromJson(sizeStr, UnityTraCheckResult.class);
        if (uTraCheckResult != null)
            MenuTreeManager.getInstance().updateCheckedNode(uTraCheckResult.nodeInfoList);

        List<Integer> successConsumerList = new ArrayList<>();
        // Unlike the node-keyed callbacks, every stored size-check listener receives this result
        // whatever depth it was keyed by, and all non-null ones are then removed.
        for (Integer key : host().onNodeTraSizeCheckResultObserver.keySet()) {
            OnNodeTraSizeCheckResultListener nodeTraSizeCheckResultListener = host().onNodeTraSizeCheckResultObserver.get(key);
            if (nodeTraSizeCheckResultListener != null) {
                successConsumerList.add(key);
                nodeTraSizeCheckResultListener.onNodeTRASizeCheckResult(sizeStr);
            }
        }

        for (Integer key : successConsumerList) {
            host().onNodeTraSizeCheckResultObserver.remove(key);
        }
    }

    // annotation OnSpawnSuccess
    private void OnSpawnSuccess(String nodeTitle) {
        if (onSpawnSuccessListener != null) onSpawnSuccessListener.onSpawn(nodeTitle);
    }
    // endregion

    // region onGetTraResult
    private void OnGetTraResult(String json) {
        // JSON that parses to null ends the call silently, as does a key with no registered
        // listener.
        ProductInfoData result = new Gson().fromJson(json, ProductInfoData.class);
        if (result == null) {
            return;
        }
        String key = result.pdId + "#" + result.producerID;
        if (!onGetTraResultObserver.containsKey(key)) {
            return;
        }

        OnGetTraResultListener listener = onGetTraResultObserver.get(key);
        listener.onResult(result);
    }

    // endregion

    // endregion

    // region Native -> Unity 호출
    public void UnityBaseStreamStart(String traServer) {
        // Called from OnUnityIsReady with the server read from PreferenceManager; Unity's later
        // OnBaseStreamComplete reply drives camera spawn and the depth UI.
        UnityPlayer.UnitySendMessage("JumpARManager", "UnityBaseStreamStart", traServer);
    }

    // 스트림 종료
    public void ContentUnload() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentUnload", "");
    }

    // 콘텐츠 진입
    public void ContentNodeEventSelect(MenuTree.Node node) {
        // The node travels to Unity as its own JSON; the outcome comes back through
        // OnNodeEventSuccess or OnNodeEventFail keyed by node id.
        String traData = node.toJson();
        String log = ">> ContentNodeEventSelect : " + traData;
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentNodeEventSelect", traData);
    }

    public void ContentNodeEventSelect(MenuTree.Node node, OnNodeEventResultListener listener) {
        // The listener is stored under node.id before the message is sent so the reply callbacks
        // can find it; a null listener only sends the message.
        if (listener != null) addOnNodeEventSuccessObserver(node.id, listener);
        ContentNodeEventSelect(node);
    }

    // 콘텐츠 진입
    public void ContentNodeSelect(MenuTree.Node node) {
        String log = ">> ContentNodeSelect : " + node.id + "/" + node.type;
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentNodeSelect", node.toJson());

    }

    public void ContentNodeSelect(MenuTree.Node node, OnNodeEventSelectListener listener) {
        // Stores a one-shot listener under node.id that OnContentEnterStreamComplete calls when
        // Unity reports the content stream for that id.
        if (listener != null) addOnNodeEventSelectListener(node.id, listener);
        ContentNodeSelect(node);
    }

    // 콘텐츠 액티비티 BackButton
    public void ContentBackButton(OnContentBackButtonCompleteListener onContentBackButtonCompleteListener) {
        if (onContentBackButtonCompleteListener != null)
            setOnContentBackButtonCompleteListener(onContentBackButtonCompleteListener);
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentBackButton", "");
    }

    /**
     * nodeInfoCheck,TRA Size Check,Content Download etc Data Create
     */
    public String ContentJsonCreate(List<MenuTree.Node> data) {
        // The list starts as a copy of the input; each input node then adds its child-download
        // nodes when getIsChildDownload is true, and always adds its default load node. distinct()
        // drops repeats by Node.equals, keeping first occurrences in order, and the result is
        // serialized as NodeDataset inside a UnityNodeInfo.
        List<MenuTree.Node> nodeList = new ArrayList<>(data);
        for (MenuTree.Node node : data) {
            if (node.getIsChildDownload())
                nodeList.addAll(MenuTreeManager.getInstance().getChildDownloadNodeList(node));
            MenuTree.Node newNode = MenuTreeManager.getInstance().getDefaultLoadNode(node);
            nodeList.add(newNode);
        }
        List<MenuTree.Node> returnList = nodeList.stream().distinct().collect(Collectors.toList());
        Gson gson = new Gson();
        UnityNodeInfo unityNodeInfo = new UnityNodeInfo();
        unityNodeInfo.NodeDataset = returnList;
        return gson.toJson(unityNodeInfo);
    }

    public void ContentTRASizeCheck(List<MenuTree.Node> data) {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentTRASizeCheck", ContentJsonCreate(data));
    }

    /**
     * The listener is keyed by depth, but OnNodeTRASizeCheckResult notifies and removes every
     * stored listener, so checks started at different depths all receive the first reply that
     * arrives.
     */
    public void ContentTRASizeCheck(List<MenuTree.Node> data, int depth, OnNodeTraSizeCheckResultListener onNodeTraSizeCheckResultListener) {
        if (onNodeTraSizeCheckResultListener != null)
            addOnNodeTraSizeCheckResultListener(depth, onNodeTraSizeCheckResultListener);
        ContentTRASizeCheck(data);
    }

    // 콘텐츠 서버에서 다운로드 start
    public void ContentTRADownload(MenuTree.Node node) {
        // Asks Unity to download the node's content; the OnTRADownload callbacks in this class
        // handle Unity's replies.
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentTRADownload", node.toJson());
    }

    // 콘텐츠 사전 다운로드(미리보기 등)
    public void ContentPreviewTRADownload(MenuTree.Node node, OnTraPreviewDownloadSuccessListener onTraPreviewDownloadSuccessListener) {
        // The preview listener is removed by OnTRADownloadSuccess after its one call; there is no
        // preview-specific fail path.
        if (onTraPreviewDownloadSuccessListener != null)
            addOnTraPreviewDownloadSuccessListener(node.id, onTraPreviewDownloadSuccessListener);
        ContentTRADownload(node);
    }

    public void ContentTRADownload(MenuTree.Node node, OnTraDownloadSuccessListener onTraDownloadSuccessListener,
            OnTraDownloadFailListener onTraDownloadFailListener, OnTraDownloadProgressListener onTraDownloadProgressListener) {
        // A node with no TRA list fails at once through the given fail listener, and nothing is
        // sent to the server client or Unity.
        if (node.traList == null) {
            if (onTraDownloadFailListener != null) {
                onTraDownloadFailListener.onTraDownloadFail(node.id);
            }
            return;
        }
        int size = node.traList.size();
        // Duplicate traIds collapse to one entry, the last Tra seen for each id wins, and the
        // rebuilt list follows HashMap order rather than the original order. The node's list is
        // replaced in place, so the caller's node object is changed.
        if (size > 1) {
            // traId 기준 중복 제거
            HashMap<String, MenuTree.Tra> checkSms = new HashMap<>();
            for (int i = 0; i < size; i++) {
                MenuTree.Tra tra = node.traList.get(i);
                checkSms.put(tra.traId, tra);
            }
            node.traList = new ArrayList<>(checkSms.values());
        }
        ServerClient serverClient = ServerClientManager.getInstance().getServerClient();

        List pdinfoList = new ArrayList<>();
        for (int i = 0; i < node.traList.size(); i++) {
            MenuTree.Tra item = node.traList.get(i);
            // Each product's info is given its pdId from the outer pdInfo id before conversion, so
            // the server client receives the id inside the info object.
            item.pdInfo.info.pdId = item.pdInfo.id;
            pdinfoList.add(ServerClientManager.getInstance().convert(item.pdInfo.info));
        }
        // Two-stage download: the server client fetches the products first, and only onSuccess
        // forwards the node to Unity via ContentTRADownload, whose reply later fires the success
        // listener registered below. A server failure calls the fail listener directly; it is
        // never stored in the fail map.
        serverClient.getTra(pdinfoList, new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                ContentTRADownload(node);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (onTraDownloadFailListener != null) onTraDownloadFailListener.onTraDownloadFail(node.id);
            }

            @Override
            public void onProgress(float percentage, double downloadedTotalSizeMB, double currentDownloadSizeMB) {
                if (onTraDownloadProgressListener != null) {
                    // Percentages from the server client are scaled to fractions, e.g. 45 becomes
                    // 0.45, and the same value goes to Unity as 'nodeId,0.45'. The count argument
                    // passed to the listener is the number of products requested.
                    onTraDownloadProgressListener.onTraDownloadProgress(node.id, pdinfoList.size(), downloadedTotalSizeMB, currentDownloadSizeMB, 0, percentage / 100);
                }
                UnityPlayer.UnitySendMessage("JumpARManager", "ContentTRADownloadProgress", node.id + "," + percentage / 100);
            }
        });
        // Stored after getTra is started; the entry is consumed by OnTRADownloadSuccess for
        // node.id.
        if (onTraDownloadSuccessListener != null) {
            addOnTraDownloadSuccessListener(node.id, onTraDownloadSuccessListener);
        }
    }

    // 콘텐츠 삭제
    public void ContentTRADelete(String jsonNodeInfos, OnContentTRADeleteListener onContentTRADeleteListener) {
        if (onContentTRADeleteListener != null)
            setOnContentTRADeleteListener(onContentTRADeleteListener);
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentTRADelete", jsonNodeInfos);
    }

    // 콘텐츠 로컬 용량 조회
    public void GetARContentLocalTRASize(String nodeList, OnContentLocalTRASizeListener onContentLocalTRASizeListener) {
        if (onContentLocalTRASizeListener != null)
            setOnContentLocalTRASizeListener(onContentLocalTRASizeListener);
        UnityPlayer.UnitySendMessage("JumpARManager", "GetARContentLocalTRASize", nodeList);
    }

    public void GetTra(String pdIds, OnGetTraResultListener onGetTraResultListener) {
        // Overwrites any earlier listener for the same string; replies are matched as described at
        // onGetTraResultObserver.
        onGetTraResultObserver.put(pdIds, onGetTraResultListener);
        UnityPlayer.UnitySendMessage("JumpARManager", "GetTra", pdIds);
    }
    // endregion

    // region ContentObjectControl
    public void ContentObjectDestroy() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentARObjectDestroy", "");
    }
    // endregion

    // region 유니티 단에서 NativeUI 조종 시 Transform 설정으로 초기화
    public void SetNativeTopUIArea(String rectStr) {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetNativeTopUIArea", rectStr);
    }

    public void SetNativeBottomUIArea(String rectStr) {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetNativeBottomUIArea", rectStr);
    }

    public void SetScreenSafeArea(String rectStr) {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetScreenSafeArea", rectStr);
    }
    // endregion

    // region UI Area Set Observer
    public void setOnVlamStatusListener(IVlamStatusListener listener) {
        if (onVlamStatusListener != null)
            onVlamStatusListener = null;
        onVlamStatusListener = listener;
    }

    // 화면영역 setting
    public void SetFullScreen() {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetFullScreen", "");
    }

    // 화면영역 setting
    public void SetSquareScreen() {
        UnityPlayer.UnitySendMessage("JumpARManager", "SetSquareScreen", "");
    }

    // endregion

    // region Content ARCamera Control
    /** start unity arcamera */
    public void ContentARCameraStart() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentARCameraStart", "");
    }

    public void ContentARCameraPause() {
        // Pausing is skipped while the current depth-one node has type PLB; the null and empty
        // checks keep a missing node or type from blocking the pause.
        if(DepthUIController.getInstance() != null) {
            MenuTree.Node node = DepthUIController.getInstance().getCurrentDepthOneNode();
            if(node != null && !TextUtils.isEmpty(node.type) && node.type.equals("PLB")) return;
        }

        /** pause unity arcamera */
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentARCameraPause", "");
    }
    // endregion

    // region Default ARCamera Control
    /** call create unity arcamera */
    public void DefaultARCameraSpawn() {
        // Without camera permission no spawn message is sent and nothing reports the skip to the
        // caller.
        if (PermissionManager.getInstance(MessagingUnityPlayerActivity.getInstance()).checkForPermission(Manifest.permission.CAMERA, false)) {
            UnityPlayer.UnitySendMessage("JumpARManager", "DefaultARCameraSpawn", "");
        }
    }

    public void ContentSetARCameraDirectionToggle() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSetARCameraDirectionToggle", "");
    }

    public void ContentSetPlaneMode() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSetPlaneMode", "");
    }

    public void ContentSetNoPlaneMode(){
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSetNoPlaneMode", "");
    }
    // endregion

    // region Content ARSound Control
    /** Sound On */
    public void ContentSoundOn() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSoundOn", "");
    }

    /** Sound Off */
    public void ContentSoundOff() {
        UnityPlayer.UnitySendMessage("JumpARManager", "ContentSoundOff", "");
    }
    // endregion

    // region ViewMenu
    public void NativeNormalBtn(String nodeData) {
        UnityPlayer.UnitySendMessage("JumpARManager", "NativeNormalBtn", nodeData);
    }

    public void NativeToggleBtn(String nodeData) {
        UnityPlayer.UnitySendMessage("JumpARManager", "NativeToggleBtn", nodeData);
    }
    // endregion

    // region Bottom UI Button
    // region capture
    /** capture preview image */
    public void PhotoCapture(OnEndPhotoCaptureListener onEndPhotoCaptureListener) {
        if (onEndPhotoCaptureListener != null) setOnEndPhotoCaptureListener(onEndPhotoCaptureListener);
        UnityPlayer.UnitySendMessage("JumpARManager", "PhotoCapture", "");
    }
    // endregion

    // region record
    public void StartRecording(OnRecordingListener onRecordingListener, int gopCount) {
        if (onRecordingListener != null) setOnRecordingListener(onRecordingListener);
        // gopCount is sent as its decimal string; the recording slot is replaced only when a
        // non-null listener is given, so null keeps the previous one.
        UnityPlayer.UnitySendMessage("JumpARManager", "StartRecording", String.valueOf(gopCount));
    }

    public void NativeChangeVideoQuality() {
        // Sends the stored record quality mode string under the message name ChangeVideoQuality.
        UnityPlayer.UnitySendMessage("JumpARManager", "ChangeVideoQuality", PreferenceManager.getRecordQualityMode());
    }

    public void StopRecording() {
        // The progress indicator is shown before stopping; Unity's OnHideProgress is the only path
        // in this class that hides it again.
        MessagingUnityPlayerActivity.getInstance().showProgress();
        UnityPlayer.UnitySendMessage("JumpARManager", "StopRecording", "");
    }

    public void CancelRecording() {
        UnityPlayer.UnitySendMessage("JumpARManager", "CancelRecording", "");
    }
    // endregion

    // region edittext
    public void SetEditTextInput(String text) {
        // Synchronously pops the EditText fragment added by OnEditTextInput and restores the base
        // fragment's back-button handling before sending the entered text; CancelEditTextInput
        // does the same but sends no text.
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        UnityPlayer.UnitySendMessage("JumpARManager", "SetEditTextInput", text);
    }

    public void CancelEditTextInput() {
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate();
        FragmentHelper.getBaseFragment().initBackButtonEvent();
        UnityPlayer.UnitySendMessage("JumpARManager", "CancelEditTextInput", "");
    }

    public void CallVlamEvent(String event) {
        UnityPlayer.UnitySendMessage("JumpARManager", "NativeVlamEvent", event);
    }

    // region media files
    public void DeleteAllMediaFiles() {
        UnityPlayer.UnitySendMessage("JumpARManager", "DeleteAllMediaFiles", "");
    }
    // endregion

    // region Callback
    /**
     * on camera direction changed
     */
    public void setOnCameraDirectionChangedListener(OnCameraDirectionChangedListener l) {
        // The setters in this region write straight into the activity's fields, so a later call
        // replaces the previous listener and null clears it; the add methods put into the
        // activity's maps, replacing any entry with the same key.
        host().onCameraDirectionChangedListener = l;
    }

    /**
     * content back button complete
     */
    public void setOnContentBackButtonCompleteListener(OnContentBackButtonCompleteListener l) {
        host().onContentBackButtonCompleteListener = l;
    }

    /**
     * content local tra size result
     */
    public void setOnContentLocalTRASizeListener(OnContentLocalTRASizeListener l) {
        host().onContentLocalTRASizeListener = l;
    }

    /**
     * content tra delete result
     */
    public void setOnContentTRADeleteListener(OnContentTRADeleteListener l) {
        host().onContentTRADeleteListener = l;
    }

    /**
     * ui event
     */
    public void setOnEndPhotoCaptureListener(OnEndPhotoCaptureListener l) {
        host().onEndPhotoCaptureListener = l;
    }

    /**
     * ui event
     */
    public void setOnRecordingListener(OnRecordingListener l) {
        host().onRecordingListener = l;
    }

    /**
     * ui event
     */
    public void setOnToggleNodeCancelListener(OnToggleNodeCancelListener l) {
        host().onToggleNodeCancelListener = l;
    }

    /**
     * spawn event
     */
    public void setOnSpawnSuccessListener(OnSpawnSuccessListener l) {
        // Unlike the other listeners, this slot lives on UnityBridge itself rather than on the
        // activity.
        onSpawnSuccessListener = l;
    }

    /**
     * tra download event
     */
    public void addOnTraDownloadSuccessListener(String key, OnTraDownloadSuccessListener l) {
        host().onTraDownloadSuccessObserver.put(key, l);
    }

    /**
     * preview tra download event
     */
    public void addOnTraPreviewDownloadSuccessListener(String key, OnTraPreviewDownloadSuccessListener l) {
        host().onTraPreviewDownloadSuccessObserver.put(key, l);
    }

    /**
     * tra download fail event
     */
    public void addOnTraDownloadFailListener(String key, OnTraDownloadFailListener l) {
        host().onTraDownloadFailObserver.put(key, l);
    }

    /**
     * tra download progress event
     */
    public void addOnTraDownloadProgressListener(String key, OnTraDownloadProgressListener l) {
        host().onTraDownloadProgressObserver.put(key, l);
    }

    /**
     * node tra size check event
     */
    public void addOnNodeTraSizeCheckResultListener(int key, OnNodeTraSizeCheckResultListener l) {
        // The int key is autoboxed to Integer for the activity's map, which
        // OnNodeTRASizeCheckResult iterates in full.
        host().onNodeTraSizeCheckResultObserver.put(key, l);
    }

    /**
     * node select event
     */
    public void addOnNodeEventSelectListener(String key, OnNodeEventSelectListener l) {
        host().onNodeEventSelectObserver.put(key, l);
    }

    /**
     * node event event
     */
    public void addOnNodeEventSuccessObserver(String key, OnNodeEventResultListener l) {
        host().onNodeEventSuccessObserver.put(key, l);
    }
    // endregion
}
