/*
 * Drives the native title bar. It wires the back and close buttons to the shared BugakController,
 * shows or hides the bar's views according to the controller's current scene, and recolours the
 * back icon and title. setNativeTopUIArea works out the top inset and reports the total bar height
 * to Unity.
 */
package com.skt.massivear.fragment.bugak.titlebar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.firebase.MessagingUnityPlayerActivity
import com.google.firebase.UnityBridge
import com.skt.massivear.R
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.fragment.bugak.BugakController
import com.skt.massivear.fragment.bugak.BugakController.Scene
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.OnAvoidMultiClickListener
import com.smarx.notchlib.NotchScreenManager

class BugakTitleBarController(private val view: View,
                               private val bugakController: BugakController) {

    /**
     * Views are looked up on first access; init touches the title, back and close views, so those
     * resolve at construction.
     */
    val titleText by lazy { view.findViewById<TextView>(R.id.bugak_title_tv) }
    val backBtn by lazy { view.findViewById<MaterialCardView>(R.id.bugak_title_back_btn) }
    val backImage by lazy { view.findViewById<ImageView>(R.id.bugak_title_back) }
    val closeBtn by lazy { view.findViewById<MaterialCardView>(R.id.bugak_title_close_btn) }
    val closeImage by lazy { view.findViewById<MaterialCardView>(R.id.bugak_title_close_image) }

    /**
     * Stays 0 until the notch callback in setNativeTopUIArea has run.
     */
    var statusBarHeight: Int = 0

    init {
        titleText.apply {
            visibility = View.GONE
            setTextColor(Color.WHITE)
        }

        backBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                bugakController.backPressAction()
            }
        })

        closeBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                // Close acts only in the TRACKING scene, where it does the same as back; in every
                // other scene the tap is ignored.
                when (bugakController.scene) {
                    Scene.TRACKING -> {
                        bugakController.backPressAction()
                    }
                    else -> {
                    }
                }
            }
        })

    }

    /**
     * Only the back icon and title colour change; switchingView later resets the title to white in
     * TRACKING and CONTENTS.
     */
    fun setBlackLayout() {
        backImage.setImageResource(R.drawable.icon_back_b)
        titleText.setTextColor(Color.BLACK)
    }

    /**
     * A black shadow with zero offset and radius 3 draws a glow around the text; a radius of 0
     * removes the shadow layer.
     */
    fun setGlowTitle(isGlow: Boolean) {
        if (isGlow) {
            titleText.setShadowLayer(3f, 0f, 0f, Color.BLACK)
        } else {
            titleText.setShadowLayer(0f, 0f, 0f, Color.WHITE)
        }
    }

    fun setGrayLayout() {
        backImage.setImageResource(R.drawable.icon_back_g)
        titleText.setTextColor(Color.parseColor("#333333"))
    }

    fun setNativeTopUIArea() {
        // statusBarHeight and the Unity report are set only inside this callback.
        NotchScreenManager.getInstance().getNotchInfo(MessagingUnityPlayerActivity.getInstance() as Activity) { info ->
            var notchHeight = 0
            if (info.hasNotch) {
                // When several notch rectangles are reported, the bottom of the last one is kept.
                for (rect in info.notchRects) {
                    notchHeight = rect.bottom
                }
            }

            // Top area is at least 24dp, or the notch bottom if that is lower
            statusBarHeight = DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance(), 24f).coerceAtLeast(notchHeight)

            // Example: at 3x density, 24dp is 72px; a notch bottom of 90 gives 90, and with a
            // 150px bar Unity receives "240". view.height is 0 if the bar has not been laid out
            // yet.
            val uiAreaHeight = statusBarHeight + view.height
            UnityBridge.getInstance().SetNativeTopUIArea(uiAreaHeight.toString())
        }
    }

    fun setTitleMenu(node: MenuTree.Node) {
        titleText.text = node.title
    }

    fun setVisibility(isShow: Boolean) {
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setWhiteLayout() {
        backImage.setImageResource(R.drawable.btn_back)
        titleText.setTextColor(Color.WHITE)
    }

    /**
     * MAIN shows the exit icon with no title or close button, TRACKING shows only the close
     * button, and CONTENTS shows the back arrow and a white title; other scenes leave the views
     * unchanged.
     */
    fun switchingView() {
        when (bugakController.scene) {
            Scene.MAIN -> {
                backImage.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.bugak_btn_exit)
                }

                titleText.visibility = View.GONE

                closeBtn.visibility = View.GONE
            }

            Scene.TRACKING -> {
                backImage.visibility = View.GONE

                titleText.apply {
                    visibility = View.GONE
                    setTextColor(Color.WHITE)
                }

                closeBtn.visibility = View.VISIBLE
            }

            Scene.CONTENTS -> {
                backImage.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.btn_back)
                }

                titleText.apply {
                    visibility = View.VISIBLE
                    setTextColor(Color.WHITE)
                }

                closeBtn.visibility = View.GONE
            }

            else -> {
            }
        }
    }
}
