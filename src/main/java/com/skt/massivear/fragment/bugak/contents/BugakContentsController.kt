/*
 * Drives the native overlay shown over the Unity view for a content: camera mode toggle, capture
 * button, frame carousel, recording progress ring and an info bottom sheet. setContents and
 * setContentsType choose which controls show and what taps do, and taps become UnityBridge calls
 * for photo capture, recording and node selection. Recording is tracked twice: a 0–100
 * ValueAnimator fills the ring over the quality's limit, while a one-second TimerTask unlocks
 * stopping after its first tick. When a content ends, contentsComplete runs through game result,
 * stamp lookup and stamp dialog, then opens the decoration editor with the captured path or
 * returns to main.
 */
package com.skt.massivear.fragment.bugak.contents

import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.animation.Animator
import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.MessagingUnityPlayerActivity
import com.google.firebase.UnityBridge
import com.skt.massivear.R
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.fragment.FragmentAnimationType
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.BugakButtonSetter
import com.skt.massivear.fragment.bugak.BugakController
import com.skt.massivear.fragment.bugak.BugakTutorialFragment
import com.skt.massivear.fragment.bugak.stamp.BugakStampDialog
import com.skt.massivear.fragment.bugak.stamp.BugakStampFragment
import com.skt.massivear.fragment.bugak.stamp.database.StampData
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase
import com.skt.massivear.fragment.bugak.titlebar.BugakTitleBarController
import com.skt.massivear.fragment.decoration.UserContentType
import com.skt.massivear.fragment.decoration.newdesign.main.NewDecorationFragment
import com.skt.massivear.placear.BugakInterfaceBridge
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.LocaleUtils
import com.skt.massivear.util.OnAvoidMultiClickListener
import com.skt.massivear.util.PreferenceManager
import com.skt.massivear.view.custom.BugakRecyclerView
import com.skt.massivear.view.custom.ColorfulRingProgressView
import com.skt.massivear.view.custom.vplm.CenterSnapHelper
import com.skt.massivear.view.custom.vplm.ScaleLayoutManager
import com.skt.massivear.view.custom.vplm.ViewPagerLayoutManager
import com.skt.massivear.view.switcher.SwitcherView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/* control layout elements associated with ar contents */

class BugakContentsController(private val view: View, private val baseView: View) {

    /**
     * Both limits are in milliseconds when used as the progress animator's duration: 20000 for
     * normal quality and 60100 for HD. The recording timer task reuses the same numbers as caps
     * for its per-tick counter.
     */
    companion object {
        const val RECORD_TIME = 20000               // 화질 선택 : 일반
        const val HD_RECORD_TIME = 60000 + 100      // 화질 선택 : HD

        /**
         * Posts the captured photo path to the activity's UI thread inside a ShowTextRunnable that
         * carries this controller, so the view work it leads to runs on that thread.
         */
        internal fun onPhotoCaptureEnd(controller: BugakContentsController, photoPath: String) {
            MessagingUnityPlayerActivity.getInstance().runOnUiThread(ShowTextRunnable(controller, photoPath))
        }

        /**
         * Hands a captured path to lateEditing, which stores it and starts the completion flow for
         * the current content type.
         */
        internal fun runShowText(controller: BugakContentsController, photoPath: String) {
            with(controller) {
                lateEditing(photoPath)
            }
        }

        /**
         * Installed on baseView while recording. A released back key stops the Unity recording and
         * is consumed, but only once isVideoCapturePossible is true, i.e. after the recording
         * timer's first one-second tick. Before that, or for any other key or action, it returns
         * false so the event goes on to normal handling.
         */
        internal fun onShowTextKey(controller: BugakContentsController, view: View, keyCode: Int, event: KeyEvent): Boolean {
            with(controller) {
            if (isVideoCapturePossible) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_UP)) {
                    UnityBridge.getInstance().StopRecording()
                    return true
                }
            }
            return false

            }
        }

        /**
         * The animator runs from 0 to 100 with a linear interpolator, so its value is used
         * directly as the ring's percentage; e.g. 10 s into a normal 20000 ms run the value is 50.
         */
        internal fun onRecordProgressAnimationUpdate(controller: BugakContentsController, it: ValueAnimator) {
            with(controller) {
            val percent: Float = it.animatedValue as Float
            recordProgress.setPercent(percent)
            }
        }

        /**
         * Forwards only the node to Unity; the string argument is ignored.
         */
        internal fun onShowTextNodeEventSelect(node: MenuTree.Node, str: String?) {
            UnityBridge.getInstance().ContentNodeEventSelect(node)
        }

        internal fun onShowTextClick(view: View) {
        }

        /**
         * Toggles content pause from the test button. A true testPauseFlag means this tap pauses
         * and sets it false; false means it resumes and sets it back to true. setTestBtn resets
         * the flag to true, so the first tap after content setup pauses.
         */
        internal fun onRecordClick(controller: BugakContentsController, view: View) {
            with(controller) {
            if (testPauseFlag) {
                BugakInterfaceBridge.getInstance().pauseContent()
                testPauseFlag = false
            } else {
                BugakInterfaceBridge.getInstance().resumeContent()
                testPauseFlag = true
            }
            }
        }
    }

    // UI Components
    private val cameraToggle: SwitcherView by lazy {
        // Every view below is resolved lazily from view on first access, so a wrong id fails only
        // when that property is first read, not at construction.
        view.findViewById(R.id.bugak_camera_toggle)
    }
    private val cameraBtnBorder: ImageView by lazy {
        view.findViewById(R.id.bugak_center_camera_btn)
    }
    private val cameraBtnBorderOval: ImageView by lazy {
        view.findViewById(R.id.bugak_center_camera_btn_oval)
    }
    private val videoBtn: ImageView by lazy {
        view.findViewById(R.id.bugak_video_btn)
    }
    private val videoBtnIcon: ImageView by lazy {
        view.findViewById(R.id.bugak_video_btn_icon)
    }
    private val videoBtnText: TextView by lazy {
        view.findViewById(R.id.bugak_video_btn_text)
    }
    private val testBtn: FrameLayout by lazy {
        view.findViewById(R.id.bugak_main_test_btn)
    }
    private val recordUI: View by lazy {
        view.findViewById(R.id.bugak_record_ui)
    }
    /**
     * Drives the recording ring from 0 to 100; startRecordProgress sets its duration per quality,
     * and setRecordMode(false) cancels it.
     */
    private val recordProgressAnimator = ValueAnimator.ofFloat(0f, 100f)
    private val recordProgress: ColorfulRingProgressView by lazy {
        recordUI.findViewById(R.id.record_progress)
    }
    /**
     * Gate for stopping a video: cleared when a video capture starts and set by the recording
     * timer task on its first tick, so neither the back key nor a tap on the record UI can stop a
     * recording in its first second.
     */
    private var isVideoCapturePossible: Boolean = false
    /**
     * lateEdit and latePath carry a captured file from lateEditing to startEditing, which clears
     * lateEdit. The stamp flow reads lateEdit to choose between opening the editor and returning
     * to main.
     */
    var lateEdit: Boolean = false
    var latePath: String? = null
    /**
     * setContentsType returns immediately while this is false, so no controls are configured until
     * it is set.
     */
    var interactionFlag = false // 화면 클릭 가능 flag
    private val frameRecyclerView: BugakRecyclerView by lazy {
        view.findViewById(R.id.bugak_frame_recyclerview)
    }
    /**
     * Assigned in initFrameRecyclerview during init; initFrameItem and the page listener rely on
     * it being set.
     */
    private lateinit var frameAdapter: BugakFrameAdapter
    private lateinit var scaleLayoutManager: ScaleLayoutManager
    /**
     * Index, within the sorted frame list, of the item marked as default; stays 0 when none is
     * marked.
     */
    private var defaultPosition: Int = 0
    // BottomSheet
    private val bottomSheetLayout: ConstraintLayout by lazy {
        view.findViewById(R.id.bugak_bottom_sheet)
    }
    private val bottomSheetBg: ImageView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_bg)
    }
    private val bottomSheetBgEn: ImageView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_bg_en)
    }
    private val bottomSheetSpreadLayout: FrameLayout by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_spread_layout)
    }
    private val bottomSheetTitleLayout: ConstraintLayout by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_title_layout)
    }
    private val bottomDivider: ImageView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_divider)
    }
    private val bottomSheetIcon: ImageView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_icon)
    }
    private val bottomSheetFoldBtn: ImageView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_fold_btn)
    }
    private val bottomSheetFoldText: TextView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_fold_text)
    }
    private val bottomSheetFoldIcon: ImageView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_fold_img)
    }
    private val bottomSheetTitle: TextView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_title)
    }
    private val bottomSheetSubTitle: TextView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_sub_title)
    }
    private val bottomSheetContent: TextView by lazy {
        view.findViewById(R.id.bugak_bottom_sheet_content)
    }
    var bottomSheetFold = false
    private val bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout> by lazy {
        BottomSheetBehavior.from(bottomSheetLayout)
    }
    /**
     * Whether the previous setBottomSheetLayoutVisibility call showed the sheet; the sheet
     * auto-expands only on a change from hidden to shown.
     */
    var lastVisible = false

    // Variables
    private val context = MessagingUnityPlayerActivity.getInstance()
    /**
     * Both controllers are looked up through the base fragment on first use, so that fragment must
     * exist before any path here touches them.
     */
    private val bugakController: BugakController by lazy {
        FragmentHelper.getBaseFragment().bugakController
    }
    private val titleBarController: BugakTitleBarController by lazy {
        FragmentHelper.getBaseFragment().bugakController.titleBarController
    }

    private var currentCameraMode: CameraMode = CameraMode.VIDEO
    /**
     * Last carousel page handled by onPageSelected. It starts at -1, so the first selected page is
     * never treated as a repeat.
     */
    private var pastPosition: Int = -1
    /**
     * Counter advanced once per timer tick; of its values, only the step from 0 to 1 has an effect
     * in this class.
     */
    private var currentRecordingTime: Int = 0       // 녹화 시간
    private var timerTask: TimerTask? = null
    /**
     * Uptime of the last accepted capture tap, compared by singleClickCheck against the one-second
     * interval below.
     */
    private var mLastClickTime = 0L
    private val MIN_CLICK_INTERVAL: Long = 1000 //1 second
    /**
     * One Timer serves every recording; each recording gets a fresh TimerTask from getTimerTask,
     * which cancels the previous one.
     */
    private val timer = Timer()



    // Timer
    var isRecording: Boolean = false
    /**
     * Path passed to BugakVideoActivity by the video button. setContentsType overwrites it only
     * with a non-blank path, so a blank one keeps the previous value.
     */
    private var videoPath: String = ""
    // 컨텐츠 노드 타입
    private var currentType: String = ""
    /**
     * When set and non-empty, leaving record mode hands this status back to Unity; otherwise the
     * bugak controller is hidden instead.
     */
    private var lastUIStatus: String? = null
    var cancelByUnity = false
    internal var isCancel = false

    var testPauseFlag = true

    enum class CameraMode {
        VIDEO,
        PHOTO
    }

    /**
     * Order matters here. initRecordProgressAnimation needs recordProgressAnimator, which is
     * declared above, and initFrameRecyclerview creates frameAdapter. The bottom sheet callbacks
     * are declared below this block, so they are still null while it runs and must not be used
     * from here.
     */
    init {
        initGlobalText()
        initLayout()
        initRecordProgressAnimation()
        initFrameRecyclerview()
    }

    /**
     * Taps within one second of the last accepted tap are dropped. In video mode the stop gate is
     * cleared before recording starts, so a true left over from an earlier recording cannot let
     * the back key stop the new one at once.
     */
    private fun capture() {
        if (singleClickCheck()) {
            if (currentCameraMode == CameraMode.PHOTO) {
                capturePhoto()
            } else {
                isVideoCapturePossible = false

                captureVideo()
            }
        }
    }

    /**
     * Unity receives a PhotoCaptureEndListener bound to this controller for the capture result.
     */
    private fun capturePhoto() {
        UnityBridge.getInstance().PhotoCapture(PhotoCaptureEndListener(this))
    }

    /**
     * The back-key listener goes on baseView before recording begins, so the key can stop the
     * recording as soon as the gate opens.
     */
    private fun captureVideo() {
        initBackButtonEvent()

        UnityBridge.getInstance().StartRecording(createRecordingListener(), 1)
    }

    /**
     * Resets the counter, cancels any earlier task and returns a new one that is also stored in
     * timerTask, so setRecordMode(false) or the next call can cancel it. The task runs on the
     * Timer's own thread, reads the quality preference on each tick and stops counting at that
     * quality's cap. Example: scheduled with a 1000 ms delay, its first run takes the counter from
     * 0 to 1 and sets isVideoCapturePossible one second after record mode starts.
     */
    private fun getTimerTask(): TimerTask {
        currentRecordingTime = 0

        GlobalTextHelper.getInstance().getText("record_time_text_format")

        // 이전에 사용된 타이머 태스크 제거
        timerTask?.cancel()
        return object : TimerTask() {
            override fun run() {
                if (PreferenceManager.getRecordQualityMode() == "normal") {
                    // 일반 화질 : 20초
                    if (currentRecordingTime < RECORD_TIME) {
                        currentRecordingTime++
                    }
                } else {
                    // HD 화질 : 60초 + 0.1초
                    if (currentRecordingTime < HD_RECORD_TIME) {
                        currentRecordingTime++
                    }
                }
                if (currentRecordingTime == 1) {
                    isVideoCapturePossible = true
                }
            }
        }.apply { timerTask = this }
    }

    /**
     * An OnKeyListener only receives keys while its view has focus, so baseView is made focusable
     * in touch mode and asked for focus before the listener is set.
     */
    private fun initBackButtonEvent() {
        baseView.isFocusableInTouchMode = true
        baseView.requestFocus();
        baseView.setOnKeyListener(TextKeyListener(this))
    }

    // 프레임 아이템 리스트 새로 갱신
    private fun initFrameItem(type: String) {
        // Rebuilds the carousel for a content type. It takes the BKM/SEI item nodes whose parent
        // is the type's content node, sorts them by id and remembers the index of the last item
        // marked isDefault "Y". Example: ids 9, 3 and 5, with 9 marked, give [3, 5, 9] and
        // defaultPosition 2.
        defaultPosition = 0
        PlaceArManager.getInstance().getItemNodeList("BKM","SEI").filter {
            it.parentId == PlaceArManager.getInstance().getContentNode("BKM",type).id
        }.toList().sortedBy { it.id }.onEachIndexed { index, node ->
            if (node.isDefault == "Y") {
                defaultPosition = index
            }
        }.also {
            frameAdapter.setList(
                it
            )
        }
        // The selection and scroll run 50 ms later on the main thread, after setList has returned.
        // A frame is then selected directly below when needed, and again by onPageSelected
        // whenever the scroll moves the carousel to a different page.
        CoroutineScope(Dispatchers.Main).launch {
            delay(50)

            // At index 0, or at the page already centred, the default item is selected directly
            // here; other indexes rely on the scroll below to change the page.
            if (defaultPosition == 0 || defaultPosition == pastPosition) {
                frameAdapter.getItem(defaultPosition)?.let{
                    ">> defaultPosition : $defaultPosition".FLog()
                    selectFrameItem(it)
                }
            }
            frameRecyclerView.scrollToPosition(defaultPosition)
        }
    }

    private fun initFrameRecyclerview() {
        // Side items shrink to 93% without fading, and the centred item is drawn in front of its
        // neighbours.
        scaleLayoutManager = ScaleLayoutManager(
            MessagingUnityPlayerActivity.getInstance(),
            DimenUtil.dpToPx(context, 13f)).apply {
            setMinScale(0.93f)
            setMinAlpha(1f)
            setMoveSpeed(0.75f)
            setEnableBringCenterToFront(true)
            setOnPageChangeListener(FramePageChangeListener())
        }
        // Initialize
        frameAdapter = BugakFrameAdapter()
        // click listener
        frameAdapter.setBugakFrameListener(object : BugakFrameAdapter.OnBugakFrameClickListener {
            // Tapping the centred item captures. Tapping any item, centred or not, also scrolls it
            // to the centre, and the page listener then selects its frame if the page changed.
            override fun onClick(position: Int) {
                if (position == scaleLayoutManager.currentPosition) {
                    // 센터의 아이템 클릭
                    capture()
                }
                frameRecyclerView.smoothScrollToPosition(position)
            }
        })

        frameRecyclerView.layoutManager = scaleLayoutManager
        frameRecyclerView.adapter = frameAdapter

        // Snaps scrolling so that it settles with an item centred, which is the position the click
        // and page listeners compare against.
        val snapHelper = CenterSnapHelper()
        snapHelper.attachToRecyclerView(frameRecyclerView)

        scaleLayoutManager.setOnPageChangeListener(object :
            ViewPagerLayoutManager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Repeats of the page already handled are ignored, so the same frame is not sent to
            // Unity twice in a row; the new current position is recorded before the frame is
            // selected.
            override fun onPageSelected(position: Int) {
                if (scaleLayoutManager.currentPosition == pastPosition) {
                    return
                }
                pastPosition = scaleLayoutManager.currentPosition
                frameAdapter.getItem(position)?.let {
                    ">> defaultPosition : $defaultPosition".FLog()
                    selectFrameItem(it)
                }
            }
        })

    }

    private fun initLayout() {
        // initialize camera toggle, buttons, bottom sheet

        cameraToggle.setOnSwitchSelectChangeListener(object : SwitcherView.OnSwitchSelectChangeListener {
            override fun onFinishSwitchUserControl() {

            }

            // The left choice is video: green border and, except for SEC/SEF frame contents, the
            // inner oval. The right choice is photo: white border and no oval.
            override fun onLeftChoiceSelected() {
                currentCameraMode = CameraMode.VIDEO
                cameraBtnBorder.setImageResource(R.drawable.bugak_circle_g)
                if(currentType != "SEC" && currentType != "SEF"){
                    cameraBtnBorderOval.visibility = View.VISIBLE
                }
            }

            override fun onRightChoiceSelected() {
                currentCameraMode = CameraMode.PHOTO
                cameraBtnBorder.setImageResource(R.drawable.bugak_circle_w)
                cameraBtnBorderOval.visibility = View.GONE
            }

            override fun onStartSwitchUserControl() {
            }

        })

        // The initial mode comes from the saved preference, where "video" means video and any
        // other value means photo. The mode is then assigned explicitly, whatever the switch calls
        // do with the listener.
        val cameraMode = if (PreferenceManager.getCameraMode() == "video") {
            cameraToggle.switchToLeftChoice()
            CameraMode.VIDEO
        } else {
            cameraToggle.switchToRightChoice()
            CameraMode.PHOTO
        }
        currentCameraMode = cameraMode

        // setGlobalText into views
        videoBtnText.text = GlobalTextHelper.getInstance().getText("bukak_pinetree_video")

        // Opens the player activity for the current content through startVideo.
        BugakButtonSetter(videoBtn, videoBtnText, icon = videoBtnIcon, listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View?) {
               startVideo()
            }
        })
        bottomSheetFoldText.text = GlobalTextHelper.getInstance().getText("bukak_hanyang_castle_down")
        // The fold button collapses the sheet, and tapping the spread area expands it again.
        BugakButtonSetter(bottomSheetFoldBtn,
        bottomSheetFoldText,
        icon = bottomSheetFoldIcon,
        listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View?) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        })

        bottomSheetSpreadLayout.setOnClickListener(object : OnAvoidMultiClickListener(){
                override fun onAvoidMultiClick(v: View?) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        )
    }

    private fun initRecordProgressAnimation() {
        // 애니메이션 배속 기능 작동하도록 설정
        try {
            // setDurationScale is a hidden static method, so it is looked up by reflection and
            // invoked with a null receiver; passing 1.0 sets the process-wide animator duration
            // scale to normal speed. Any failure, such as the method being absent, is only logged,
            // and setup continues.
            val m = ValueAnimator::class.java.getMethod(
                "setDurationScale",
                Float::class.javaPrimitiveType
            )

            m.invoke(null, 1.0f)
        } catch (e: Throwable) {
            FLog.e("${this.javaClass.name} initRecordProgressAnimation fail. ${e.message!!}")
        }

        // Linear timing keeps the ring's percentage proportional to elapsed time.
        recordProgressAnimator.interpolator = LinearInterpolator()
        recordProgressAnimator.addUpdateListener(RecordProgressUpdateListener(this))
        recordProgressAnimator.addListener(RecordProgressAnimatorListener())
    }

    /**
     * Accepts a tap only if more than 1000 ms have passed since the last accepted one, and
     * rejected taps do not move the reference. Example: after a tap accepted at 0 ms, a tap at 600
     * ms is rejected and a tap at 1001 ms is accepted.
     */
    private fun singleClickCheck(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (now - mLastClickTime > MIN_CLICK_INTERVAL) {
            mLastClickTime = now
            return true
        } else {
            return false
        }
    }

    /**
     * Starts BugakVideoActivity through the base fragment with the current type, the stored
     * videoPath and a false "controller" extra.
     */
    private fun startVideo(){
        val intent = Intent(MessagingUnityPlayerActivity.getInstance(), BugakVideoActivity::class.java)
        intent.apply {
            putExtra("type",currentType)
            putExtra("path", videoPath)
            putExtra("controller",false)
            FragmentHelper.getBaseFragment().startBugakActivity(
                intent
            )
        }
    }

    /**
     * Entering record mode swaps the capture controls and title bar for the record UI. It shows
     * the watermark when the user agreed to it, and it schedules a fresh timer task whose first
     * tick comes after one second and repeats every second.
     */
    internal fun setRecordMode(isRecordMode: Boolean) {
        if (isRecordMode) {
            recordUI.visibility = View.VISIBLE
            cameraToggle.visibility = View.GONE
            cameraBtnBorder.visibility = View.GONE
            cameraBtnBorderOval.visibility = View.GONE
            frameRecyclerView.visibility = View.GONE
            titleBarController.setVisibility(false)
            val waterMarkStatus = PreferenceManager.getWaterMarkAgree()
            if (waterMarkStatus) {
                FragmentHelper.getBaseFragment().getJumpWatermark().visibility = View.VISIBLE
            }

            // 녹화 타이머 설정
            timer.schedule(getTimerTask(), 1000, 1000)
        } else {
            // Leaving record mode cancels the ring animation and the timer task and hides the
            // watermark. The oval returns only outside SEC/SEF, and the frame carousel returns
            // only for SEC/SEF.
            recordProgressAnimator.cancel()
            recordUI.visibility = View.GONE
            cameraToggle.visibility = View.VISIBLE
            cameraBtnBorder.visibility = View.VISIBLE
            if (currentType != "SEC" && currentType != "SEF") {
                cameraBtnBorderOval.visibility = View.VISIBLE
            } else {
                frameRecyclerView.visibility = View.VISIBLE
            }
            titleBarController.setVisibility(true)
            FragmentHelper.getBaseFragment().getJumpWatermark().visibility = View.GONE

            isRecording = false
            timerTask?.cancel()

            // The saved Unity UI status takes precedence when present; otherwise the whole bugak
            // overlay is hidden.
            if (!lastUIStatus.isNullOrEmpty()) {
                UnityBridge.getInstance().SetNativeUIStatus(lastUIStatus)
            } else {
                bugakController.setVisibility(false)
            }

        }
    }

    // 레코드 킷 프로세스 애니메이션 시작
    internal fun startRecordProgress() {
        // Example: normal quality gives a 20000 ms run, so the ring fills in 20 s; any other saved
        // value uses 60100 ms.
        if (PreferenceManager.getRecordQualityMode() == "normal") {
            recordProgressAnimator.duration = RECORD_TIME.toLong()
        } else {
            recordProgressAnimator.duration = HD_RECORD_TIME.toLong()
        }
        recordProgressAnimator.start()
    }

    /**
     * Used while the sheet is hidden: once the sheet reports collapsed, its layout is made GONE.
     * It is added when the sheet is hidden and removed when the sheet is shown again.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetLayout.visibility = View.GONE
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * Used while the sheet is shown. Settling resets the vertical offset, expanded moves the sheet
     * 12.5 dp down and unfolds the title, and collapsed lifts it 12.5 dp and folds the title.
     */
    private val bottomSheetCallback2 = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

            if (newState == BottomSheetBehavior.STATE_SETTLING) {
                bottomSheetLayout.animate().apply {
                    translationY(0f)
                }
            }

            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetLayout.animate().apply {
                    duration = 200
                    translationY(DimenUtil.dpToPx(context, 12.5f).toFloat())
                }
                bottomSheetFoldAnimation(bottomSheetTitleLayout, true)
            }
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetLayout.animate().apply {
                    duration = 200
                    translationY(-DimenUtil.dpToPx(context, 12.5f).toFloat())
                }
                bottomSheetFoldAnimation(bottomSheetTitleLayout, false)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    /**
     * The title block sits at 0 when expanded and 8 dp higher when folded. Folding hides the
     * divider, and hides the subtitle only in the EN locale; INVISIBLE keeps their space, so the
     * layout does not jump.
     */
    fun bottomSheetFoldAnimation(view: View, expand: Boolean) {
        view.animate().apply {
            translationY( if (expand) 0f else -DimenUtil.dpToPx(context, 8f).toFloat())
            duration = 200
        }

        if (expand) {
            bottomSheetSubTitle.visibility = View.VISIBLE
            bottomDivider.visibility = View.VISIBLE
        } else {
            if (LocaleUtils.getLocale(context) == "EN") {
                bottomSheetSubTitle.visibility = View.INVISIBLE
            }
            bottomDivider.visibility = View.INVISIBLE
        }
    }

    /**
     * Content is paused first. UFO goes through the game result, whose close leads to the stamp
     * flow; every other type goes straight to the stamp flow with the given type.
     */
    fun contentsComplete(type: String, score: Int = 0) {
        // 포즈제어
        BugakInterfaceBridge.getInstance().pauseContent()
        if (type == "UFO") {
            showGameResult(score)
        } else {
            showStampComplete(type)
        }
    }
    /**
     * Also called from init, so these are the first lazy view lookups.
     */
    fun initGlobalText(){
        cameraToggle.setLeftText(GlobalTextHelper.getInstance().getText("common_video"))
        cameraToggle.setRightText(GlobalTextHelper.getInstance().getText("common_photo"))
        videoBtnText.text = GlobalTextHelper.getInstance().getText("bukak_pinetree_video")
        bottomSheetFoldText.text = GlobalTextHelper.getInstance().getText("bukak_hanyang_castle_down")
    }
    /**
     * The path is kept for startEditing. The completion flow then decides whether the editor opens
     * at once, opens from the stamp dialog, or does not open.
     */
    fun lateEditing(path: String){
        latePath = path
        lateEdit = true
        contentsComplete(currentType)
    }
    /**
     * Reserves a 120 dp bottom area in Unity, passed as a string pixel count, before selecting the
     * node with a listener bound to that same node.
     */
    fun selectFrameItem(node : MenuTree.Node){

        // 프레임 컨트롤 바 크기 설정
        UnityBridge.getInstance().SetNativeBottomUIArea(DimenUtil.dpToPx(context, 120f).toString())
        UnityBridge.getInstance().ContentNodeSelect(node, NodeEventSelectListener(node))
    }
    /**
     * Locale styling is applied even when the text is blank. The raw text is split on "_" into
     * title, subtitle and body; extra parts are ignored, and missing parts leave the previous
     * text. Example: "A_B" sets title A and subtitle B and keeps the old body.
     */
    fun setBottomSheetContent(rawString: String?) {
        if (LocaleUtils.getLocale(context) == "KO") {
            bottomSheetBg.visibility = View.VISIBLE
            bottomSheetBgEn.visibility = View.GONE
            bottomSheetTitle.textSize = 19.5f
            bottomSheetTitle.letterSpacing = -0.05f
        } else {
            bottomSheetBg.visibility = View.GONE
            bottomSheetBgEn.visibility = View.VISIBLE
            bottomSheetTitle.textSize = 18.5f
            bottomSheetTitle.letterSpacing = -0.01f
        }
        if (rawString.isNullOrBlank()) {
            return
        }
        var cnt = 0
        rawString.split("_").forEach {
            when (cnt) {
                0 -> {
                    bottomSheetTitle.text = it
                }
                1 -> {
                    bottomSheetSubTitle.text = it
                }
                2 -> {
                    bottomSheetContent.text = it
                }
            }
            cnt++
        }
    }

    // 하단 view 노출 on off
    fun setBottomSheetLayoutVisibility(visible: Boolean) {
        // Showing: KO uses a 68 dp peek, with the subtitle aligned to the title's bottom at the
        // parent's end; other locales use 110 dp, with the subtitle start-aligned below the title
        // and 6.7 dp down. The callbacks are swapped, and the sheet expands only if it was hidden
        // before. Hiding sets a zero peek, collapses the sheet and adds the callback that makes
        // the layout GONE.
        if (visible) {
            bottomSheetLayout.visibility = View.VISIBLE
            if (LocaleUtils.getLocale(context) == "KO") {
                bottomSheetBehavior.setPeekHeight(DimenUtil.dpToPx(context, 68f))
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomToBottom = R.id.bugak_bottom_sheet_title
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }.also {
                    bottomSheetSubTitle.layoutParams = it
                }

            } else {
                bottomSheetBehavior.setPeekHeight(DimenUtil.dpToPx(context, 110f))
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        0,
                        DimenUtil.dpToPx(context, 6.7f),
                        0,
                        0
                    )
                    topToBottom = R.id.bugak_bottom_sheet_title
                    startToStart = R.id.bugak_bottom_sheet_title
                }.also {

                    bottomSheetSubTitle.layoutParams = it
                }
            }
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback2)

            if (!lastVisible)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

            lastVisible = true
        } else {
            bottomSheetBehavior.setPeekHeight(0)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
            lastVisible = false
        }
    }
    // SEC, SEF 설정
    fun setContents(node : MenuTree.Node, type : String){
        // Shows the test button and resets it, stores the type that the other methods branch on,
        // and reserves the 120 dp bottom area. SEF and SEC reload the frame carousel and pick the
        // title bar style: white with glow for SEF, black without glow for SEC. Every other type
        // gets a white bar without glow.
        setTestBtn()
        currentType = type
        UnityBridge.getInstance().SetNativeBottomUIArea(DimenUtil.dpToPx(context, 120f).toString())

        when(type){
            "SEF" -> {
                initFrameItem("SEF")
                titleBarController.setWhiteLayout()
                titleBarController.setGlowTitle(true)
            }
            "SEC" -> {
                initFrameItem("SEC")
                titleBarController.setBlackLayout()
                titleBarController.setGlowTitle(false)
            }
            else -> {
                titleBarController.setWhiteLayout()
                titleBarController.setGlowTitle(false)
            }
        }

    }
    // 싱글 컨텐츠 분기
    fun setContentsType(type: String, videoPath : String) {
        // Camera types get the capture button, the mode toggle and a record UI tap that stops
        // recording once the gate is open. SEF/SEC also show the carousel, whose centred item
        // captures. VID shows only the video button, and any other type hides the controls.
        if (!interactionFlag) return
        setTestBtn() // test
        if (videoPath.isNotBlank()) {
            this.videoPath = videoPath
        }

        when (type) {
            "HEL", "ANI", "NA3", "NA2", "4DP" -> {
                cameraBtnBorder.visibility = View.VISIBLE
                // The oval appears only in video mode.
                if (currentCameraMode == CameraMode.VIDEO) {
                    cameraBtnBorderOval.visibility = View.VISIBLE
                }
                cameraToggle.visibility = View.VISIBLE
                frameRecyclerView.visibility = View.GONE
                videoBtn.visibility = View.GONE
                videoBtnText.visibility = View.GONE
                videoBtnIcon.visibility = View.GONE
                cameraBtnBorder.setOnClickListener(object:OnAvoidMultiClickListener(){
                    override fun onAvoidMultiClick(view: View?) {
                        capture()
                    }
                })
                recordUI.setOnClickListener(object : OnAvoidMultiClickListener() {
                    override fun onAvoidMultiClick(view: View?) {
                        if (isVideoCapturePossible) {
                            UnityBridge.getInstance().StopRecording()
                        }
                    }
                })
            }

            "SEF", "SEC" -> {
                cameraBtnBorder.visibility = View.VISIBLE
                cameraBtnBorderOval.visibility = View.GONE
                cameraToggle.visibility = View.VISIBLE
                frameRecyclerView.visibility = View.VISIBLE
                videoBtn.visibility = View.GONE
                videoBtnIcon.visibility = View.GONE
                videoBtnText.visibility = View.GONE
                cameraBtnBorder.setOnClickListener(TextClickListener())
                recordUI.setOnClickListener(object : OnAvoidMultiClickListener() {
                    override fun onAvoidMultiClick(view: View?) {
                        if (isVideoCapturePossible) {
                            UnityBridge.getInstance().StopRecording()
                        }
                    }
                })
            }

            "VID" -> {
                cameraBtnBorder.visibility = View.GONE
                cameraBtnBorderOval.visibility = View.GONE
                cameraToggle.visibility = View.GONE
                frameRecyclerView.visibility = View.GONE
                videoBtn.visibility = View.VISIBLE
                videoBtnIcon.visibility = View.VISIBLE
                videoBtnText.visibility = View.VISIBLE
            }

            else -> {
                setVisibility(false)
            }
        }

    }
    /**
     * Shows the test button and resets its flag, so the next tap pauses content.
     */
    fun setTestBtn(){
        testBtn.visibility = View.VISIBLE
        testPauseFlag = true
        testBtn.setOnClickListener(RecordClickListener(this))
    }

    /**
     * Hiding also hides the bottom sheet layout and the test button, and showing does not restore
     * them; their own setters do.
     */
    fun setVisibility(visible : Boolean) {
        if (visible) {
            cameraBtnBorder.visibility = View.VISIBLE
            cameraBtnBorderOval.visibility = View.VISIBLE
            cameraToggle.visibility = View.VISIBLE
            frameRecyclerView.visibility = View.VISIBLE
            videoBtn.visibility = View.VISIBLE
            videoBtnIcon.visibility = View.VISIBLE
            videoBtnText.visibility = View.VISIBLE
        } else {
            cameraBtnBorder.visibility = View.GONE
            cameraBtnBorderOval.visibility = View.GONE
            cameraToggle.visibility = View.GONE
            frameRecyclerView.visibility = View.GONE
            videoBtn.visibility = View.GONE
            videoBtnIcon.visibility = View.GONE
            videoBtnText.visibility = View.GONE
            bottomSheetLayout.visibility = View.GONE
            testBtn.visibility = View.GONE
        }
    }


    /**
     * Closing the dialog leads into showStampComplete with the current type.
     */
    fun showGameResult(score: Int) {
        BugakGameDialog(
            1,
            score = score,
            callback = object :
            BugakGameDialog.BugakGameDialogCallback() {
            override fun onClose() {
                // 스탬프 확인
                showStampComplete()
            }
        }).show(FragmentHelper.getSupportFragmentManager(), "BugakGameDialog")

    }

    /**
     * Maps the type to a tutorial index: UFO 2, SEC 3, and DOG or any other type 1.
     */
    fun showGameTutorial(type: String){
        val tutorialType:Int  = when(type){
            "UFO" -> {
                2
            }
            "SEC" -> {
                3
            }
            "DOG" -> {
                1
            }
            else -> {
                1
            }
        }
        FragmentHelper.createFragment(
            BugakTutorialFragment.newInstance(tutorialType),
            "BugakTutorial"
        )
    }

    /**
     * The stamp lookup runs on IO, and its result is handled on the main thread. A missing stamp
     * is inserted in a separate IO coroutine that is not awaited; then HEL goes straight to
     * editing and other types show the stamp dialog, with the HEL check reading currentType, not
     * type. An existing stamp leads to editing when lateEdit is set and to the main screen
     * otherwise.
     */
    fun showStampComplete(type : String = currentType) {
        val database = StampDatabase.getInstance(context)!!
        // 이미 획득한 스탬프인지 확인하기
        CoroutineScope(Dispatchers.Main).launch {
            val stamp = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                isStampChecked(database, type)
            }
            if (stamp == null){
                // 스탬프 새로 추가하기
                CoroutineScope(Dispatchers.IO).launch {
                    database.stampDao().insert(StampData(type, "true", System.currentTimeMillis()))
                }
                if(currentType != "HEL"){
                    showStampDialog(type)
                } else {
                    startEditing()
                }
            } else {
                // 이미 획득한 스탬프일 경우에는 바로 종료함.
                // lateEdit 시행
                if (lateEdit) {
                    startEditing()
                } else {
                    bugakController.gotoMain()
                }
            }

        }

    }

    /**
     * edit opens the editor only when a lateEdit is pending, and finish either opens it or returns
     * to main; both then reinstall the bugak controller's back-button handling. stamp first
     * returns to main for UFO and DOG, then opens the stamp collection screen.
     */
    fun showStampDialog(type: String = currentType) {
        BugakStampDialog(type, object : BugakStampDialog.BugakStampDialogListener{
            override fun edit() {
                // 에디팅 화면으로 넘어가기
                if(lateEdit){
                    startEditing()
                }
                bugakController.initBackButtonEvent()
            }

            override fun finish() {
                if(lateEdit){
                    startEditing()
                } else {
                    bugakController.gotoMain()
                }
                bugakController.initBackButtonEvent()
            }

            override fun stamp() {
                if(currentType == "UFO" || currentType == "DOG") {
                    bugakController.gotoMain()
                }
                FragmentHelper.createFragment(
                    BugakStampFragment.newInstance(),
                    "BugakStamp",
                    FragmentAnimationType.RIGHT_TO_LEFT
                )

            }
        }).show(FragmentHelper.getSupportFragmentManager(), "BugakStamp")
    }

    // 꾸미기로 이동하기
    fun startEditing() {

        // lateEdit is cleared first, so a null latePath still ends the pending edit and opens
        // nothing. The editor receives a photo or a video according to the current camera mode,
        // and latePath itself is kept.
        lateEdit = false

        if (currentCameraMode == CameraMode.PHOTO) {
            latePath?.let {
            FragmentHelper.createFragment(
                NewDecorationFragment.newInstance(
                    UserContentType.PHOTO,
                    it, "getSelectedNodeId", NewDecorationFragment.EditType.BUGAK),
                "Decoration",
                FragmentAnimationType.BOTTOM_TO_TOP
            )
            }
        }
        else {
            latePath?.let {
            FragmentHelper.createFragment(
                NewDecorationFragment.newInstance(
                    UserContentType.VIDEO,
                    it, "getSelectedNodeId", NewDecorationFragment.EditType.BUGAK),
                "Decoration",
                FragmentAnimationType.BOTTOM_TO_TOP
            )
            }
        }
    }

}
