/*
 * Debug popup that lets a tester mark one Bugak stamp location as collected, or remove its stamp
 * record. The spinner picks the location, and BugakResourceUtil.getType turns its position into a
 * stamp type. The toggle group picks the action, and the positive button runs it and then closes
 * the popup. Completing writes a StampData row on an IO coroutine, saves the stamp through
 * BugakResourceUtil and shows BugakStampDialog. Deleting removes the row and resets the stamp list
 * and last stamp type. onCreateView must assign popupView before any lazy view field below is
 * read.
 */
package com.skt.massivear.fragment.bugak.debug

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.core.view.get

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.fragment.FragmentAnimationType
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.stamp.BugakResourceUtil
import com.skt.massivear.fragment.bugak.stamp.BugakStampDialog
import com.skt.massivear.fragment.bugak.stamp.BugakStampFragment
import com.skt.massivear.fragment.bugak.stamp.database.StampData
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.popup.CustomDialogFragment
import com.skt.massivear.util.OnAvoidMultiClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BugakDebugDialog : CustomDialogFragment() {
    private lateinit var popupView: View
    private val toggleGroup by lazy { popupView.findViewById<MaterialButtonToggleGroup>(R.id.bugak_debug_dialog_toggle_group) }
    private val toggleBtn1 by lazy { popupView.findViewById<MaterialButton>(R.id.bugak_debug_dialog_toggle_button1) }
    private val toggleBtn2 by lazy { popupView.findViewById<MaterialButton>(R.id.bugak_debug_dialog_toggle_button2) }
    private val spinner by lazy { popupView.findViewById<Spinner>(R.id.bugak_debug_dialog_spinner) }
    private val positiveBtn by lazy { popupView.findViewById<MaterialButton>(R.id.bugak_debug_dialog_positive_btn) }
    private val negativeBtn by lazy { popupView.findViewById<MaterialButton>(R.id.bugak_debug_dialog_negative_btn) }
    /**
     * Spinner labels for eight locations; only the selected position reaches getType, so
     * reordering this array changes which stamp type each label picks.
     */
    val items = arrayOf(
        "군견훈련장",
        "한양도성 옆길",
        "청운대 쉼터",
        "1.21사태 소나무",
        "백악마루",
        "법흥사터",
        "촛대바위",
        "만세동방"
    )

    var checkedIndex = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press always dismisses, whatever the dialog's cancelable setting.
        return object : Dialog(requireContext(), theme){
            override fun onBackPressed() {
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        popupView = inflater.inflate(R.layout.bugak_debug_dialog, container, false)
        // The transparent window background lets the inflated layout show without the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Both init calls read lazy view fields, so they must run after popupView is assigned
        // above.
        initSpinner()
        initButton()

        return popupView
    }

    private fun initButton(){
        positiveBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                // First toggle button completes the selected stamp, otherwise it is deleted
                if (toggleGroup.checkedButtonId == R.id.bugak_debug_dialog_toggle_button1) {
                    stampComplete()
                } else {
                    stampDelete()
                    // Empties the whole list returned by loadStampList, not only the selected
                    // type, and drops the last stamp type.
                    BugakResourceUtil.loadStampList().clear()
                    BugakResourceUtil.setLastStampType(null)
                    // Anchored to the base fragment's view, because this dialog is dismissed just
                    // below.
                    Snackbar.make(
                        FragmentHelper.getBaseFragment().requireView(),
                        "삭제 완료 되었습니다.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                // Runs after either action, so confirming always closes the popup.
                dismiss()
            }

        })
        negativeBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                dismiss()
            }

        })
    }

    private fun initSpinner() {
        val adapter = ArrayAdapter<String>(
            MessagingUnityPlayerActivity.getInstance(),
            android.R.layout.simple_spinner_dropdown_item,
            items
        )

        spinner.adapter = adapter
        // Starts on position 0, so confirming without touching the spinner acts on the first
        // location.
        spinner.setSelection(0)

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Child 0 of the spinner is the view showing the current selection;
                // simple_spinner_dropdown_item makes it a TextView, which is turned black on every
                // selection.
                var textView = parent?.get(0) as TextView

                textView.setTextColor(Color.BLACK)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }

    private fun stampComplete(){
        // The !! throws if no stamp database instance is returned.
        val instance = StampDatabase.getInstance(MessagingUnityPlayerActivity.getInstance())!!
        val type = BugakResourceUtil.getType(spinner.selectedItemPosition)
        // The title falls back to an empty string when the BKM content node or its title is
        // missing; the time is in epoch milliseconds.
        val data = StampData(
            type,
            PlaceArManager.getInstance().getContentNode("BKM", type)?.title.orEmpty(),
            System.currentTimeMillis()
        )
        // The insert is not awaited, so saveStamp and the stamp dialog run before the row is
        // surely written.
        CoroutineScope(Dispatchers.IO).launch {
            instance.stampDao().insert(data)
        }
        BugakResourceUtil.saveStamp(
            data
        )
        // finish and edit both restore the Bugak back button handling, while stamp opens
        // BugakStampFragment sliding right to left.
        BugakStampDialog(
            type, object :
                BugakStampDialog.BugakStampDialogListener {
                override fun finish() {
                    FragmentHelper.getBaseFragment().bugakController.initBackButtonEvent()
                }

                override fun edit() {
                    FragmentHelper.getBaseFragment().bugakController.initBackButtonEvent()
                }

                override fun stamp() {
                    FragmentHelper.createFragment(
                        BugakStampFragment.newInstance(),
                        "BugakStamp",
                        FragmentAnimationType.RIGHT_TO_LEFT
                    )
                }
            }).show(FragmentHelper.getSupportFragmentManager(), "BugakStamp")
    }

    private fun stampDelete(){
        val instance = StampDatabase.getInstance(MessagingUnityPlayerActivity.getInstance())!!

        // Deletes by the selected location's stamp type, on an IO coroutine that is not awaited.
        CoroutineScope(Dispatchers.IO).launch {
            instance.stampDao().delete(BugakResourceUtil.getType(spinner.selectedItemPosition))
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Set in onStart, once the dialog window exists.
        dialog?.window?.setWindowAnimations(R.style.BugakDialog)
    }
}
