/*
 * Runs the Bugak main screen as a three-state machine (MAIN, TRACKING, CONTENTS) kept in scene.
 * Transition methods such as gotoMain, startImageTracking, startBugakContents and
 * stopImageTracking set scene, call the bridge singletons, then call switchingView, which syncs
 * the title bar and shows or hides the pager, buttons, guide text and bottom sheet.
 * backPressAction picks what the back key does from scene and currentType. While mapLoading is
 * true, the stamp, QR, more and adapter buttons do nothing. init registers the back key listener,
 * and initLayout must run before contentsAdapter is read, since only initContentsSelectLayout
 * assigns it.
 */
package com.skt.massivear.fragment.bugak

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.MessagingUnityPlayerActivity
import com.google.firebase.UnityBridge
import com.skt.massivear.R
import com.skt.massivear.fragment.FragmentAnimationType
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.contents.BugakContentsController
import com.skt.massivear.fragment.bugak.contents.BugakGameDialog
import com.skt.massivear.fragment.bugak.stamp.BugakStampFragment
import com.skt.massivear.fragment.bugak.titlebar.BugakTitleBarController
import com.skt.massivear.fragment.vlam.VlamListFragment
import com.skt.massivear.placear.BugakInterfaceBridge
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.unity.OnNodeEventResultListener
import com.skt.massivear.unity.OnNodeEventSelectListener
import com.skt.massivear.util.CommonCallback
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.FontUtils
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.LocaleUtils
import com.skt.massivear.util.OnAvoidMultiClickListener
import com.skt.massivear.util.PreferenceManager
import com.skt.massivear.view.DepthUIController
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchScreenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * view holds the screen's widgets and baseView receives the back key listener; each widget below
 * is looked up by id only on first access.
 */
class BugakController(val view: View, val baseView: View) {
	private val titleLayout : ConstraintLayout by lazy { view.findViewById(R.id.bugak_main_title_layout) }
	private val contentsViewpager : ViewPager2 by lazy { view.findViewById(R.id.bugak_main_contents_viewpager) }
	private val stampBtn : MaterialCardView by lazy { view.findViewById(R.id.bugak_main_stamp_btn) }
	private val stampImg : ImageView by lazy { view.findViewById(R.id.bugak_main_stamp_img) }
	private val qrBtn : MaterialCardView by lazy { view.findViewById(R.id.bugak_main_qr_btn) }
	private val qrImg : ImageView by lazy { view.findViewById(R.id.bugak_main_qr_img) }
	private val moreBtn : MaterialCardView by lazy { view.findViewById(R.id.bugak_main_more_btn) }
	private val moreImg : ImageView by lazy { view.findViewById(R.id.bugak_main_more_img) }
	private val qrGuideText : TextView by lazy { view.findViewById(R.id.bugak_main_qr_guide_text) }
	private val debugBtn : MaterialButton by lazy { view.findViewById(R.id.bugak_main_debug_btn) }
	private val bottomSheetLayout : ConstraintLayout by lazy { view.findViewById(R.id.bugak_bottom_sheet) }
	
	/**
	 * Passing titleLayout here forces its lazy lookup during construction, so view must already
	 * contain the title layout when this class is built.
	 */
	val titleBarController : BugakTitleBarController = BugakTitleBarController(titleLayout, this)
	/**
	 * Assigned only in initContentsSelectLayout; the pager adapter and its page-change callback
	 * read it, so reading it before initLayout throws.
	 */
	lateinit var contentsAdapter: BugakSelectAdapter
	private val contentsController : BugakContentsController = BugakContentsController(view, baseView)
	
	var scene : Scene = Scene.MAIN
	
	fun getContentController() = contentsController
	
	/**
	 * When true, back in CONTENTS for any type other than DOG, UFO or null is ignored; entering
	 * MAIN resets it to false.
	 */
	var backButtonLock = false
	/**
	 * Set by startBugakContents and not cleared when returning to main.
	 */
	var currentType : String? = null
	
	/**
	 * True from startMapContent until the MAP node event reports success or failure.
	 */
	var mapLoading = false
	
	
	//=================================================================================//
	fun backPressAction(){
		when(scene){
			// In MAIN, back asks for confirmation; on yes it finishes the content, clears the
			// Bugak base flag, refreshes the depth UI and, when placeAR is set, opens
			// VlamListFragment and resets currentItem to 0.
			Scene.MAIN -> BugakDialog(GlobalTextHelper.getInstance().getText("bukak_close_popup"),
				null,
				GlobalTextHelper.getInstance().getText("bukak_close_no"),
				GlobalTextHelper.getInstance().getText("bukak_close_yes"),
				2,
				false,
				object : BugakDialog.BugakDialogCallback(){
					override fun positiveFunction() {
						BugakInterfaceBridge.getInstance().finishContent()
						FragmentHelper.getBaseFragment().setBugakBaseFragment(false)
						DepthUIController.getInstance().refresh()
						if (FragmentHelper.getBaseFragment().placeAR){
							FragmentHelper.createFragment(VlamListFragment(), "VlamListFragment")
							FragmentHelper.getBaseFragment().currentItem = 0
						}
					}
				}).show(FragmentHelper.getSupportFragmentManager(), "BugakDialog")
			// In TRACKING, back returns straight to MAIN without reloading the map content.
			Scene.TRACKING -> stopImageTracking()
			Scene.CONTENTS -> {
				when (currentType) {
					"DOG", "UFO" -> {
						// The game is paused before the dialog opens; close and continue both
						// resume it, retry restarts it, and stop ends it and reloads main.
						BugakInterfaceBridge.getInstance().pauseContent()
						// Copied to a local val because a mutable property cannot be smart-cast to
						// non-null.
						val tmp = currentType!!
						BugakGameDialog(0, nodeType = tmp, callback = object : BugakGameDialog.BugakGameDialogCallback() {
							override fun onRetry() {
								BugakInterfaceBridge.getInstance().retryContent()
							}
							override fun onClose() {
								BugakInterfaceBridge.getInstance().resumeContent()
							}
							override fun onContinue() {
								BugakInterfaceBridge.getInstance().resumeContent()
							}
							override fun onStop() {
								BugakInterfaceBridge.getInstance().stopContent()
								gotoMain()
							}
						}).show(FragmentHelper.getSupportFragmentManager(), "BugakGamePauseDialog")
					}
					null -> gotoMain()
					else -> {
						if (!backButtonLock) gotoMain()
					}
				}
			}
		}
		
	}
	
	/**
	 * Re-runs initBackButtonEvent so baseView takes focus and the key listener again.
	 */
	fun characterChangeComplete(){
		initBackButtonEvent()
	}
	
	fun fadeInMainView() {
		// Posted to the main looper so the view changes run on the UI thread whichever thread
		// calls this.
		Handler(Looper.getMainLooper()).post {
			view.visibility = View.VISIBLE
			// Every animation fades from 0 to 1 over 1500 ms with offsets in dp: stamp and QR
			// slide in from 72 dp above, more from 70 dp left, the title from 70 dp above and the
			// pager from 260 dp below.
			ViewAnimator.animate(stampBtn)
				.alpha(0f, 1f)
				.duration(1500).dp()
				.translationY(-72f, 0f)
				.start()
			ViewAnimator.animate(qrBtn)
				.alpha(0f, 1f)
				.duration(1500).dp()
				.translationY(-72f, 0f)
				.start()
			ViewAnimator.animate(moreBtn)
				.alpha(0f, 1f)
				.duration(1500).dp()
				.translationX(-70f, 0f)
				.start()
			ViewAnimator.animate(titleLayout)
				.alpha(0f, 1f)
				.duration(1500).dp()
				.translationY(-70f, 0f)
				.onStop {
					// Runs only after the title animation stops, when the title sits at its final
					// position.
					titleBarController.setNativeTopUIArea()
				}
				.start()
			ViewAnimator.animate(contentsViewpager)
				.alpha(0f, 1f)
				.duration(1500).dp()
				.translationY(260f, 0f)
				.start()
		}
	}
	
	private fun initTutorial(callback: CommonCallback){
		// The tutorial appears only while the stored flag is false; otherwise the callback runs at
		// once.
		if (!PreferenceManager.getBugakTutorialFlag()) {
			val tmp = BugakTutorialFragment.newInstance(0)
			FragmentHelper.createFragment(tmp, "BugakTutorial")
			tmp.setCallback(object : BugakTutorialFragment.TutorialCallback {
				override fun close() {
					// The flag is stored and the callback fires only from close(), so tracking
					// starts only after the tutorial reports closing.
					PreferenceManager.setBugakTutorialFlag(true)
					callback.onSuccess()
				}
			})
		}
		else {
			callback.onSuccess()
		}
	}
	
	fun initBackButtonEvent(){
		// Focusable-in-touch-mode lets requestFocus succeed on a touch device, and key events
		// reach only the focused view.
		baseView.isFocusableInTouchMode = true
		baseView.requestFocus()
		baseView.setOnKeyListener { _, keyCode, event ->
			if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP){ backPressAction() ;true }
			else { false }
		}
	}
	
	private fun initContentsSelectLayout(){
		// Nodes are shown in ascending order value.
		val list = PlaceArManager.getInstance().getContentNodeList("BKM").sortedBy { it.order }
		qrGuideText.text = FontUtils.fontHtmlApply(GlobalTextHelper.getInstance().getText("bukak_qr_camera_guide"))
		with(BugakSelectAdapter(list, LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance())=="EN")){
			setOnButtonClickListener(object : BugakSelectAdapter.OnBugakContentSelectListener {
				override fun onViewClick(position: Int) {}
				// The adapter button has the same effect as the QR button.
				override fun onButtonClick() { if (!mapLoading) startImageTracking() }
			})
			contentsAdapter = this
		}
		with(contentsViewpager){
			adapter = contentsAdapter
			// Keeps one page on each side laid out.
			offscreenPageLimit = 1
			registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
				override fun onPageSelected(position: Int) {
					super.onPageSelected(position)
					// Resizes the pager to the new page, then reports the page's type to the
					// bridge.
					viewpagerResize(position)
					BugakInterfaceBridge.getInstance().mapLocationSelect(contentsAdapter.getItem(position).type)
				}
			})
		}
		if (LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance())=="EN") {
			stampImg.setImageResource(R.drawable.bugak_btn_stamp_en)
			qrImg.setImageResource(R.drawable.bugak_btn_qr_en)
		} else {
			stampImg.setImageResource(R.drawable.bugak_btn_stamp)
			qrImg.setImageResource(R.drawable.bugak_btn_qr)
		}
		stampBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
			override fun onAvoidMultiClick(v: View) {
				if (!mapLoading) FragmentHelper.createFragment(BugakStampFragment.newInstance(), "BugakStamp", FragmentAnimationType.RIGHT_TO_LEFT)
			}
		})
		qrBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
			override fun onAvoidMultiClick(v: View) {
				if (!mapLoading) startImageTracking()
			}
		})
		moreBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
			override fun onAvoidMultiClick(v: View) {
				if (!mapLoading) FragmentHelper.createFragment(BugakSettingFragment.newInstance("Test1", "Test2"), "BugakSettingFragment", FragmentAnimationType.RIGHT_TO_LEFT)
			}
		})
	}
	
	private fun initNotch(view: View){
		NotchScreenManager.getInstance().setDisplayInNotch(MessagingUnityPlayerActivity.getInstance())
		// top ends as the bottom of the last notch rect; the margin is the larger of that and 24
		// dp, e.g. notch bottom 80 px against 24 dp = 63 px at density 2.625 gives 80 px.
		NotchScreenManager.getInstance().getNotchInfo(MessagingUnityPlayerActivity.getInstance(), INotchScreen.NotchScreenCallback {
			val param = view.layoutParams as ConstraintLayout.LayoutParams
			var top = 0
			if (it.hasNotch){
				for (rect in it.notchRects) { top = rect.bottom }
			}
			param.topMargin = max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24f), top)
			view.layoutParams = param
			view.invalidate()
		})
	}
	
	
	
	//===
	fun init(){
		// Hides the screen, hooks the back key, then calls mapIntroReady on the main thread after
		// a 200 ms delay.
		setVisibility(false)
		initBackButtonEvent()
		CoroutineScope(Dispatchers.Main).launch {
			delay(200L)
			BugakInterfaceBridge.getInstance().mapIntroReady()
		}
	}
	fun initLayout(){
		contentsController.initGlobalText()
		initNotch(titleLayout)
		initContentsSelectLayout()
	}
	/**
	 * Hides the guide text and asks for confirmation; cancel leaves tracking, and OK selects the
	 * nodeType node and then fires its event. If that node is missing, nothing happens and scene
	 * stays TRACKING.
	 */
	fun showQRDialog(nodeType : String){
		qrGuideText.visibility = View.GONE
		BugakDialog(GlobalTextHelper.getInstance().getText("bukak_qr_camera_check1"),
			GlobalTextHelper.getInstance().getText("bukak_qr_camera_check2"),
			GlobalTextHelper.getInstance().getText("common_ok"),
			GlobalTextHelper.getInstance().getText("common_cancel"),
			callback = object : BugakDialog.BugakDialogCallback(){
				override fun negativeFunction() { stopImageTracking() }
				override fun positiveFunction() {
					PlaceArManager.getInstance().getContentNode("BKM", nodeType)?.also { node ->
						UnityBridge.getInstance().ContentNodeSelect(node, OnNodeEventSelectListener { UnityBridge.getInstance().ContentNodeEventSelect(node) }) }
				}
			}).show(FragmentHelper.getSupportFragmentManager(), "BugakDialog")
	}
	
	//===
	fun setVisibility(visible:Boolean){
		if (visible){
			view.visibility = View.VISIBLE
		} else {
			view.visibility = View.GONE
		}
	}
	//===
	//state change
	fun gotoMain(){
		// The scene is set before switchingView so the MAIN layout is applied, and then the map
		// content is reloaded.
		scene = Scene.MAIN
		switchingView()
		startMapContent()
	}
	
	fun startMapContent(){
		mapLoading = true
		// If the MAP node exists, mapLoading stays true until one of the result callbacks clears
		// it, and the return skips the reset below; with no node it is cleared at once.
		PlaceArManager.getInstance().getContentNode("BKM", "MAP")?.also { node ->
			UnityBridge.getInstance().ContentNodeSelect(node, OnNodeEventSelectListener {
				UnityBridge.getInstance().ContentNodeEventSelect(node, object : OnNodeEventResultListener {
					override fun onNodeEventSuccess(nodeId: String) { mapLoading= false }
					override fun onNodeEventFail(nodeId: String) { mapLoading= false	}
				})
			})
			return
		}
		mapLoading = false
	}
	
	fun startImageTracking(){
		// Tracking starts only once the tutorial gate calls onSuccess, possibly much later.
		initTutorial(object : CommonCallback {
			override fun onSuccess() {
				scene = Scene.TRACKING
				BugakInterfaceBridge.getInstance().startImageTracking()
				switchingView()
			}
		})
	}
	
	fun startBugakContents(type : String){
		// An unknown type is ignored and scene is left unchanged.
		val node = PlaceArManager.getInstance().getContentNode("BKM", type)
		if (node == null) return
		currentType = type
		scene = Scene.CONTENTS
		// The layout is switched before the title menu and the contents are filled for the node.
		switchingView()
		titleBarController.setTitleMenu(node)
		contentsController.setContents(node, type)
	}
	
	fun stopImageTracking(){
		scene = Scene.MAIN
		BugakInterfaceBridge.getInstance().stopImageTracking()
		switchingView()
	}
	
	//===
	fun switchingView(){
		// The title bar is updated first for every scene.
		titleBarController.switchingView()
		when(scene){
			Scene.MAIN -> {
				contentsController.setVisibility(false)
				contentsViewpager.visibility = View.VISIBLE
				stampBtn.visibility = View.VISIBLE
				qrBtn.visibility = View.VISIBLE
				moreBtn.visibility = View.VISIBLE
				backButtonLock = false
				qrGuideText.visibility = View.GONE
				bottomSheetLayout.visibility = View.GONE
			}
			// TRACKING leaves bottomSheetLayout as it was and disables interaction in the contents
			// controller.
			Scene.TRACKING -> {
				contentsViewpager.visibility = View.GONE
				stampBtn.visibility = View.GONE
				qrBtn.visibility = View.GONE
				moreBtn.visibility = View.GONE
				qrGuideText.visibility = View.VISIBLE
				contentsController.interactionFlag = false
			}
			Scene.CONTENTS -> {
				// CONTENTS clears lateEdit and latePath; INVISIBLE keeps the bottom sheet's space
				// in the layout, unlike GONE in MAIN.
				contentsController.lateEdit = false
				contentsController.latePath = null
				contentsViewpager.visibility = View.GONE
				stampBtn.visibility = View.GONE
				qrBtn.visibility = View.GONE
				moreBtn.visibility = View.GONE
				qrGuideText.visibility = View.GONE
				bottomSheetLayout.visibility = View.INVISIBLE
			}
		}
	}
	
	fun viewpagerResize(position: Int) {
		// ViewPager2's first child is its internal RecyclerView, which owns the page views.
		val rcv = (contentsViewpager.getChildAt(0) as RecyclerView)
		val lm: RecyclerView.LayoutManager = rcv.layoutManager ?: return
		// If the page is not yet attached, no resize happens.
		lm.findViewByPosition(position)?.let {
			it.post {
				// fit the pager height to the measured height of the selected page
				it.measure( View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
				// Replaces params only on a change, e.g. 380 px to 420 px; the new params carry
				// MATCH_PARENT width and only the bottom-to-parent constraint.
				if (contentsViewpager.layoutParams.height != it.measuredHeight) {
					val param = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.measuredHeight)
					param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
					contentsViewpager.layoutParams = param
				}
			}
		}
	}
	
	enum class Scene { MAIN, TRACKING, CONTENTS }
	companion object { const val TAG = "@@@BugakController@@@" }
}
