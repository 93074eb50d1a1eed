/*
 * Drives the Bugak splash sequence as a series of faded screens inside one fragment. Without the
 * character argument it starts at language choice. It may then switch the locale and refresh app
 * info, global text and the menu tree. Next it compares each TRA's local version with the server's
 * to decide whether a caution screen comes before downloading. The download runs in
 * BugakTRADownloadService, which this fragment starts, binds and stops, and the service reports
 * back through a DownloadServiceCallback built with this fragment. Once the map nodes are
 * selected, a two-second logo screen leads to character selection, which ends in the intro video
 * or the base fragment.
 */
package com.skt.massivear.fragment.bugak.splash

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.card.MaterialCardView
import com.google.firebase.MessagingUnityPlayerActivity
import com.google.firebase.ServerClientManager
import com.google.firebase.UnityBridge
import com.skt.massivear.R
import com.skt.massivear.api.JumpServerHelper
import com.skt.massivear.api.model.receive.AppInfo
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.BugakButtonSetter
import com.skt.massivear.fragment.bugak.contents.BugakVideoActivity
import com.skt.massivear.fragment.bugak.service.BugakTRADownloadService
import com.skt.massivear.placear.BugakInterfaceBridge
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.util.AppInfoHelper
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.LocaleUtils
import com.skt.massivear.util.MenuTreeManager
import com.skt.massivear.util.OnAvoidMultiClickListener
import com.skt.massivear.util.PreferenceManager
import com.skt.massivear.util.TraTableManager
import com.skt.massivear.view.DepthUIController
import com.smarx.notchlib.NotchScreenManager
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the same text that newInstance and onCreate use as a literal key.
 */
private const val CHARACTER = "character"

class BugakSplashFragment : Fragment() {
    /**
     * The inflated root; every lazy view below resolves from it, so none of them may be touched
     * before onCreateView.
     */
    private lateinit var bugakView: View

    private val mainLayout: ConstraintLayout by lazy { bugakView.findViewById(R.id.bugak_splash_main_layout) }
    private val langLayout: ConstraintLayout by lazy { bugakView.findViewById(R.id.bugak_select_lang) }
    private val cautionLayout: LinearLayout by lazy { bugakView.findViewById(R.id.bugak_caution) }
    private val downloadLayout: LinearLayout by lazy { bugakView.findViewById(R.id.bugak_download_layout) }
    private val splashLayout: LinearLayout by lazy { bugakView.findViewById(R.id.bugak_splash_logo_layout) }
    private val characterLayout: ConstraintLayout by lazy { bugakView.findViewById(R.id.bugak_character_select_layout) }

    private val backgroundLayout: ImageView by lazy { bugakView.findViewById(R.id.bugak_bg) }
    private val backgroundLayout3: ImageView by lazy { bugakView.findViewById(R.id.bugak_bg3) }

    internal val korLangBtn: MaterialCardView by lazy { bugakView.findViewById(R.id.bugak_lang_kor_btn) }
    private val korLang: TextView by lazy { bugakView.findViewById(R.id.bugak_lang_kor) }
    internal val engLangBtn: MaterialCardView by lazy { bugakView.findViewById(R.id.bugak_lang_eng_btn) }
    private val engLang: TextView by lazy { bugakView.findViewById(R.id.bugak_lang_eng) }

    private val cautionTitle: TextView by lazy { bugakView.findViewById(R.id.bugak_caution_title) }
    private val cautionContent: TextView by lazy { bugakView.findViewById(R.id.bugak_caution_content) }
    internal val cautionBtn: ImageView by lazy { bugakView.findViewById(R.id.bugak_caution_btn) }
    private val cautionBtnText: TextView by lazy { bugakView.findViewById(R.id.bugak_caution_btn_text) }

    private val downloadTitle: TextView by lazy { bugakView.findViewById(R.id.bugak_download_title) }
    private val downloadCharacter: ImageView by lazy { bugakView.findViewById(R.id.bugak_download_char) }
    private val downloadContent: TextView by lazy { bugakView.findViewById(R.id.bugak_download_content) }
    internal val downloadProgress: ImageView by lazy { bugakView.findViewById(R.id.bugak_download_progress) }

    internal val characterViewpager: ViewPager2 by lazy { bugakView.findViewById(R.id.bugak_character_select_viewpager) }
    private val characterDotIndicator: DotsIndicator by lazy { bugakView.findViewById(R.id.bugak_character_select_indicator) }
    private val characterTitleLayout: ConstraintLayout by lazy { bugakView.findViewById(R.id.bugak_character_select_title_layout) }
    private val characterBtn: ImageView by lazy { bugakView.findViewById(R.id.bugak_character_select_btn) }
    private val characterBtnText: TextView by lazy { bugakView.findViewById(R.id.bugak_character_select_btn_text) }
    private val characterTitle: TextView by lazy { bugakView.findViewById(R.id.title_bar_title_tv) }

    private val backBtn: MaterialCardView by lazy { bugakView.findViewById(R.id.title_bar_back_ib_btn) }

    /**
     * Base fade length; crossFade uses twice this, 1500 ms.
     */
    val animationDurationMs = 750L
    /**
     * Comes from the arguments. True opens straight on character selection and changes what the
     * select and back buttons do; null or false runs the full language-first flow.
     */
    private var character: Boolean? = null
    /**
     * Lets late download results stop at startMapNode once the fragment has detached, instead of
     * touching Unity or the views.
     */
    private var isDetach = false
    /**
     * Set by startMapNode; a later back press then unloads the Unity content and refreshes the
     * depth UI.
     */
    private var downloadFlag = false

    /**
     * Assigned only in onServiceConnected, so it may be read only when mBound is true.
     */
    private lateinit var mService: BugakTRADownloadService
    internal var mBound = false
    /**
     * Records that bindService was called, so stopService still unbinds even if the connection has
     * not arrived yet.
     */
    private var bindRequested = false

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment starts; it receives the outcome of the intro video.
     */
    private val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            // If the video did not end with RESULT_OK, back key handling is reinstalled on this
            // fragment's view after 200 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                initBackButtonEvent()
            }, 200)
        } else {
            // Marks the intro as seen, so the select button skips the video on later visits.
            PreferenceManager.setBugakIntroWatching(true)
            // Empties the back stack and opens the base fragment on a later main-loop pass rather
            // than inside the result callback.
            Handler(Looper.getMainLooper()).post {
                popBackStackAll()
                FragmentHelper.getBaseFragment().setBugakBaseFragment(true)
            }
        }
    }

    /**
     * The activity singleton, captured at construction; it is used instead of the fragment's own
     * context for locale, services and intents.
     */
    val context = MessagingUnityPlayerActivity.getInstance()

    companion object {
        @JvmStatic
        fun newInstance(character: Boolean) = BugakSplashFragment().apply {
            arguments = Bundle().apply {
                putBoolean("character", character)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            character = it.getBoolean("character")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bugakView = inflater.inflate(R.layout.fragment_bugak_splash, container, false)

        // Pauses the total menu fragment while this splash is showing.
        FragmentHelper.getTotalMenuFragment().totalMenuFragmentPause()

        if (character == true) {
            setCharacterLayout()
        } else {
            setLangLayout()
        }

        return bugakView
    }

    override fun onDetach() {
        isDetach = true
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        initBackButtonEvent()
    }

    /**
     * First screen of the full flow: fades the language picker in and wires up both language
     * buttons.
     */
    private fun setLangLayout() {
        langLayout.alpha = 0f
        langLayout.visibility = View.VISIBLE
        langLayout.animate()
            .alpha(1f)
            .setDuration(animationDurationMs)
            .setListener(null)

        korLang.text = "한국어"
        engLang.text = "English"

        setLangListener()
    }

    internal fun setLangListener() {
        korLangBtn.setOnClickListener(KoLangListener(this))
        engLangBtn.setOnClickListener(EnLangListener(this))
    }

    /**
     * Fades one view out; the follow-up with the incoming view is left to ConcatFadeListener.
     */
    private fun concatFade(fadeOut: View, fadeIn: View) = fadeOut.animate()
        .alpha(0f)
        .setDuration(animationDurationMs)
        .setListener(ConcatFadeListener(fadeOut, fadeIn, this@BugakSplashFragment))

    /**
     * Fades both views at once over 1500 ms. fadeIn is made visible at alpha 0 first so it never
     * flashes at full opacity, and CrossFadeListener handles fadeOut when its animation ends.
     */
    private fun crossFade(fadeOut: View, fadeIn: View) {
        fadeIn.alpha = 0f
        fadeIn.visibility = View.VISIBLE
        fadeIn.animate()
            .alpha(1f)
            .setDuration(animationDurationMs * 2)
            .setListener(null)
        fadeOut.animate()
            .alpha(0f)
            .setDuration(animationDurationMs * 2)
            .setListener(CrossFadeListener(fadeOut))
    }

    internal fun setCautionLayout() {
        // Reloads the menu tree when a language switch is pending (last language not blank) or
        // when the tree's language differs from the locale; otherwise the stored tree is reused
        // and the caution check runs at once.
        if (PreferenceManager.getLastLanguage().isNotBlank()
            || MenuTreeManager.getInstance().currentLang != LocaleUtils.getLocale(context)
        ) {
            MenuTreeManager.getInstance().getMenuTree(context, CautionMenuTreeCallback(this@BugakSplashFragment))
        } else {
            setPostCautionLayout()
        }
    }

    /**
     * Decides whether any TRA of the "BKM" node needs downloading, and shows the caution screen
     * only in that case.
     */
    internal fun setPostCautionLayout() {
        var isDownload = false
        val node: MenuTree.Node? = PlaceArManager.getInstance().getDownloadNode("BKM")

        // A missing node leaves isDownload false. Any TRA without server info gets it from the TRA
        // table first, so the version comparison below has a value to read.
        node?.let { it.traList.forEach { tra ->
            if (tra.pdInfo == null) tra.pdInfo = TraTableManager.getInstance().getServerTra(tra.traId)
            val traInfo = ServerClientManager.getInstance().serverClient.getLocalTraInfo(tra.traId)
            // A TRA needs downloading when it has no local copy or its local version differs from
            // the server's; for example, local version 3 against server version 4 sets isDownload.
            if (traInfo == null || traInfo.tra.traVer != tra.pdInfo.info.tra.traVer) {
                isDownload = true
            }
        } }


        // 재다운로드 or 업데이트 필요 없음
        if (!isDownload) {
            // Skips the caution screen and fades straight from the language layout to the download
            // layout.
            setDownloadLayout(true)
            return
        }

        concatFade(langLayout, cautionLayout)
        cautionTitle.text = GlobalTextHelper.getInstance().getText("bukak_splash_01")
        cautionContent.text = GlobalTextHelper.getInstance().getText("bukak_splash_02")
        cautionBtnText.text = GlobalTextHelper.getInstance().getText("common_ok")
        // The OK button continues through PostCautionListener.
        BugakButtonSetter(cautionBtn, cautionBtnText, listener = PostCautionListener(this@BugakSplashFragment))
    }

    /**
     * Loads the global text for the current locale. It uses the file on disk when that is current
     * and then continues with setCautionLayout. Otherwise it downloads from the server, handing
     * the locale and server version to DownloadGlobalTextListener.
     */
    private fun downloadGlobalText() {
        val lang = LocaleUtils.getLocale(context)
        val serverVersion = GlobalTextHelper.getInstance().getServerVersion()
        val localVersion = LocaleUtils.getLocaleVersion(context, lang)
        val localFile = GlobalTextHelper.getInstance().getLocalGlobalTextFile(lang)

        var isDownload = false
        // A missing version on either side, or a missing local file, forces a download.
        if(TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(localVersion)) {
            isDownload = true
        } else if(!localFile.exists()) {
            isDownload = true
        }

        // A known server version that differs from the local one also forces a download. For
        // example, server 5 against local 4 downloads, while equal versions with the file present
        // just initialise from disk.
        if (!TextUtils.isEmpty(serverVersion)) {
            if (serverVersion != localVersion) {
                isDownload = true
            }
        }

        if (isDownload) {
            JumpServerHelper.getInstance().downloadGlobalText(context, DownloadGlobalTextListener(this@BugakSplashFragment, lang, serverVersion))
        } else {
            GlobalTextHelper.getInstance().init(localFile)
            setCautionLayout()
        }
    }

    /**
     * Runs once the content is ready. downloadFlag is set before the detach check, so it is
     * recorded even when the rest is skipped.
     */
    internal fun startMapNode(node: MenuTree.Node, skipDownload: Boolean) {
        downloadFlag = true

        if (isDetach) {
            return
        }

        // Selects the content node and then the "BKM" map node in Unity, sending each node's event
        // in the completion callback of its selection. Without a map node nothing is selected, but
        // the splash still moves on.
        val mapNode = PlaceArManager.getInstance().getContentNode("BKM", "MAP")
        mapNode?.let {
            UnityBridge.getInstance().ContentNodeSelect(node) {
                UnityBridge.getInstance().ContentNodeEventSelect(node)
                UnityBridge.getInstance().ContentNodeSelect(mapNode) {
                    UnityBridge.getInstance().ContentNodeEventSelect(mapNode)
                }
            }
        }

        setLottieLayout(skipDownload)
    }

    /**
     * Fades to the logo from whichever screen is showing: the download screen normally, or the
     * language screen when downloading was skipped.
     */
    private fun setLottieLayout(skipDownload: Boolean) {

        if (!skipDownload) {
            concatFade(downloadLayout, splashLayout)
        } else {
            concatFade(langLayout, splashLayout)
        }

        // Waits 2000 ms on the main dispatcher, then shows character selection.
        CoroutineScope(Dispatchers.Main).launch {
            kotlinx.coroutines.delay(2000)
            setCharacterLayout()
        }
    }

    /**
     * cautionSkip says which screen is visible now: true fades from the language screen, false
     * from the caution screen.
     */
    internal fun setDownloadLayout(cautionSkip: Boolean = false) {
        if (cautionSkip) {
            concatFade(langLayout, downloadLayout)
        } else {
            concatFade(cautionLayout, downloadLayout)
        }

        downloadTitle.text = GlobalTextHelper.getInstance().getText("bukak_splash_loading")
        downloadContent.text = GlobalTextHelper.getInstance().getText("bukak_splash_downloading")

        val intent = Intent(context, BugakTRADownloadService::class.java)

        // From API 26 the service has to be started with startForegroundService, and it then calls
        // startForeground from onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.startForegroundService(intent)
        } else {
            context?.startService(intent)
        }

        // Binding hands the LocalBinder to connection, which registers the callback and starts the
        // download.
        context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        bindRequested = true

        (downloadCharacter.background as AnimationDrawable).start()
    }

    /**
     * Builds the character picker: a single character page, margin decoration and page
     * transformer, dot indicator, back button and select button.
     */
    private fun setCharacterLayout() {
        concatFade(splashLayout, characterLayout)
        crossFade(backgroundLayout, backgroundLayout3)

        initNotch(characterTitleLayout)

        characterBtnText.text = GlobalTextHelper.getInstance().getText("bukak_character_select")
        characterTitle.text = GlobalTextHelper.getInstance().getText("bukak_character_select")

        val name1 = GlobalTextHelper.getInstance().getText("bukak_baekak")
        val content1 = GlobalTextHelper.getInstance().getText("bukak_baekak_message")

        val characterData = mutableListOf<BugakCharacterData>()
        characterData.add(BugakCharacterData(R.drawable.img_baek, name1, content1))

        val adapter = CharacterSelectAdapter(characterData)
        // Pixel sizes for 40 dp and for 40 + 20 dp; at density 3, for example, margin is 120 px
        // and fullPageWidth is 180 px.
        val margin = DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 40f)
        val fullPageWidth = margin + DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 20f)
        val dotIndicator = characterDotIndicator
        val viewpager = characterViewpager

        viewpager.adapter = adapter
        // Keeps one page on each side of the current one laid out.
        viewpager.offscreenPageLimit = 1
        viewpager.addItemDecoration(CharacterItemDecoration(margin))
        viewpager.setPageTransformer(CharacterPageTransformer(fullPageWidth))
        viewpager.registerOnPageChangeCallback(CharacterLayoutPageCallback())
        dotIndicator.setViewPager2(viewpager)

        // Jump to the second page, then slide back to the first one
        CoroutineScope(Dispatchers.Main).launch {
            characterViewpager.setCurrentItem(1, false)
            delay(100)
            // Uses the ViewPager2 extension below rather than the built-in smooth scroll, so the
            // 1750 ms duration applies.
            characterViewpager.setCurrentItem(0, 1750L)
        }

        backBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                backPressAction()
            }
        })

        BugakButtonSetter(characterBtn, characterBtnText,
            listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                // Passes the selected page index to the content before deciding where to go next.
                BugakInterfaceBridge.getInstance().characterSelect(characterViewpager.currentItem)

                // Order matters. A character change returns to the existing content; otherwise a
                // watched intro goes straight to the base fragment; only a first visit plays the
                // video, whose result arrives in startForResult.
                if (character == true) {
                    popBackStackAll()
                    FragmentHelper.getBaseFragment().bugakController.characterChangeComplete()
                    return
                }

                if (PreferenceManager.getBugakIntroWatching()) {
                    popBackStackAll()
                    FragmentHelper.getBaseFragment().setBugakBaseFragment(true)
                    return
                }

                // Blanks the screen to black and hides the picker before the video starts.
                mainLayout.setBackgroundColor(Color.BLACK)
                characterLayout.visibility = View.GONE

                val intent = Intent(context, BugakVideoActivity::class.java)
                startForResult.launch(intent)
            }
        })
    }

    /**
     * In character mode it only leaves this picker. Otherwise it restores any language saved
     * before a switch, stops the download service and ends the content. It unloads Unity content
     * if some was loaded, then returns to the previous fragment when placeAR is set, or else to
     * the base fragment.
     */
    internal fun backPressAction() {
        if (character == true) {
            popBackStackAll()
            FragmentHelper.getBaseFragment().bugakController.initBackButtonEvent()
        } else {
            if (PreferenceManager.getLastLanguage().isNotBlank()) {
                LocaleUtils.setLocaling(MessagingUnityPlayerActivity.getInstance(), PreferenceManager.getLastLanguage())
                GlobalTextHelper.getInstance().init(
                    GlobalTextHelper.getInstance().getLocalGlobalTextFile(
                        LocaleUtils.getLocale(MessagingUnityPlayerActivity.getInstance())
                    )
                )
                // Clears the saved language so the restore happens only once.
                PreferenceManager.setLastLanguage("")
            }

            stopService()
            BugakInterfaceBridge.getInstance().finishContent()

            if (downloadFlag) {
                UnityBridge.getInstance().ContentUnload()
                DepthUIController.getInstance().refresh()
            }

            if (FragmentHelper.getBaseFragment().placeAR) {
                popBackStackLastFragment()
            } else {
                popBackStackAll()
                FragmentHelper.getBaseFragment().initBackButtonEvent()
                FragmentHelper.getBaseFragment().setUserInputEnabled(true)
            }
        }
    }


    /**
     * Animates a page change by fake-dragging the pager. pxToDrag is the whole distance: with a
     * width of 1000, going from page 1 to page 0 gives -1000.
     */
    fun ViewPager2.setCurrentItem(
        item: Int,
        duration: Long,
        interpolator: TimeInterpolator = DecelerateInterpolator(),
        pagePxWidth: Int = width // Default value taken from getWidth() from ViewPager2 view
    ) {
        val pxToDrag: Int = pagePxWidth * (item - currentItem)
        val animator = ValueAnimator.ofInt(0, pxToDrag)
        var previousValue = 0

        // Each frame drags only the change since the previous frame. With that example, animated
        // values 0, -300 and -1000 produce fake drags of 300 and then 700 pixels.
        animator.addUpdateListener { valueAnimator ->
            val currentValue = valueAnimator.animatedValue as Int
            val currentPxToDrag = (currentValue - previousValue).toFloat()
            fakeDragBy(-currentPxToDrag)
            previousValue = currentValue
        }
        // CurrentItemAnimatorListener handles the start and end of the animation for this pager.
        animator.addListener(CurrentItemAnimatorListener(this))
        animator.interpolator = interpolator
        animator.duration = duration
        animator.start()
    }

    /**
     * Pushes the view below the display cutout. The top margin becomes the larger of 24 dp and the
     * bottom edge of the last notch rectangle reported; at density 3, a notch ending at 90 px
     * gives 90, and no notch gives 72.
     */
    fun initNotch(view: View) {
        val notchScreenInterface = NotchScreenManager.getInstance()
        notchScreenInterface.setDisplayInNotch(MessagingUnityPlayerActivity.getInstance() as Activity)
        notchScreenInterface.getNotchInfo(MessagingUnityPlayerActivity.getInstance() as Activity) { notchScreenInfo ->
            val param = view.layoutParams as ConstraintLayout.LayoutParams
            var notchBottom = 0
            if (notchScreenInfo.hasNotch) {
                for (rect in notchScreenInfo.notchRects) {
                    notchBottom = rect.bottom
                }
            }

            param.topMargin = Math.max(DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24f), notchBottom)
            view.layoutParams = param
            view.invalidate()
        }
    }

    /**
     * Counts the entries once, then pops that many immediately, so the back stack is empty when
     * this returns.
     */
    fun popBackStackAll() {
        val count = FragmentHelper.getSupportFragmentManager().backStackEntryCount
        for (i in 0 until count) {
            FragmentHelper.getSupportFragmentManager().popBackStackImmediate()
        }
    }

    /**
     * Pops only this fragment, then gives focus and a back key listener to the view of the
     * fragment now on top. A back press there still runs this fragment's cleanup and restores the
     * base fragment's input. That view must exist, or the !! throws.
     */
    private fun popBackStackLastFragment() {
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate()

        val lastView = FragmentHelper.getLastFragment().view
        lastView!!.requestFocus()
        lastView.setOnKeyListener { v, keyCode, msg ->
            if (keyCode == KeyEvent.KEYCODE_BACK && msg.action == KeyEvent.ACTION_UP) {
                backPressAction()
                FragmentHelper.getBaseFragment().initBackButtonEvent()
                FragmentHelper.getBaseFragment().setUserInputEnabled(true)
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Takes focus so back key events reach this view. Only the key-up of back runs
     * backPressAction; the key-down is passed on.
     */
    private fun initBackButtonEvent() {
        bugakView.isFocusableInTouchMode = true
        bugakView.requestFocus()
        bugakView.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    backPressAction()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Called with the chosen language. If it differs from the locale, the old locale is stored as
     * the last language for back press to restore. The locale is then switched, app info is
     * refetched and the global text is refreshed; a failed fetch still moves on to the caution
     * step. Choosing the current language clears the stored value. For example, with locale ko,
     * choosing en stores ko.
     */
    internal fun setGlobalText(lang: String) {
        val locale = LocaleUtils.getLocale(context)
        if (locale != lang) {
            PreferenceManager.setLastLanguage(locale)
            LocaleUtils.setLocaling(context, lang)

            JumpServerHelper.getInstance().getAppInfo(context,
                object : JumpServerHelper.OnAppInfoListener {
                    override fun onSuccess(dataSet: AppInfo.DataSet) {
                        AppInfoHelper.getInstance().init(dataSet, context)
                        GlobalTextHelper.getInstance().parseVersion(
                            dataSet,
                            LocaleUtils.getLocale(context)
                        )

                        downloadGlobalText()
                    }

                    override fun onFail() {
                        setCautionLayout()
                    }
                })
        } else {
            PreferenceManager.setLastLanguage("")
            setCautionLayout()
        }
    }


    /**
     * Does nothing unless a bind happened or was requested. Removing the notification needs the
     * connected service, so it runs only when mBound is true; an IllegalArgumentException from
     * unbinding is ignored.
     */
    fun stopService() {
        if (mBound || bindRequested) {
            try {
                context?.unbindService(connection)
                context?.stopService(Intent(context, BugakTRADownloadService::class.java))
                if (mBound) mService.removeNotification()
                mBound = false
                bindRequested = false
            } catch (ignore: IllegalArgumentException) { }

        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as BugakTRADownloadService.LocalBinder
            mService = binder.getService()
            // The callback is set before startDownload, so the first results already reach this
            // fragment.
            mService.setCallback(DownloadServiceCallback(this@BugakSplashFragment))

            mService.startDownload()
            // mBound becomes true only after the download has been started.
            mBound = true
        }

        // Only marks the connection as lost; stopService then skips removing the notification.
        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }
}
