/*
 * Builds the controller's recording listener. When recording starts, it switches the UI into
 * record mode, starts the progress display and moves the base fragment to item 1. On success,
 * unless the recording was cancelled, it probes the saved clip's duration. Clips longer than 20
 * seconds are first trimmed to a new file, and the clip is then handed to lateEditing. UI work is
 * posted to the activity's UI thread, while the FFprobe and FFmpeg callbacks arrive
 * asynchronously.
 */
package com.skt.massivear.fragment.bugak.contents

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeKit
import com.arthenica.ffmpegkit.Signal
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.unity.OnRecordingListener

internal fun BugakContentsController.createRecordingListener(): OnRecordingListener = object : OnRecordingListener {

    override fun onStart() {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread {
            setRecordMode(true)

            // 녹화 시작
            startRecordProgress()

            if (FragmentHelper.getBaseFragment().getCurrentItem() != 1) {
                FragmentHelper.getBaseFragment().setCurrentItem(1)
            }
        }

        // This is set outside the posted block, so it can change before the UI updates above have
        // run.
        isRecording = true
    }

    override fun onSuccess(path: String) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread {
            setRecordMode(false)

            if (!isCancel) {

                FFprobeKit.getMediaInformationAsync(path) { session ->
                MessagingUnityPlayerActivity.getInstance().runOnUiThread {
                // A missing or unparsable duration becomes 0.0, which skips trimming.
                val duration = session.mediaInformation?.duration?.toDoubleOrNull() ?: 0.0

                // 20초를 넘는 영상은 앞 20초만 잘라낸다
                if (duration > 20) {

                    // This stream-copies the first 20 seconds without re-encoding. For example,
                    // clip.mp4 is written to clip_cut.mp4, and -y overwrites any existing file.
                    val ffmpegCommand = "-y -to 00:00:20 -i $path -c copy ${path.replace(".mp4", "_cut.mp4")}"
                    FFmpegKitConfig.ignoreSignal(Signal.SIGXCPU)
                    FFmpegKit.executeAsync(ffmpegCommand) {
                        MessagingUnityPlayerActivity.getInstance().hideProgress()
                        lateEditing(path.replace(".mp4", "_cut.mp4"))
                    }

                } else {
                    MessagingUnityPlayerActivity.getInstance().hideProgress()
                    lateEditing(path)
                }
                }
                }
            } else {
                // A cancelled recording only hides the progress indicator and is not edited.
                MessagingUnityPlayerActivity.getInstance().hideProgress()
            }
        }
    }

    override fun onCancel() {
        cancelByUnity = true
    }

    override fun onFail() {
    }

}
