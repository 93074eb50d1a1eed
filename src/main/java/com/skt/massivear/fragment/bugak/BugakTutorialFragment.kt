/*
 * Shows a full-screen tutorial overlay whose behaviour depends on an Int mode passed through the
 * fragment arguments. IMAGE, TIP and SEC show one image and close on the first advance. DOG and
 * UFO show two images, switching from the first to the second with a different button before
 * closing. Taps on the layout, the game buttons and the back key all go through nextStep, while
 * the close and start buttons call close directly. close pops this fragment and restores back-key
 * handling on the screen underneath; for DOG, UFO and SEC it fades out first and reports the mode
 * name to the bridge.
 */
package com.skt.massivear.fragment.bugak

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.stamp.BugakResourceUtil
import com.skt.massivear.placear.BugakInterfaceBridge
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener

/**
 * Bundle key under which newInstance stores the mode and onCreate reads it back.
 */
private const val TYPE = "type"

class BugakTutorialFragment : Fragment() {
    companion object {
        /**
         * IMAGE and TIP load from mainTutorialImages; DOG, UFO and SEC load from
         * contentsTutorialImages.
         */
        const val IMAGE = 0
        const val DOG = 1
        const val UFO = 2
        const val SEC = 3
        const val TIP = 4
        @JvmStatic
        fun newInstance(type : Int) : BugakTutorialFragment {
            return BugakTutorialFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE, type)
                }
            }
        }
    }

    /**
     * Used only by the IMAGE branch of close, so it must be set through setCallback before that
     * close happens.
     */
    private var listener: TutorialCallback? = null
    interface TutorialCallback {
        fun close()
    }
    /**
     * Stays null when the fragment has no arguments; then no when branch matches, so close does
     * nothing and nextStep only increments the counter.
     */
    private var type: Int? = null
    lateinit var tutorialView: View

    /**
     * Each lookup runs on first access and reads tutorialView, so these views must not be touched
     * before onCreateView assigns it.
     */
    private val mainLayout: ConstraintLayout by lazy { tutorialView.findViewById(R.id.bugak_tutorial_main_layout) }
    private val tutorialImage: ImageView by lazy { tutorialView.findViewById(R.id.bugak_tutorial_iv) }
    private val closeBtn: ImageView by lazy { tutorialView.findViewById(R.id.bugak_tutorial_close) }
    private val mainStartBtn: MaterialButton by lazy { tutorialView.findViewById(R.id.bugak_tutorial_btn) }
    private val gameBtn1: MaterialButton by lazy { tutorialView.findViewById(R.id.bugak_tutorial_game_btn1) }
    private val gameBtn2: MaterialButton by lazy { tutorialView.findViewById(R.id.bugak_tutorial_game_btn2) }

    /**
     * Steps are 1-based. For DOG, the first nextStep at step 1 loads image 1, and the second call
     * reaches totalStep and closes. For IMAGE, the first call closes.
     */
    private val totalStep = 2
    private var currentStep = 1
    /**
     * Set once the fade starts and never cleared, so repeated clicks or back presses cannot start
     * a second fade or pop twice.
     */
    private var isClosing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but lack the key, getInt yields 0, which is IMAGE.
            type = it.getInt(TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        tutorialView = inflater.inflate(R.layout.fragment_bugak_tutorial, container, false)

        // Posts the back-key setup to the main thread 200 ms later, after the inflated view has
        // been returned.
        Handler(Looper.getMainLooper()).postDelayed({
            initBackButtonEvent()
        }, 200)

        initListener()

        return tutorialView
    }

    private fun close() {
        when (type) {
            IMAGE -> {
                // The pop runs immediately, so the base fragment's bugakController can take
                // back-key handling again right after, and then the listener is told.
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate()
                FragmentHelper.getBaseFragment().bugakController.initBackButtonEvent()
                listener?.close()
            }

            TIP -> {
                FragmentHelper.getSupportFragmentManager().popBackStackImmediate()
                // Expects the fragment now in android.R.id.content to be a BugakSettingFragment;
                // any other fragment there makes the cast throw.
                val fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content)
                (fragment as BugakSettingFragment).initBackButtonEvent()
            }

            DOG, UFO, SEC -> {
                if (isClosing) return
                isClosing = true
                // Fades the whole view to transparent over 1000 ms. The bridge call and the
                // back-stack pop happen only when the animation ends.
                tutorialView.animate().setDuration(1000).alpha(0F).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (type == DOG) {
                            BugakInterfaceBridge.getInstance().closeContentTutorial("DOG")
                        }
                        else if (type == UFO) {
                            BugakInterfaceBridge.getInstance().closeContentTutorial("UFO")
                        }
                        else if (type == SEC) {
                            BugakInterfaceBridge.getInstance().closeContentTutorial("SEC")
                        }
                        FragmentHelper.getSupportFragmentManager().popBackStackImmediate()
                        FragmentHelper.getBaseFragment().bugakController.initBackButtonEvent()
                    }
                })
            }
        }
    }

    private fun initBackButtonEvent() {
        tutorialView.apply {
            // The view must be focusable and focused to receive key events through
            // setOnKeyListener.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { _, keyCode, event ->
                when {
                    // Only the release of the back key is consumed, and it advances a step instead
                    // of closing. The press and all other keys return false and pass on.
                    keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                        nextStep()
                        return@setOnKeyListener true
                    }

                    else -> false
                }
            }
        }
    }

    private fun initListener() {
        gameBtn1.text = GlobalTextHelper.getInstance().getText("bukak_tutorial_next")
        gameBtn2.text = GlobalTextHelper.getInstance().getText("bukak_tutorial_start")

        // If anything here throws, such as the activity cast or a missing image index, the
        // tutorial closes instead of showing a broken screen.
        try {
            when (type) {
                IMAGE, TIP -> {
                    Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity).load(BugakResourceUtil.mainTutorialImages[0]).into(tutorialImage)
                }

                DOG -> {
                    Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity).load(BugakResourceUtil.contentsTutorialImages[0]).into(tutorialImage)
                    gameBtn1.visibility = View.VISIBLE
                }

                UFO -> {
                    Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity).load(BugakResourceUtil.contentsTutorialImages[0]).into(tutorialImage)
                    gameBtn1.visibility = View.VISIBLE

                    // Both game buttons get identical 120x50 dp bounds pinned to the bottom-end
                    // corner with 24 dp margins. They overlap, and nextStep shows only one at a
                    // time.
                    val btnParams1 = ConstraintLayout.LayoutParams(
                        DimenUtil.dpToPx(context, 120F),
                        DimenUtil.dpToPx(context, 50F)
                    )
                    btnParams1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    btnParams1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    btnParams1.marginEnd = DimenUtil.dpToPx(context, 24F)
                    btnParams1.bottomMargin = DimenUtil.dpToPx(context, 24F)

                    val btnParams2 = ConstraintLayout.LayoutParams(
                        DimenUtil.dpToPx(context, 120F),
                        DimenUtil.dpToPx(context, 50F)
                    )
                    btnParams2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    btnParams2.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    btnParams2.marginEnd = DimenUtil.dpToPx(context, 24F)
                    btnParams2.bottomMargin = DimenUtil.dpToPx(context, 24F)

                    gameBtn1.layoutParams = btnParams1
                    gameBtn2.layoutParams = btnParams2
                }

                SEC -> {
                    Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity).load(BugakResourceUtil.contentsTutorialImages[0]).into(tutorialImage)
                    // Applies a half-transparent black background behind the image.
                    mainLayout.setBackgroundColor(Color.parseColor("#80000000"))
                }
            }
        } catch (e: Exception) {
            close()
        }

        closeBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(view: View) {
                close()
            }
        })

        // A tap anywhere on the overlay advances like the next button.
        mainLayout.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(view: View) {
                nextStep()
            }
        })

        gameBtn1.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(view: View) {
                nextStep()
            }
        })

        gameBtn2.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(view: View) {
                nextStep()
            }
        })

        // Closes at once, skipping any remaining step.
        mainStartBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(view: View) {
                close()
            }
        })
    }

    private fun nextStep() {
        try {
            if (currentStep == 1) {
                // IMAGE, TIP and SEC have a single step, so the first advance closes. DOG and UFO
                // hide the next button and show the start button alongside image 1.
                when (type) {
                    IMAGE, TIP, SEC -> {
                        close()
                    }

                    DOG -> {
                        Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity).load(BugakResourceUtil.contentsTutorialImages[1]).into(tutorialImage)
                        gameBtn1.visibility = View.GONE
                        gameBtn2.visibility = View.VISIBLE
                    }

                    UFO -> {
                        Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity).load(BugakResourceUtil.contentsTutorialImages[1]).into(tutorialImage)
                        gameBtn1.visibility = View.GONE
                        gameBtn2.visibility = View.VISIBLE
                    }
                }
            }
            else if (currentStep == totalStep) {
                close()
            }
        } catch (e: Exception) {
            close()
        }
        // Runs after every call, including after close or a caught exception. Once past totalStep,
        // neither branch matches, and later calls only keep counting.
        currentStep++
    }

    fun setCallback(listener: TutorialCallback) {
        this.listener = listener
    }
}
