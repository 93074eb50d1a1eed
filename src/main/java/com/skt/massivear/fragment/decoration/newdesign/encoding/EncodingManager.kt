/*
 * Runs a video through up to four stages in a fixed order (GPU filter, trim, sound mix, sticker
 * and frame overlay), plus an optional metadata-only pass, and reports progress in a dialog that
 * counts steps. The constructor decides which stages apply and counts them. mainExecute then runs
 * them one after another inside a coroutine: each stage reads data.path and either writes a cache
 * file that becomes the next data.path or, when it is the last step, writes data.outPath. The
 * FFmpeg stages block and return a code kept in rc, while the GPU filter runs asynchronously and
 * reports through flags that the coroutine polls. mainExecute must run before any other method,
 * because it creates progressDialog and mainJob.
 */
package com.skt.massivear.fragment.decoration.newdesign.encoding

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Statistics
import com.arthenica.mobileffmpeg.StatisticsCallback
import com.daasuu.gpuv.composer.FillMode
import com.daasuu.gpuv.composer.GPUMp4Composer
import com.skt.massivear.ffmpeg.FFmpegData
import com.skt.massivear.ffmpeg.dialog.FFmpegProgress
import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.sticker.DrawableSticker
import com.skt.massivear.sticker.Sticker
import com.skt.massivear.sticker.StickerManager
import com.skt.massivear.sticker.TextSticker
import com.skt.massivear.util.GlobalTextHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Holds the state of one encoding run. The flags, step counter and data.path are changed as the
 * run goes and are never reset, so a second mainExecute would start from whatever state the first
 * one left.
 */
class EncodingManager(
    val context: Context,
    val data: FFmpegData,
    val listener: EncodingResultListener
) {
    /**
     * Created in mainExecute; addCurrentStep, encodingFail and the filter callbacks all use it, so
     * they need mainExecute to have run first.
     */
    internal lateinit var progressDialog: FFmpegProgress
	internal val TAG = "!!!EncodingManager!!!"

	/**
	 * One-based stage number shown in the dialog title; addCurrentStep keeps it at or below
	 * totalStep.
	 */
	internal var currentStep = 1
	internal val useFilter: Boolean
	internal val useTrim: Boolean
	internal val useOverlay: Boolean
	internal val useSound: Boolean
	/**
	 * When true, a final stream-copy pass writes data.outPath after the other stages.
	 */
	internal var useMeta: Boolean
	internal var totalStep = 0

	internal var trimVideoPath: String
	internal var soundVideoPath: String
	internal var filterVideoPath: String
	
	/**
	 * These three flags are written by the composer listener and polled every 100 ms by the loop
	 * in mainExecute; filterSwitch marks a finished filter.
	 */
	internal var filterCancel = false
	internal var filterFail = false
	internal var filterSwitch = false
    /**
     * Written inside each child coroutine and read by the parent only after join, so each stage's
     * result is seen before the next decision.
     */
    internal var rc = 0
    internal lateinit var mainJob: Job
    /**
     * Set by a successful trim, which has already re-encoded the video; soundExecute then copies
     * the video stream instead of encoding it again.
     */
    private var opencodecAlready = false
    /**
     * Kept so that cancelling from the dialog can stop a running filter as well as FFmpeg.
     */
    private var gpuComposer: GPUMp4Composer? = null

	init {
		currentStep = 1
		useFilter = (data.videoFilter != null)
		// data.start and data.end are milliseconds (timeConverter reads them that way), so a trim
		// is only run when at least 25 ms is cut from one end. Example: start 0, end 9990,
		// duration 10000 gives 10 < 25, so no trim.
		useTrim = (data.end > 0) && (data.start >= 25 || (data.duration - data.end >= 25))
		useOverlay = (!data.imgPath.isNullOrEmpty()) || (StickerManager.getInstance().size != 0)
		useSound = (data.soundFileSet != null)

		// Each active stage adds one step, so totalStep is 0 to 4 here.
		if (useFilter) totalStep++
		if (useTrim) totalStep++
		if (useOverlay) totalStep++
		if (useSound) totalStep++
		useMeta = (totalStep == 0)
		// With no stage at all, only the metadata pass runs; it is counted as one step so the
		// title reads (1/1).
		if (totalStep == 0) totalStep += 1

		// A filter-only run writes to filterVideoPath, so the metadata pass is what copies the
		// result to data.outPath.
		if (useFilter && totalStep == 1) useMeta = true

		currentStep = 1

		// Fixed file names in the external cache directory hold the intermediate results between
		// stages.
		trimVideoPath = context.externalCacheDir?.absolutePath + "/trim.mp4"
		soundVideoPath = context.externalCacheDir?.absolutePath + "/sound.mp4"
		filterVideoPath = context.externalCacheDir?.absolutePath + "/filter.mp4"
	}

	internal fun addCurrentStep() {
		// The cap keeps the title at the last step. Example: with totalStep 2, the call after the
		// second stage leaves currentStep at 2 instead of showing 3/2.
		if (currentStep + 1 <= totalStep) currentStep++
		progressDialog.resetProgress()
		progressDialog.setTitle(
			(GlobalTextHelper.getInstance().getText("decoration_processing")
				+ " (" + currentStep + "/" + totalStep + ")")
		)
	}

	internal fun scanSaveFile(context: Context, outPath: String) {
		MediaScannerConnection.scanFile(context, arrayOf(outPath), null, null)
	}

    /**
     * Turns milliseconds into the HH:MM:SS.mmm form FFmpeg accepts. Example: 3723456 gives
     * 01:02:03.456.
     */
    private fun timeConverter(rawLong: Long): String = String.format(
        "%02d:%02d:%02d.%03d",
        rawLong / 1000 / 60 / 60,
        rawLong / 1000 / 60 % 60,
        rawLong / 1000 % 60,
		rawLong % 1000
	).apply { Log.d(TAG, "rawLong : " + rawLong) }

	/**
	 * Called from inside mainJob; every caller returns right after it, so the cancel only ends the
	 * remaining work of the current run.
	 */
	fun encodingFail() {
		listener.onFail()
		progressDialog.dismiss()

		mainJob.cancel()
	}

	/**
	 * start returns at once, and the result only reaches mainExecute through filterSwitch,
	 * filterCancel and filterFail.
	 */
	fun filterExecute(outPath: String) {
		GPUMp4Composer(data.path, outPath).also { gpuComposer = it }
			.filter(data.videoFilter)
			.fillMode(FillMode.PRESERVE_ASPECT_FIT)
			.listener(object : GPUMp4Composer.Listener {
				override fun onProgress(progress: Double) {
					Log.d(TAG, "progress : " + progress)
					// The composer reports a fraction; 0.42 becomes 42 on the dialog.
					progressDialog.setProgress((progress * 100).toInt())
				}

				override fun onCompleted() {
					filterSwitch = true
					Log.d(TAG, "onCompleted")
					scanSaveFile(context, outPath)
				}

				override fun onCanceled() {
					Log.d(TAG, "onCanceled")
					filterCancel = true
				}

				override fun onFailed(exception: Exception) {
					Log.d(TAG, "변환실패 : $exception")
					filterFail = true
				}
			}).start()
	}

    fun mainExecute() {
		Log.d(
			TAG, "-------------------------\n"
					+ "filter : " + useFilter + "\n"
					+ "trim : " + useTrim + "\n"
					+ "overlay : " + useOverlay + "\n"
					+ "sound : " + useSound
		)

		// FFmpeg statistics time divided by the full duration gives the fraction done. Example:
		// 5000 ms of 20000 ms gives 0.25, shown as 25. The callback is cleared again in
		// invokeOnCompletion.
		Config.enableStatisticsCallback(object : StatisticsCallback {
			override fun apply(stats: Statistics) {
				val ffmpegProgress: Double = stats.time * 1.0 / data.duration

				Log.d(TAG, String.format("ffmpegProgress: $ffmpegProgress"))
				progressDialog.setProgress((ffmpegProgress * 100).toInt())
			}
		})

		progressDialog = FFmpegProgress.newInstance(
			GlobalTextHelper.getInstance().getText("decoration_processing")
				+ " (" + currentStep + "/" + totalStep + ")"
		)
		// The dialog appears before the coroutine starts, so the first stage already has a
		// progress target.
		progressDialog.show(FragmentHelper.getSupportFragmentManager(), progressDialog.tag)
		progressDialog.setDialogListener(object : FFmpegProgress.DialogListener {
			// User cancel stops whichever engine is running, cancels the job and reports onCancel.
			override fun finish() {
				FFmpeg.cancel()
				gpuComposer?.cancel()
				mainJob.cancel()
				listener.onCancel()
			}
		})

        // Each stage runs in a child launch that is joined at once, so the stages run strictly one
        // after another on the Default dispatcher.
        mainJob = CoroutineScope(Dispatchers.Default).launch {
            var outPath: String

            if (useFilter) {
				outPath = filterVideoPath
				filterExecute(outPath)
				// 필터 변환이 끝날 때까지 100ms 간격으로 대기
				loop@ while (true) {
					if (filterSwitch) {
						scanSaveFile(context, outPath)
						addCurrentStep()
						// The filtered file becomes the input of every later stage.
						data.path = outPath

						break@loop
					}
					delay(100)
					if (filterCancel) {
						progressDialog.dismiss()
						listener.onCancel()
						mainJob.cancel()

						return@launch
					}
					if (filterFail) {
						encodingFail()

						return@launch
					}
				}
			}

			if (useTrim) {
				// Trim writes data.outPath only when it is the last step. Example: with trim and
				// sound, totalStep is 2, trim at step 1 writes trimVideoPath, and sound at step 2
				// writes data.outPath.
				outPath = if (currentStep == totalStep) data.outPath else trimVideoPath

				launch {
                    rc = trimExecute(outPath)
                }.join()

                Log.d(TAG, "rc : $rc")
                if (rc != 0) {
                    encodingFail()

                    return@launch
                }

				// data.path is only redirected when a later stage still needs the trimmed file as
				// input.
				if (currentStep < totalStep) data.path = trimVideoPath
				addCurrentStep()
			}

			if (useSound) {
				// Same rule as trim: an intermediate file unless this is the last step.
				outPath = if (currentStep < totalStep) soundVideoPath else data.outPath
				launch {
                    rc = soundExecute(outPath)
                }.join()

                if (rc != 0) {
                    encodingFail()

                    return@launch
                }

                scanSaveFile(context, outPath)

				if (currentStep < totalStep) data.path = soundVideoPath
				addCurrentStep()
			}

			// Overlay is the last of the four stages whenever it runs, and overlayExecute always
			// writes data.outPath.
			if (useOverlay) {
				launch {
					rc = overlayExecute()
				}.join()

				if (rc != 0) {
					encodingFail()

					return@launch
				}

				addCurrentStep()
			}

			// Without the metadata pass, the last stage has already written data.outPath, so the
			// run ends here.
			if (!useMeta) {
				progressDialog.dismissAllowingStateLoss()
				listener.onSuccess()

				return@launch
			}

            launch {
                rc = metadataExecute()
            }.join()

            if (rc != 0) {
                encodingFail()

                return@launch
            }

            progressDialog.dismissAllowingStateLoss()
			listener.onSuccess()
        }
        // Runs however the job ends (success, failure or cancel), so later FFmpeg use in the app
        // gets no stale progress updates.
        mainJob.invokeOnCompletion { Config.enableStatisticsCallback(null) }
    }

	fun metadataExecute(): Int {
		// Copies both streams without re-encoding and only adds the genre tag, writing from the
		// current data.path to data.outPath.
		val cmd: String = "-y -i '${data.path}' -metadata genre='${data.nodeInfo}' -c:v copy -c:a copy ${data.outPath}"
		Log.d(TAG, "cmd : $cmd")
		val rc: Int = FFmpeg.execute(cmd)

		if (rc == Config.RETURN_CODE_SUCCESS) {
			Log.d(TAG, "meta success")
		} else Log.d(TAG, "meta fail")

		return rc
	}

    fun overlayExecute() : Int {
        var rc: Int = 0
        // imgPath only marks whether a frame is used; the frame image itself is read from the
        // cache path built below.
        val isFrame: Boolean = !(data.imgPath.isNullOrEmpty())

        val list: MutableList<String> = ArrayList()

        list.add("-y")

        // 첫 비디오
        list.add("-i")
        list.add("'${data.path}'")

        // list2 holds the stickers first and then the frame. Item i of list2 is FFmpeg input i+1,
        // because input 0 is the video.
        val stickers = StickerManager.getInstance().stickers
        val list2: MutableList<Any> = ArrayList()
        for (sticker in stickers) {
            list2.add(sticker)
        }
        if (isFrame) {
            list2.add(data.imgPath)
        }
        val size: Int = list2.size

        // 이후 비디오
        for (i in 0..(size - 1)) {
            // 스티커나 프레임
            if (list2[i] is Sticker) {    // Sticker 계열
                val temp = list2[i]

                if (temp is DrawableSticker) {
                    val temp2: DrawableSticker = temp

                    if (temp2.isGif) {    // Gif 스티커
                        // -ignore_loop 0 makes the GIF loop endlessly, which is why GIF overlays
                        // below use shortest=1 so the video's length still ends the output.
                        list.add("-ignore_loop 0" + " -i")

						list.add("${context.cacheDir.absolutePath}/${temp2.stickerInfo.fileName}")
                    } else if (!temp2.isGif) {    // Common 스티커
                        list.add("-i")

						list.add("${context.cacheDir.absolutePath}/${temp2.stickerInfo.fileName}")
                    }
                } else if (temp is TextSticker) {
                    list.add("-i")

					list.add("${context.cacheDir.absolutePath}/${temp.stickerInfo.fileName}")
                }
            } else if (list2[i] is String) {
                list.add("-i")

				list.add("${context.cacheDir.absolutePath}${FFmpegData.FRAME_NAME}")
            } else {    // VE
                // Any other item is read as the effect file, looped with -stream_loop -1 and
                // decoded with the VP9 decoder.
                list.add("-stream_loop -1 -c:v libvpx-vp9 -i")

				list.add("${context.cacheDir.absolutePath}${FFmpegData.EFFECT_NAME}")
            }
        }

        list.add("-metadata genre='${data.nodeInfo}'")

        list.add("-filter_complex")
        var command: String = ""
		// Double quotes keep the whole filter graph as one argument when the command string is
		// split.
		command += "\"" // 필터 시작 부분

        // 필터로 스케일, 회전 처리
        for (i in 0..(size - 1)) {
            // First pass: gives each input i+1 a label s(i+1), scaling and rotating GIFs and
            // passing the other inputs through unchanged.
            if (list2[i] is Sticker) {
                val temp = list2[i]

                if (temp is DrawableSticker) {
                    val temp2: DrawableSticker = temp

                    if (temp2.isGif) {
                        // Locale.US keeps a dot as the decimal separator, which the filter syntax
                        // needs whatever the device language.
                        val width: String = String.format(Locale.US, "%.2f", temp2.stickerInfo.width)
                        val height: String = String.format(Locale.US, "%.2f", temp2.stickerInfo.height)
                        val tiltDegree: String = String.format(Locale.US, "%.2f", temp2.stickerInfo.angle)

                        if (temp2.stickerInfo.angle == 0F) {
                            command += "[" + (i + 1) + "]scale=" + width + ":" + height + "[s" + (i + 1) + "];"
                        } else {
                            // The angle in degrees is turned into radians. ow and oh use roth so
                            // the rotated box is not clipped, and c=none leaves the uncovered
                            // corners transparent.
                            command += "[" + (i + 1) + "]scale=" + width + ":" + height + ",setsar=1,rotate=" + tiltDegree + "*PI/180:c=none:"
                            command += "ow=roth(" + tiltDegree + "*PI/180):oh=roth(" + tiltDegree + "*PI/180)[s" + (i + 1) + "];"
                        }
                    } else if (!temp2.isGif) {
                        command += "[" + (i + 1) + "]rotate=0[s" + (i + 1) + "];"
                    }
                } else if (temp is TextSticker) {
                    command += "[" + (i + 1) + "]rotate=0[s" + (i + 1) + "];"
                }
            } else if (list2[i] is String) {
                command += "[" + (i + 1) + "]rotate=0[s" + (i + 1) + "];"
            } else {
                // -1 keeps the effect's aspect ratio while matching the video height.
                command += "[" + (i + 1) + "]scale=-1:" + data.height + "[s" + (i + 1) + "];"
            }
        }

        // Second pass chains the overlays: the first starts from [0], each later one from the
        // previous out label, and the last one writes [out]. Example with two items:
        // [0][s1]overlay=...[out1];[out1][s2]overlay=...[out].
        for (i in 0..(size - 1)) {
            if (list2[i] is Sticker) {
                val temp = list2[i]
                val sticker: Sticker = temp as Sticker

                Log.d(TAG, "스티커의 개수 : " + stickers.size)

                var timeCommand: String = ""
                // A negative start time means the sticker is shown for the whole video; otherwise
                // enable limits it to the start and end seconds, written with three decimals.
                if (sticker.stickerInfo.startTime >= 0) {
                    val startTimeStr = String.format(Locale.US, "%.3f", sticker.stickerInfo.startTime)
                    val endTimeStr = String.format(Locale.US, "%.3f", sticker.stickerInfo.endTime)
                    timeCommand = ":enable='between(t," + startTimeStr + "," + endTimeStr + ")'"
                }

                if (temp is DrawableSticker) {
                    val temp2: DrawableSticker = temp

                    if (temp2.isGif) {    // Gif 스티커
                        Log.d(TAG, "x : " + sticker.stickerInfo.pointX)
                        Log.d(TAG, "y : " + sticker.stickerInfo.pointY)
                        // Only GIF stickers are placed at their own point; the other stickers and
                        // the frame are overlaid at 0:0.
                        val startX: String = String.format(Locale.US, "%.2f", sticker.stickerInfo.pointX)
                        val startY: String = String.format(Locale.US, "%.2f", sticker.stickerInfo.pointY)

                        if (i == list2.size - 1) {    // 마지막 오버레이 명령
                            if (i == 0)    // 오버레이가 하나만 있을 경우
                                command += "[0][s" + (i + 1) + "]overlay=" + startX + ":" + startY + ":shortest=1" + timeCommand + "[out]"
                            else    // 오버레이가 두개 이상인 경우의 마지막 오버레이 명령
                                command += "[out" + i + "][s" + (i + 1) + "]overlay=" + startX + ":" + startY + ":shortest=1" + timeCommand + "[out]"
                        } else {    // 마지막 오버레이가 아닌 경우의 명령
                            if (i == 0)    // 오버레이가 두개 이상 있는 경우의 첫번째 오버레이 명령
                                command += "[0][s" + (i + 1) + "]overlay=" + startX + ":" + startY + ":shortest=1" + timeCommand + "[out" + (i + 1) + "];"
                            else    // 오버레이가 두개 이상 있는 경우의 첫번째 이후 오버레이 명령
                                command += "[out" + (i) + "][s" + (i + 1) + "]overlay=" + startX + ":" + startY + ":shortest=1" + timeCommand + "[out" + (i + 1) + "];"
                        }
                    } else if (!temp2.isGif) {    // Common 스티커
                        if (i == list2.size - 1) {    // 마지막 오버레이 명령
                            if (i == 0)    // 오버레이가 하나만 있을 경우
                                command += "[0][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out]"
                            else    // 오버레이가 두개 이상인 경우의 마지막 오버레이 명령
                                command += "[out" + i + "][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out]"
                        } else {    // 마지막 오버레이가 아닌 경우의 명령
                            if (i == 0)    // 오버레이가 두개 이상 있는 경우의 첫번째 오버레이 명령
                                command += "[0][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out" + (i + 1) + "];"
                            else    // 오버레이가 두개 이상 있는 경우의 첫번째 이후 오버레이 명령
                                command += "[out" + (i) + "][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out" + (i + 1) + "];"
                        }
                    }
                } else if (temp is TextSticker) {
                    if (i == list2.size - 1) {    // 마지막 오버레이 명령
                        if (i == 0)    // 오버레이가 하나만 있을 경우
                            command += "[0][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out]"
                        else    // 오버레이가 두개 이상인 경우의 마지막 오버레이 명령
                            command += "[out" + i + "][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out]"
                    } else {    // 마지막 오버레이가 아닌 경우의 명령
                        if (i == 0)    // 오버레이가 두개 이상 있는 경우의 첫번째 오버레이 명령
                            command += "[0][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out" + (i + 1) + "];"
                        else    // 오버레이가 두개 이상 있는 경우의 첫번째 이후 오버레이 명령
                            command += "[out" + (i) + "][s" + (i + 1) + "]overlay=0:0" + timeCommand + "[out" + (i + 1) + "];"
                    }
                }
            } else if (list2[i] is String) {
                val str = list2[i] as String

                if (!str.endsWith(".acv")) {
                    if (i == list2.size - 1) {    // 마지막 오버레이 명령
                        if (i == 0)    // 오버레이가 하나만 있을 경우
                            command += "[0][s" + (i + 1) + "]overlay=0:0[out]"
                        else    // 오버레이가 두개 이상인 경우의 마지막 오버레이 명령
                            command += "[out" + i + "][s" + (i + 1) + "]overlay=0:0[out]"
                    } else {    // 마지막 오버레이가 아닌 경우의 명령
                        if (i == 0)    // 오버레이가 두개 이상 있는 경우의 첫번째 오버레이 명령
                            command += "[0][s" + (i + 1) + "]overlay=0:0[out" + (i + 1) + "];"
                        else    // 오버레이가 두개 이상 있는 경우의 첫번째 이후 오버레이 명령
                            command += "[out" + (i) + "][s" + (i + 1) + "]overlay=0:0[out" + (i + 1) + "];"
                    }
                }
            } else {    // VE 이펙트
                // 이펙트 오버레이는 중앙 정렬이므로 따로 처리
                if (i == list2.size - 1) {    // 마지막 오버레이 명령
                    // Effects are centred by offsetting half the size difference between the video
                    // and the overlay.
                    if (i == 0)    // 오버레이가 하나만 있을 경우
                        command += "[0][s" + (i + 1) + "]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out]"
                    else    // 오버레이가 두개 이상인 경우의 마지막 오버레이 명령
                        command += "[out" + i + "][s" + (i + 1) + "]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out]"
                } else {    // 마지막 오버레이가 아닌 경우의 명령
                    if (i == 0)    // 오버레이가 두개 이상 있는 경우의 첫번째 오버레이 명령
                        command += "[0][s" + (i + 1) + "]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out" + (i + 1) + "];"
                    else    // 오버레이가 두개 이상 있는 경우의 첫번째 이후 오버레이 명령
                        command += "[out" + (i) + "][s" + (i + 1) + "]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out" + (i + 1) + "];"
                }
            }
        }

        command += "\"" // 필터 종료 부분
        list.add(command)

		// Takes the video from the filter graph and the audio straight from input 0, copying the
		// audio and encoding the video with openh264 at the configured bitrate limits.
		list.add(
			"-map [out]"
				+ " -map 0:a"
				+ " -b:v " + data.bitrateData.bitrate
				+ " -minrate " + data.bitrateData.minrate
				+ " -maxrate " + data.bitrateData.maxrate
				+ " -bufsize " + data.bitrateData.bufsize
				+ " -c:v libopenh264 -c:a copy"
				+ " " + data.outPath
		)

        // 다 추가했으면 커멘드로 합쳐서
        val complexCommand = StringBuffer()
        // The pieces are joined with spaces, and each piece may itself hold several options, such
        // as "-ignore_loop 0 -i".
        for (result in list) complexCommand.append(result + " ")
        val cmdStr = complexCommand.toString()

        Log.d(TAG, "cmd : $complexCommand")
        rc = FFmpeg.execute(cmdStr)

        if (rc == Config.RETURN_CODE_SUCCESS) {
            Log.d(TAG, "exe success")
            scanSaveFile(context, data.outPath)
        } else Log.d(TAG, "exe fail")

        return rc
    }

    fun soundExecute(outPath: String) : Int {
        val videoVolume: Float = data.videoVolume
        val soundVolume: Float = data.soundFileSet.soundVolume
        // A volume filter is only added when either track differs from the unchanged level 1.
        val volumeOption: Boolean = (videoVolume != 1F || soundVolume != 1F)

		Log.d(TAG, "videoVolume : $videoVolume, soundVolume : $soundVolume")

		// After a trim the video stream is copied; otherwise this is the first encode, and it uses
		// the bitrate settings.
		val bitrate: String = if (opencodecAlready) {
			"-c:v copy"
		} else {
			("-b:v ${data.bitrateData.bitrate}"
				+ " -minrate ${data.bitrateData.minrate}"
				+ " -maxrate ${data.bitrateData.maxrate}"
				+ " -bufsize ${data.bitrateData.bufsize}"
				+ " -c:v libopenh264")
		}

		// Videos shorter than 61000 ms get the original and added audio merged into two channels;
		// apad pads both and -shortest cuts at the video's end. Longer videos have their audio
		// replaced by the sound file. Example: 60000 ms mixes, 61000 ms replaces.
		val command: String = if (61000 > data.duration) {
			if (volumeOption)
				"-i '${data.path}' -i \"${data.soundFileSet.filePath}\" -filter_complex '[0:a]volume=" + String.format(Locale.US, "%.2f", videoVolume) + ",apad[a0];[1:a]volume=" + String.format(Locale.US, "%.2f", soundVolume) + ",apad[a1];[a0][a1]amerge=inputs=2[a]' -map 0:v -map [a] -metadata genre='${data.nodeInfo}' ${bitrate} -ac 2 -shortest -y $outPath"
			else
				"-i '${data.path}' -i \"${data.soundFileSet.filePath}\" -filter_complex '[0:a][1:a]amerge=inputs=2[a]' -map 0:v -map [a] -metadata genre='${data.nodeInfo}' ${bitrate} -ac 2 -shortest -y $outPath"
		} else
			"-i '${data.path}' -i \"${data.soundFileSet.filePath}\" -map 0:v -map 1:a -metadata genre='${data.nodeInfo}' ${bitrate} -y $outPath"

		Log.d(TAG, "cmd : $command")

        return FFmpeg.execute(command)
	}

    fun trimExecute(outPath: String) : Int {
        var rc: Int = 0

        // 자르기 정보 Display
        Log.d(TAG, "시작시간 : " + timeConverter(data.start))
        Log.d(TAG, "끝시간 : " + timeConverter(data.end))

        // -ss and -to come before -i, so the source is seeked directly to the start time. Video is
        // re-encoded with openh264 and audio with AAC.
        val command: String = ("-y -ss ${timeConverter(data.start)} -to ${timeConverter(data.end)} -i '${data.path}' -metadata genre='${data.nodeInfo}'"
				+ " -b:v ${data.bitrateData.bitrate}"
				+ " -minrate ${data.bitrateData.minrate}"
				+ " -maxrate ${data.bitrateData.maxrate}"
				+ " -bufsize ${data.bitrateData.bufsize}"
				+ " -c:v libopenh264 -c:a aac "
				+ " $outPath")

        Log.d(TAG, "cmd : $command")
        rc = FFmpeg.execute(command)

        if (rc == Config.RETURN_CODE_SUCCESS) {
            Log.d(TAG, "trim complete : $outPath")
			scanSaveFile(context, outPath)

            // 이후 사운드 합성에서는 비디오를 다시 인코딩하지 않음
            opencodecAlready = true
        } else Log.d(TAG, "trim fail : $outPath")

        return rc
    }

    /**
     * onSuccess follows the last stage, onCancel follows a dialog or filter cancel, and onFail
     * comes from encodingFail.
     */
    interface EncodingResultListener {
        fun onSuccess()
        fun onCancel()
        fun onFail()
    }
}
