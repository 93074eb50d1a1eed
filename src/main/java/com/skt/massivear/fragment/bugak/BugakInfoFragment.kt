/*
 * Shows an information page with three localized text lines and a back button, drawn over the
 * Unity activity and left by popping the fragment back stack. onCreateView inflates the layout and
 * stores it in infoView before running the notch, back-key and text setup, because every lazy view
 * property looks up its child inside infoView. Both the hardware back key and the back button go
 * through backPressAction, which pops this fragment and re-arms back handling on the fragment that
 * becomes visible.
 */
package com.skt.massivear.fragment.bugak

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.card.MaterialCardView
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener
import com.smarx.notchlib.NotchScreenManager

class BugakInfoFragment : Fragment() {

    /**
     * Each lazy lookup reads infoView, so none of these may be touched before onCreateView assigns
     * it; earlier access throws because infoView is lateinit.
     */
    val backBtn: MaterialCardView by lazy { infoView.findViewById<MaterialCardView>(R.id.bugak_info_back_btn) }
    val productionText: TextView by lazy {
        infoView.findViewById<TextView>(R.id.bugak_info_production_text)
    }
    val produceText: TextView by lazy {
        infoView.findViewById<TextView>(R.id.bugak_info_produce_text)
    }
    val supportText: TextView by lazy {
        infoView.findViewById<TextView>(R.id.bugak_info_support_text)
    }


    lateinit var infoView: View

    companion object {
        @JvmStatic
        fun newInstance() = BugakInfoFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bugak_info, container, false)
        infoView = view

        initNotch(backBtn)
        initBackButtonEvent()
        initLayout()

        return infoView
    }

    /**
     * Expects the fragment left in android.R.id.content after the immediate pop to be a
     * BugakSettingFragment, since the cast fails otherwise; calling its initBackButtonEvent gives
     * it back key handling once this fragment's view, and its key listener, are gone.
     */
    private fun backPressAction() {
        FragmentHelper.getSupportFragmentManager().popBackStackImmediate()
        val fragment = FragmentHelper.getSupportFragmentManager().findFragmentById(android.R.id.content)
        (fragment as BugakSettingFragment).initBackButtonEvent()
    }

    private fun initBackButtonEvent() {
        // The key listener only receives back-key events while the root view holds focus, so the
        // view is made focusable in touch mode and focused first.
        infoView.isFocusableInTouchMode = true
        infoView.requestFocus()
        infoView.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                backPressAction()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    private fun initLayout() {
        productionText.text = GlobalTextHelper.getInstance().getText("setting_ar_info_offer")
        produceText.text = GlobalTextHelper.getInstance().getText("setting_ar_info_production")
        supportText.text = GlobalTextHelper.getInstance().getText("setting_ar_info_support")

        backBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                backPressAction()
            }
        })
    }

    fun initNotch(view: View) {
        NotchScreenManager.getInstance()
            .setDisplayInNotch(MessagingUnityPlayerActivity.getInstance() as Activity)
        /**
         * 노치 화면에서는 가려질 수 있으므로 세이프 마진을 적용시켜준다.
         */
        NotchScreenManager.getInstance()
            .getNotchInfo(
                MessagingUnityPlayerActivity.getInstance() as Activity
            ) { notchScreenInfo ->
                val params: ConstraintLayout.LayoutParams =
                    view.layoutParams as ConstraintLayout.LayoutParams
                var marginTop = 0

                // Each rect overwrites marginTop, so only the last rect's bottom is kept, not the
                // largest one.
                if (notchScreenInfo.hasNotch) {
                    for (rect in notchScreenInfo.notchRects) {
                        marginTop = rect.bottom
                    }
                }

                // The top margin is the larger of DimenUtil.dpToPx for 24f and the notch bottom;
                // for example, 72 and 80 give 80, and with no notch marginTop stays 0 so the
                // result is 72.
                params.topMargin = Math.max(
                    DimenUtil.dpToPx(MessagingUnityPlayerActivity.getInstance() as Context, 24f),
                    marginTop
                )

                view.layoutParams = params
                view.invalidate()
            }
    }
}
