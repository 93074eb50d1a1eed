/*
 * Shows the UFO game's pause menu or its end-of-game ranking in one dialog, chosen by `type`.
 * `onCreateView` inflates the layout, takes the database and calls `initLayout`. `initLayout`
 * fills the texts, sizes the main layout and wires four buttons; each button reports one callback
 * and then dismisses. In ranking mode, `setRankingDB` saves the current score, reads every record
 * back, shows up to three top scores, and either highlights the player's new rank or shows their
 * own score. All lazy view properties read `gameView`, so none may be touched before
 * `onCreateView` assigns it.
 */
package com.skt.massivear.fragment.bugak.contents

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.fragment.bugak.BugakButtonSetter
import com.skt.massivear.fragment.bugak.contents.database.GameData
import com.skt.massivear.fragment.bugak.contents.database.GameDatabase
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.popup.CustomDialogFragment
import com.skt.massivear.util.DimenUtil
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `score` is used only in ranking mode. `nodeType` falls back to "DOG" when it is null. `callback`
 * may be null, and then button presses only dismiss.
 */
class BugakGameDialog(
    val type: Int,
    val score: Int = 0,
    val nodeType: String? = null,
    val callback: BugakGameDialogCallback? = null
) : CustomDialogFragment() {

    /**
     * Allowed values for `type`. Any other value leaves both layouts as the XML sets them and
     * never calls `setRankingDB`.
     */
    companion object {
        const val PAUSE = 0
        const val RANKING = 1
    }

    /**
     * Assigned in `onCreateView`. The `!!` there throws if `getInstance` returns null.
     */
    lateinit var db : GameDatabase

    private lateinit var gameView: View

    /**
     * Like every lazy view below, this is looked up in `gameView` once, on first access.
     */
    private val mainLayout by lazy { gameView.findViewById<ConstraintLayout>(R.id.bugak_game_main_layout) }

    private val title by lazy { gameView.findViewById<TextView>(R.id.bugak_game_dialog_title) }
    private val content by lazy { gameView.findViewById<TextView>(R.id.bugak_game_dialog_content) }

    private val pauseLayout by lazy { gameView.findViewById<ConstraintLayout>(R.id.bugak_game_dialog_pasue_layout) }
    private val rankingLayout by lazy { gameView.findViewById<ConstraintLayout>(R.id.bugak_game_dialog_ranking_layout) }

    // START - Pause Layout Set
    private val continueBtn by lazy { gameView.findViewById<ImageView>(R.id.bugak_game_dialog_continue_btn) }
    private val stopBtn by lazy { gameView.findViewById<ImageView>(R.id.bugak_game_dialog_stop_btn) }
    private val retryBtn by lazy { gameView.findViewById<ImageView>(R.id.bugak_game_dialog_retry_btn) }
    private val continueText by lazy { gameView.findViewById<TextView>(R.id.bugak_game_dialog_continue_text) }
    private val stopText by lazy { gameView.findViewById<TextView>(R.id.bugak_game_dialog_stop_text) }
    private val retryText by lazy { gameView.findViewById<TextView>(R.id.bugak_game_dialog_retry_text) }
    // END - Pause Layout Set

    // START - Ranking Layout Set
    private val rankingBackBtn by lazy { gameView.findViewById<ImageView>(R.id.bugak_game_dialog_ranking_back_btn) }
    private val rankingBackText by lazy { gameView.findViewById<TextView>(R.id.bugak_game_dialog_ranking_back_btn_text) }
    /**
     * Rows for ranks one to three. The list index equals the rank index used in `rankingResList`
     * and in `setRankingDB`.
     */
    private val rankingScoreList by lazy {
        arrayListOf(
            gameView.findViewById<ConstraintLayout>(R.id.bugak_game_dialog_ranking_1st),
            gameView.findViewById<ConstraintLayout>(R.id.bugak_game_dialog_ranking_2nd),
            gameView.findViewById<ConstraintLayout>(R.id.bugak_game_dialog_ranking_3rd)
        )
    }

    private val marginLayout by lazy { gameView.findViewById<View>(R.id.bugak_game_score_margin_layout) }
    private val myScoreImageView by lazy { gameView.findViewById<ImageView>(R.id.bugak_game_dialog_ranking_my) }
    private val myScoreImageViewText by lazy { gameView.findViewById<TextView>(R.id.bugak_game_dialog_ranking_my_text) }
    private val myScoreText by lazy { gameView.findViewById<TextView>(R.id.bugak_game_my_score_text) }
    private val myScoreValue by lazy { gameView.findViewById<TextView>(R.id.bugak_game_my_score_value) }

    /**
     * Highlighted badge images by rank index. `setRankingDB` applies one of them to the row where
     * the new score landed.
     */
    private val rankingResList = arrayListOf(
        R.drawable.bugak_ranking_01_on,
        R.drawable.bugak_ranking_02_on,
        R.drawable.bugak_ranking_03_on
    )
    // END - Ranking Layout Set

    private val context = MessagingUnityPlayerActivity.getInstance()

    /**
     * Back presses report `onClose` and then dismiss directly. Because this override calls
     * `dismiss` itself, back still closes the dialog even though `isCancelable` is false.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(MessagingUnityPlayerActivity.getInstance(), theme) {
            override fun onBackPressed() {
                callback?.onClose()
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window background, so only the inflated layout's own shapes are visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        gameView = inflater.inflate(R.layout.bugak_game_dialog, container)

        db = GameDatabase.getInstance(context)!!

        // Blocks cancel by outside touch, so every close goes through a callback.
        isCancelable = false

        initLayout()

        return gameView
    }

    override fun onStart() {
        super.onStart()
        // Sets the window animation style each time the dialog starts.
        dialog?.window?.setWindowAnimations(R.style.BugakDialog)
    }

    private fun initLayout() {
        // Reads the node under "BKM" for the given node type; its title becomes the dialog title.
        val nodeData: MenuTree.Node = PlaceArManager.getInstance().getContentNode("BKM", nodeType ?: "DOG")

        title.text = nodeData.title
        content.text = GlobalTextHelper.getInstance().getText("bukak_ufo_game_ment")

        continueText.text = GlobalTextHelper.getInstance().getText("bukak_ufo_continue")
        stopText.text = GlobalTextHelper.getInstance().getText("bukak_ufo_exit")
        retryText.text = GlobalTextHelper.getInstance().getText("bukak_ufo_restart")

        when (type) {
            PAUSE -> {
                // Pause mode uses a 240dp width and wrap-content height.
                mainLayout.layoutParams = FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 240F), FrameLayout.LayoutParams.WRAP_CONTENT)
                pauseLayout.visibility = View.VISIBLE
                rankingLayout.visibility = View.GONE
            }
            RANKING -> {
                // Ranking mode uses a wider 280dp.
                mainLayout.layoutParams = FrameLayout.LayoutParams(DimenUtil.dpToPx(context, 280F), FrameLayout.LayoutParams.WRAP_CONTENT)

                pauseLayout.visibility = View.GONE
                rankingLayout.visibility = View.VISIBLE

                // START - Set Ranking Script
                rankingScoreList[0].findViewById<ImageView>(R.id.bugak_game_score).setImageResource(R.drawable.bugak_ranking_01_off)
                rankingScoreList[1].findViewById<ImageView>(R.id.bugak_game_score).setImageResource(R.drawable.bugak_ranking_02_off)
                rankingScoreList[2].findViewById<ImageView>(R.id.bugak_game_score).setImageResource(R.drawable.bugak_ranking_03_off)

                rankingScoreList[0].findViewById<ImageView>(R.id.bugak_game_score_crown).setImageResource(R.drawable.icon_crown_gold)
                rankingScoreList[1].findViewById<ImageView>(R.id.bugak_game_score_crown).setImageResource(R.drawable.icon_crown_silver)
                rankingScoreList[2].findViewById<ImageView>(R.id.bugak_game_score_crown).setImageResource(R.drawable.icon_crown_bronze)

                // All three rows carry the same fixed label.
                for(idx in 0 until 3) {
                    rankingScoreList[idx].findViewById<TextView>(R.id.bugak_game_score_text).text = "Score"
                }

                rankingBackText.text = GlobalTextHelper.getInstance().getText("bukak_ufo_popup_backbutton")

                // Runs asynchronously, so the title, content and rows may change after the view is
                // returned.
                setRankingDB()
            }
        }

        // The four buttons are wired in both modes. Only those in the visible layout can be
        // pressed.
        BugakButtonSetter(continueBtn, continueText, listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                callback?.onContinue()
                dismiss()
            }
        })
        BugakButtonSetter(stopBtn, stopText, listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                callback?.onStop()
                dismiss()
            }
        })
        BugakButtonSetter(retryBtn, retryText, listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                callback?.onRetry()
                dismiss()
            }
        })
        BugakButtonSetter(rankingBackBtn, rankingBackText, listener = object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                callback?.onClose()
                dismiss()
            }
        })
    }

    private fun setRankingDB() {
        // The outer coroutine runs on Main, so the view updates after the database work run on the
        // UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            // SAVE SCORE
            CoroutineScope(Dispatchers.IO).launch {
                db.gameDao().insert(
                    GameData(
                        date = System.currentTimeMillis(),
                        gameType = "UFO",
                        score = score
                    )
                )
            }.join()

            // GET DATA
            var newRank = false
            // Sorts all records by score in descending order. For example, stored scores 500, 900
            // and 700 become 900, 700, 500.
            var rankingList = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) { db.gameDao().getAll().sortedBy { it.score }.reversed() }

            // INDEX
            var idx = -1
            // Finds the first entry whose score equals this game's score. If the list after the
            // insert is 900, 700, 700, 500 and the score is 700, the index is 1, which marks a new
            // rank. A score of 300 below four higher ones gives index 4, so `newRank` stays false.
            rankingList.indexOfFirst { it.score == score }.let {
                idx = if (it in 0..2) { newRank = true; it } else { it }
            }

            // Keeps at most three entries. With fewer records, only that many rows are made
            // visible and filled.
            rankingList = rankingList.take(3)

            rankingList.forEachIndexed { index, gameData ->
                rankingScoreList[index].visibility = View.VISIBLE
                rankingScoreList[index].findViewById<TextView>(R.id.bugak_game_score_value).text = gameData.score.toString()
            }

            // In this branch `idx` lies in 0..2, so it indexes both `rankingScoreList` and
            // `rankingResList`.
            if (newRank) {
                rankingScoreList.forEach {
                    it.findViewById<TextView>(R.id.bugak_game_score_value).setTextColor(Color.parseColor("#5c5c5c"))
                }

                // Padding is given in raw pixels, not dp.
                rankingLayout.setPadding(0, 60, 0, 0)

                rankingScoreList[idx].findViewById<ImageView>(R.id.bugak_game_score).setImageResource(rankingResList[idx])

                title.text = GlobalTextHelper.getInstance().getText("bukak_ufo_popup_title2")
                content.text = GlobalTextHelper.getInstance().getText("bukak_ufo_popup_subtitle2")
            } else {
                rankingScoreList.forEach {
                    it.findViewById<TextView>(R.id.bugak_game_score_value).setTextColor(Color.parseColor("#a4a4a4"))
                }

                rankingLayout.setPadding(0, 20, 0, 0)

                myScoreImageView.visibility = View.VISIBLE
                myScoreImageViewText.visibility = View.VISIBLE
                myScoreImageViewText.text = GlobalTextHelper.getInstance().getText("bukak_ufo_popup_my_score")
                myScoreText.visibility = View.VISIBLE
                myScoreValue.visibility = View.VISIBLE
                myScoreValue.text = score.toString()
                marginLayout.visibility = View.GONE

                title.text = GlobalTextHelper.getInstance().getText("bukak_ufo_popup_title1")
                content.text = GlobalTextHelper.getInstance().getText("bukak_ufo_popup_subtitle1")
            }
        }
    }

    /**
     * Every method has an empty default, so callers override only the events they need.
     */
    abstract class BugakGameDialogCallback {
        open fun onContinue() {}
        open fun onStop() {}
        open fun onRetry() {}
        open fun onClose() {}
    }
}
