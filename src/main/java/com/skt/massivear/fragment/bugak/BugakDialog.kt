/*
 * Shows a dialog with a title, an optional subtitle and up to two buttons, where each button click
 * runs a callback and then dismisses the dialog. onCreateView inflates the layout into popupView
 * and only then calls initLayout, because the lazy view lookups read popupView. A null button
 * label hides that button. With BUTTON_REVERSE, the positive button calls negativeFunction and the
 * negative button calls positiveFunction.
 */
package com.skt.massivear.fragment.bugak

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.skt.massivear.R
import com.skt.massivear.popup.CustomDialogFragment
import com.skt.massivear.util.OnAvoidMultiClickListener

class BugakDialog(
    private val titleText: String,
    private val subtitleText: String? = null,
    private val positiveText: String? = null,
    private val negativeText: String? = null,
    private val type: Int = NORMAL,
    private val cancelable: Boolean = true,
    private val callback: BugakDialogCallback? = null // 여기에서 콜백을 설정합니다.
) : CustomDialogFragment() {

    /**
     * Reading it, or any lazy view below, before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popupView: View

    /**
     * Both hooks default to no-ops, so a caller overrides only the one it needs.
     */
    abstract class BugakDialogCallback {
        open fun positiveFunction() {}
        open fun negativeFunction() {}
    }

    /**
     * Each lookup runs once on first use and is cached, so it keeps pointing at the first inflated
     * popupView.
     */
    private val title by lazy { popupView.findViewById<TextView>(R.id.bugak_quit_dialog_title) }
    private val subtitle by lazy { popupView.findViewById<TextView>(R.id.bugak_quit_dialog_subtitle) }
    private val positiveBtn by lazy { popupView.findViewById<ImageView>(R.id.bugak_quit_dialog_positive_btn) }
    private val positiveBtnText by lazy { popupView.findViewById<TextView>(R.id.bugak_quit_dialog_positive_btn_text) }
    private val negativeBtn by lazy { popupView.findViewById<ImageView>(R.id.bugak_quit_dialog_negative_btn) }
    private val negativeBtnText by lazy { popupView.findViewById<TextView>(R.id.bugak_quit_dialog_negative_btn_text) }



    /**
     * Needs popupView to be set already, so it is called from onCreateView right after inflation.
     */
    fun initLayout() {
        title.text = titleText
        if (positiveText == null) {
            positiveBtn.visibility = View.GONE
        } else {
            positiveBtnText.text = positiveText
        }
        if (negativeText == null) {
            negativeBtn.visibility = View.GONE
        } else {
            negativeBtnText.text = negativeText
        }
        // When subtitleText is null, the subtitle keeps whatever visibility the layout gives it.
        if (subtitleText != null) {
            subtitle.visibility = View.VISIBLE
            subtitle.text = subtitleText
        }

        // The setter instance is not stored; the listeners it attaches are held by the button
        // views.
        BugakButtonSetter(
            positiveBtn,
            positiveBtnText,
            listener = object : OnAvoidMultiClickListener() {
                override fun onAvoidMultiClick(v: View) {
                    // For example, with type BUTTON_REVERSE, tapping the positive button runs
                    // negativeFunction and then dismisses; with NORMAL it runs positiveFunction.
                    if (type == BUTTON_REVERSE) callback?.negativeFunction() else callback?.positiveFunction()
                    dismiss()
                }
            }
        )
        BugakButtonSetter(
            negativeBtn,
            negativeBtnText,
            listener = object : OnAvoidMultiClickListener() {
                override fun onAvoidMultiClick(v: View) {
                    ">> DIALOG CHECK : $type"
                    if (type == BUTTON_REVERSE) callback?.positiveFunction() else callback?.negativeFunction()
                    dismiss()
                }
            }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's theme and replaces the back handling with the callback logic below.
        return object: Dialog(requireContext(), theme) {
            /**
             * Back runs negativeFunction, whatever the type, unless the dialog is not cancelable.
             */
            override fun onBackPressed() {
                // When not cancelable, back does nothing, so the dialog stays open and no callback
                // runs.
                if (!cancelable) return
                callback?.negativeFunction()
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        popupView = inflater.inflate(R.layout.bugak_dialog, container, false)
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (!cancelable) {
            // This also stops the DialogFragment from being cancelled by back or by touching
            // outside.
            isCancelable = false
        }

        initLayout()
        return popupView
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog's window exists, so the animations from this style
        // apply.
        dialog?.window?.setWindowAnimations(R.style.BugakDialog)
    }

    /**
     * Any type value other than BUTTON_REVERSE, including the default NORMAL, keeps the normal
     * button-to-callback mapping.
     */
    companion object {
        const val NORMAL = 1
        const val BUTTON_REVERSE = 2
    }
}
