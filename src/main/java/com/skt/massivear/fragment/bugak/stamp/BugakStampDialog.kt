/*
 * Shows a stamp-award dialog for the place content named by `type`, with text from PlaceArManager
 * and GlobalTextHelper and a stamp count from StampDatabase. onCreateView inflates the layout and
 * then calls initType before initLayout, because initLayout reads editType to label the right
 * button. initLayout fills in the text, reads the stamp count on the IO dispatcher, then plays a
 * timed reveal on the main thread. In that reveal the texts slide up, the count ticks up from
 * zero, the buttons appear, and the "on" stamp pops in over the "off" stamp. Every exit (both
 * buttons, the close card and back) calls one listener method and then dismisses.
 */
package com.skt.massivear.fragment.bugak.stamp

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.fragment.bugak.BugakButtonSetter
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.popup.CustomDialogFragment
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `type` picks the content node, both stamp images and what the right button does. When `listener`
 * is null, each exit only dismisses the dialog.
 */
class BugakStampDialog(
    private val type: String,
    private val listener: BugakStampDialogListener? = null,
) : CustomDialogFragment() {

    /**
     * Assigned in onCreateView; every lazy view lookup below reads it, so none of them may be
     * touched before onCreateView runs.
     */
    private lateinit var stampView: View

    /**
     * Resolved when the dialog object is constructed, and the `!!` makes construction throw if
     * getInstance() returns null.
     */
    val mainActivity: MessagingUnityPlayerActivity =
        MessagingUnityPlayerActivity.getInstance()!!

    private val closeBtn by lazy {
        stampView.findViewById<MaterialCardView>(R.id.bugak_stamp_dialog_close_btn)
    }

    private val close by lazy {
        stampView.findViewById<ImageView>(R.id.bugak_stamp_dialog_close)
    }

    private val title by lazy {
        stampView.findViewById<TextView>(R.id.bugak_stamp_dialog_title)
    }

    private val subTitle by lazy {
        stampView.findViewById<TextView>(R.id.bugak_stamp_dialog_subtitle)
    }

    private val count by lazy {
        stampView.findViewById<TextView>(R.id.bugak_stamp_dialog_count)
    }

    private val countImage by lazy {
        stampView.findViewById<ShapeableImageView>(R.id.bugak_stamp_dialog_count_bg)
    }

    private val stampOff by lazy {
        stampView.findViewById<ImageView>(R.id.bugak_stamp_off_dialog_stamp)
    }

    private val stampOn by lazy {
        stampView.findViewById<ImageView>(R.id.bugak_stamp_on_dialog_stamp)
    }

    private val leftButton by lazy {
        stampView.findViewById<ImageView>(R.id.bugak_stamp_dialog_left_btn)
    }

    private val leftButtonText by lazy {
        stampView.findViewById<TextView>(R.id.bugak_stamp_dialog_left_btn_text)
    }

    private val rightButton by lazy {
        stampView.findViewById<ImageView>(R.id.bugak_stamp_dialog_right_btn)
    }

    private val rightButtonText by lazy {
        stampView.findViewById<TextView>(R.id.bugak_stamp_dialog_right_btn_text)
    }

    /**
     * Set by initType from `type`; initLayout uses it to label the right button "edit" or "ok".
     */
    var editType = false

    /**
     * Counts from initialValue to finalValue over 500 ms and rebuilds "n  /  total" on every
     * frame. The colour span covers only index 0, so with a final value of 12 only the "1" is
     * coloured.
     */
    private fun animateTextView(initialValue: Int, finalValue: Int, textView: TextView) {
        val valueAnimator = ValueAnimator.ofInt(initialValue, finalValue)
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener {
            val span = SpannableString(
                valueAnimator.animatedValue.toString() + "  /  " + BugakResourceUtil.stampCount
            )
            span.setSpan(ForegroundColorSpan(Color.parseColor("#7eb81a")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = span
        }
        valueAnimator.start()
    }

    /**
     * The left button always calls stamp(); the right button's action depends on `type`, as in
     * initType.
     */
    private fun buttonSetting() {
        BugakButtonSetter(leftButton, leftButtonText, listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                listener?.stamp()
                dismiss()
            }
        })

        BugakButtonSetter(rightButton, rightButtonText, listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                // These five codes must match the list in initType, or the right button's label
                // and its action will disagree.
                when (type) {
                    "4DP", "ANI", "NA2", "SEC", "SEF" -> {
                        listener?.edit()
                        dismiss()
                    }
                    // 나머지 modal view
                    else -> {
                        listener?.finish()
                        dismiss()
                    }
                }
            }
        })
    }

    private fun initLayout() {
        // The title comes from the content node looked up by the "BKM" key and this dialog's
        // `type`.
        val bkmResource = PlaceArManager.getInstance().getContentNode("BKM", type)

        title.text =
            bkmResource?.title + " " + GlobalTextHelper.getInstance().getText("bukak_clear_popup_stamp_title")
        // Built from the title text already set above, so the title must be assigned first.
        subTitle.text =
            title.text.toString() + " " + GlobalTextHelper.getInstance().getText("bukak_clear_popup_stamp_clear")
        leftButtonText.text = GlobalTextHelper.getInstance().getText("bukak_clear_popup_my_stamp")
        // Starts at zero so that animateTextView can later count up from 0 to the stored value.
        count.text = SpannableString("0  /  ${BugakResourceUtil.stampCount}").also { span ->
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#7eb81a")),
                0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (editType) {
            rightButtonText.text =
                GlobalTextHelper.getInstance().getText("bukak_clear_popup_edit")
        } else {
            rightButtonText.text =
                GlobalTextHelper.getInstance().getText("common_ok")
        }

        // The `!!` throws if StampDatabase.getInstance returns null.
        val db = StampDatabase.getInstance(mainActivity)!!

        // The timeline runs on the main thread: the IO read, then 200 ms, then the texts slide up,
        // then 400 ms, then the count animates, then 100 ms, then the buttons appear, then 500 ms,
        // then the stamp swap (scaleAnimation waits another 500 ms).
        CoroutineScope(Dispatchers.Main).launch {
            // The database read runs on the IO dispatcher, so the main thread is not blocked; the
            // count returns here before any animation starts.
            val currentStampCount = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
                BugakResourceUtil.getCurrentStampCount(db)
            }

            // The "off" image is loaded first, so it is visible under the "on" stamp until
            // scaleAnimation removes it.
            Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity)
                .load(BugakResourceUtil.getStampOffImage(type))
                .into(stampOff)

            delay(200)
            title.visibility = View.VISIBLE
            title.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )

            subTitle.visibility = View.VISIBLE
            subTitle.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )

            count.visibility = View.VISIBLE
            countImage.visibility = View.VISIBLE

            count.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )
            countImage.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )

            delay(400)
            // The count ticks from 0 up to the value read from the database.
            animateTextView(0, currentStampCount, count)

            delay(100)
            leftButton.visibility = View.VISIBLE
            leftButtonText.visibility = View.VISIBLE
            rightButton.visibility = View.VISIBLE
            rightButtonText.visibility = View.VISIBLE

            leftButton.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )
            leftButtonText.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )
            rightButton.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )
            rightButtonText.startAnimation(
                AnimationUtils.loadAnimation(
                    mainActivity, R.anim.stamp_layout_up
                )
            )

            delay(500)
            // The "on" image loads into a view that scaleAnimation hides again at once, until its
            // pop-in starts.
            Glide.with(MessagingUnityPlayerActivity.getInstance() as FragmentActivity)
                .load(BugakResourceUtil.getStampOnImage(type))
                .into(stampOn)

            scaleAnimation(stampOff, stampOn)
        }

        closeBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                listener?.finish()
                dismiss()
            }
        })

        buttonSetting()
    }

    private fun initType() {
        editType = when (type) {
            "4DP", "ANI", "NA2", "SEC", "SEF" -> {
                true
            }
            // 나머지 modal view
            else -> {
                false
            }
        }
    }

    /**
     * Hides scaleView at once, waits 500 ms, then shows it at 1.8x scale and half alpha and
     * animates it to full size and opacity over 400 ms. When the animation ends, goneView is set
     * to GONE, so only the scaled view stays.
     */
    private fun scaleAnimation(goneView: View, scaleView: View) {
        scaleView.visibility = View.INVISIBLE
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            scaleView.visibility = View.VISIBLE
            scaleView.scaleX = 1.8f
            scaleView.scaleY = 1.8f
            scaleView.alpha = 0.5f

            scaleView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                .setDuration(400)
                .setInterpolator(PathInterpolator(0.865f, 0.005f, 0.35f, 1.25f))
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        goneView.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * Replaces the default back handling, so back acts like the close button: it calls finish()
     * and dismisses, even though isCancelable is false.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(MessagingUnityPlayerActivity.getInstance() as Context, theme) {
            override fun onBackPressed() {
                listener?.finish()
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated into `container`, and stampView is set before initLayout touches
        // any lazy view.
        stampView = inflater.inflate(R.layout.bugak_stamp_dialog, container)

        // A colour value of 0 is fully transparent, so only the layout's own shapes draw over the
        // screen behind.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Blocks dismissal by an outside touch or by the default back path, so the dialog only
        // closes through listener-calling exits.
        isCancelable = false
        // Must run before initLayout, which reads editType.
        initType()
        initLayout()

        return stampView
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after super.onStart() has shown the dialog window.
        dialog?.window?.setWindowAnimations(R.style.BugakStampDialog)
    }

    /**
     * Callbacks for the three exits: stamp() from the left button, edit() from the right button
     * for the five edit types, and finish() for the other types, the close card and back.
     */
    interface BugakStampDialogListener {
        fun stamp()
        fun edit()
        fun finish()
    }
}
