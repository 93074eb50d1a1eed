/*
 * Plays one video full screen with a SimpleExoPlayer, then returns RESULT_OK with the "type" extra
 * and closes. onCreate reads the intent extras, wires the views, loads and starts the media,
 * attaches the slider listeners and then starts mainJob, a main-thread loop that polls the player
 * every 25 ms. Click and slider handlers share lastClickTime with that loop: they stamp it to keep
 * the custom controller visible, and the loop hides the controller and refreshes the time labels
 * and slider. The animate flag makes the closing step run once, either after a one-second fade or
 * directly when playback ends.
 */
package com.skt.massivear.fragment.bugak.contents

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.slider.Slider
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.fragment.bugak.BugakDialog
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BugakVideoActivity : AppCompatActivity() {

    //region Variable
    private var path: String?= null
    /**
     * Read from the "type" extra. A null or blank value plays the "BKM" intro video from
     * PlaceArManager instead of path, "VID" forces useController on, and the value is copied into
     * the result intent.
     */
    var type:String?= null

    /**
     * An uptimeMillis stamp set when the controller is shown, play is pressed or the slider is
     * released. The loop hides the controller once more than MIN_CLICK_INTERVAL has passed since
     * this stamp.
     */
    var lastClickTime: Long = 0L
    /**
     * Comes from the "controller" extra and is forced true when type is "VID". While false, taps
     * do nothing and the loop skips all controller updates.
     */
    var useController: Boolean = false

    companion object {
        private const val MIN_CLICK_INTERVAL: Long = 3000L // 3 seconds
    }

    //endregion

    //region Annotations
    private fun close(){
        BugakDialog("영상시청을 종료하시겠습니까?",null,"종료","취소",
            callback = object :BugakDialog.BugakDialogCallback(){
                override fun positiveFunction() {
                    // The loop is cancelled before the player is released, so it stops reading the
                    // player first.
                    mainJob.cancel()
                    player.release()
                    finish()
                }
            }).show(supportFragmentManager.beginTransaction(),"BugakDialog")
    }

    /**
     * Converts milliseconds to mm:ss by integer division. For example, 125_400 ms gives 125 s,
     * which is "02:05". Minutes are not capped at 59, so 3_700_000 ms gives "61:40".
     */
    internal fun convertTime(rawTime: Long): String {
        val time = rawTime/1000
        return String.format("%02d:%02d", time/60, time%60)
    }

    /**
     * The coroutine is launched on Dispatchers.Main when this lazy value is first read, in
     * onCreate. It loops until cancelled, and a cancel only takes effect at the next delay.
     */
    internal val mainJob: Job by lazy {
        val mainScope = CoroutineScope(Dispatchers.Main)
        mainScope.launch {
            while (true) {
                // Cancelling from inside the loop does not stop the current pass. The checks below
                // still run once before delay ends the coroutine.
                if (player.playbackState == Player.STATE_ENDED) {
                    player.release()
                    mainJob.cancel()
                    // Videos too short for the fade below still return their result and close.
                    if (!animate) {
                        disableFullScreen(this@BugakVideoActivity)
                        animate = true
                        val intent = Intent()
                        intent.putExtra("type", type)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
                // Starts the fade once playback is at least 2 s in and within the last second.
                // With a 10_000 ms video, this happens when the position passes 9_000. A 1_500 ms
                // clip never passes the 2_000 check.
                if (player.currentPosition >= 2000 && player.currentPosition > player.duration - 1000) {
                    if (!animate) {
                        disableFullScreen(this@BugakVideoActivity)
                        animate = true
                        // animate is set before the animation starts, so later 25 ms passes do not
                        // start a second fade. The result is delivered only when the fade ends.
                        mainLayout.animate().alpha(0f).setDuration(1000).setListener(object :
                            AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                val intent = Intent()
                                intent.putExtra("type", type)
                                setResult(RESULT_OK, intent)
                                finish()
                            }
                        })
                    }
                }
                if (useController) {
                    // The controller stays up while paused. It is hidden only during playback,
                    // once 3 s have passed since the last stamp.
                    if (SystemClock.uptimeMillis() - lastClickTime > MIN_CLICK_INTERVAL && player.isPlaying) {
                        playerController.visibility = View.GONE
                    }

                    if (player.isPlaying) {
                        currentTimeText.text = convertTime(player.currentPosition)
                        durationText.text = convertTime(player.duration)
                        // The slider takes the played fraction, for example 30_000 / 120_000 =
                        // 0.25. Values outside 0..1 are skipped, such as while the duration is not
                        // yet known.
                        val rate = player.currentPosition.toFloat() / player.duration
                        if (rate in 0.0..1.0) {
                            slider.value = rate
                        }
                    }
                }
                delay(25L)
            }
        }
    }

    private val durationText:TextView by lazy {
        findViewById(R.id.bugak_video_duration_text)
    }

    private val currentTimeText:TextView by lazy {
        findViewById(R.id.bugak_video_current_position_text)
    }

    private val titleView:TextView by lazy {
        findViewById(R.id.bugak_video_title)
    }

    private val playBtn:ImageView by lazy {
        findViewById(R.id.bugak_video_button)
    }

    private val slider:Slider by lazy {
        findViewById(R.id.bugak_video_slider)
    }

    private val playerView:PlayerView by lazy {
        findViewById(R.id.bugak_video_player)
    }

    private val playerController:ConstraintLayout by lazy {
        findViewById(R.id.bugak_video_controller_layout)
    }

    private val mainLayout:ConstraintLayout by lazy {
        findViewById(R.id.bugak_video_main_layout)
    }

    /**
     * Built from the context returned by MessagingUnityPlayerActivity.getInstance() when this
     * activity is constructed, not from this activity.
     */
    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(MessagingUnityPlayerActivity.getInstance() as Context).build()
    /**
     * Once true, neither closing branch in mainJob runs again.
     */
    var animate=false

    //endregion

    //region Function

    private fun playerControllerShowing(){
        // Toggles between VISIBLE and INVISIBLE. The loop hides the controller with GONE, which
        // also counts as not visible, so the next tap shows it again and restamps lastClickTime.
        if (useController) {
            if (playerController.visibility == View.VISIBLE) {
                playerController.visibility = View.INVISIBLE
            } else {
                lastClickTime = SystemClock.uptimeMillis()
                playerController.visibility = View.VISIBLE
            }
        }
    }

    private fun setIntentData(){
        type =intent.extras?.getString("type",null)
        path =intent.extras?.getString("path",null)
        useController = intent.extras?.getBoolean("controller",false) ?: false
    }

    private fun setLayout(){
        titleView.text = GlobalTextHelper.getInstance().getText("bukak_pinetree_title")

        // The icon is swapped to show the action the next tap will perform. Starting playback
        // stamps lastClickTime so the controller stays for another 3 s.
        playBtn.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                if(player.isPlaying){
                    Glide.with(this@BugakVideoActivity).load(R.drawable.bugak_btn_play).into(playBtn)
                    player.pause()
                }else{
                    lastClickTime = SystemClock.uptimeMillis()
                    Glide.with(this@BugakVideoActivity).load(R.drawable.bugak_btn_pause).into(playBtn)
                    player.play()
                }
            }
        })

        // Overrides whatever the "controller" extra set.
        if(type =="VID"){
            useController=true
        }

        // PlayerView's built-in controller is turned off, and the custom layout is used instead.
        // Taps on the video surface, the main layout or the controller layout all toggle it.
        playerView.controllerAutoShow =false
        playerView.useController = false
        playerView.videoSurfaceView?.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                playerControllerShowing()
            }
        })
        mainLayout.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                playerControllerShowing()
            }
        })
        playerController.setOnClickListener(object : OnAvoidMultiClickListener() {
            override fun onAvoidMultiClick(v: View) {
                playerControllerShowing()
            }
        })
    }

    private fun setSlider(){
        slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            // Pausing while dragging stops the loop, which only updates during playback, from
            // moving the slider under the finger.
            override fun onStartTrackingTouch(slider: Slider) {
                Glide.with(this@BugakVideoActivity).load(R.drawable.bugak_btn_play).into(playBtn)
                player.pause()
            }

            override fun onStopTrackingTouch(slider: Slider) {
                lastClickTime = SystemClock.uptimeMillis()
                Glide.with(this@BugakVideoActivity).load(R.drawable.bugak_btn_pause).into(playBtn)
                player.play()
                // Seeks to duration times the slider fraction, for example 0.5 × 120_000 = 60_000
                // ms.
                player.seekTo((player.duration * slider.value).toLong())
            }
        })
        // Fires for user drags and for the loop's own slider updates alike. It shows the time at
        // the slider's fraction, posted to the main looper.
        slider.addOnChangeListener { slider, value, fromUser ->
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post{
                currentTimeText.text = convertTime((player.duration*value).toLong())
            }
        }
    }

    private fun setVideo(){
        playerView.player=player

        var introVideoFilePath: String? =null
        if(type.isNullOrBlank()){
            introVideoFilePath = PlaceArManager.getInstance().getIntroVideoFilePath("BKM")
        }else{
            introVideoFilePath = path
        }

        // With no source, the activity returns the incoming intent as its result and finishes.
        if (introVideoFilePath == null) {
            setResult(RESULT_OK,intent)
            finish()
            return
        }
        val item: MediaItem = MediaItem.fromUri(introVideoFilePath)
        player.setMediaItem(item)
        player.prepare()
        // With repeat off, playback can reach STATE_ENDED, which mainJob checks for.
        player.repeatMode = Player.REPEAT_MODE_OFF
        player.play()
    }

    /**
     * Called just before closing. On API 30 and above it shows the navigation bar again. Below
     * that, the hide and immersive flags are dropped and only the layout flags stay.
     */
    fun disableFullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.setDecorFitsSystemWindows(false)
            val controller=activity.window.insetsController
            controller?.show(WindowInsets.Type.navigationBars())
        }
        else {
            activity.window.decorView.systemUiVisibility=(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    /**
     * On API 30 and above, this hides the status and navigation bars, and a swipe shows them
     * briefly. Older versions use the immersive flag set instead.
     */
    fun enableFullScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller=activity.window.insetsController
            controller?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller?.hide(WindowInsets.Type.systemBars())
        }
        else {
            activity.window.decorView.systemUiVisibility=(View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    //endregion

    //region Override
    override fun finish() {
        super.finish()
        // Applies the same fade transition on exit as on entry.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        setContentView(R.layout.activity_bugak_video)
        enableFullScreen(this)

        // The order matters. setLayout and setVideo read the type and path set here, and mainJob
        // starts last, after the views and player are ready.
        setIntentData()
        setLayout()
        setVideo()
        setSlider()

        mainJob.start()

        // Restores the position saved in onSaveInstanceState, after the media was prepared in
        // setVideo.
        if (savedInstanceState != null) {
            player.seekTo(savedInstanceState.getLong("position"))
        }
    }

    // Back navigation is ignored while the video is shown
    override fun onBackPressed() {
        return
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putLong("position", player.currentPosition)
    }

    override fun onPause() {
        // Pauses when the activity leaves the foreground. onResume restarts playback on every
        // return, even if the user had paused it.
        if (player.isPlaying) {
            player.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (!player.isPlaying) {
            player.play()
        }
    }

    override fun onDestroy() {
        // The loop is cancelled before the player is released, so it does not poll a released
        // player.
        mainJob.cancel()
        player.release()
        super.onDestroy()
    }
    //endregion
}
