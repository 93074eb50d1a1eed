/*
 * Turns the video described by FFmpegData into a finished file through a chain of optional steps
 * run on one background coroutine: a GPU filter pass, an FFmpeg trim, a soundtrack replacement,
 * and then either an overlay encode or a metadata-only copy. Each step writes a cache file and
 * stores its path in data.path, so the next step reads the previous step's output, and the last
 * step writes data.outPath. One FFmpegProgress dialog shows per-step progress fed by the FFmpeg
 * statistics callback or the GPU composer, and its title counts steps through currentStep and
 * totalStep. progressDialog and mainJob are lateinit and assigned only in mainExecute, so the step
 * methods rely on it having run first.
 */
package com.skt.massivear.ffmpeg

import android.content.Context
import android.media.MediaScannerConnection
import android.util.Log
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.Statistics
import com.arthenica.mobileffmpeg.StatisticsCallback
import com.daasuu.gpuv.composer.FillMode
import com.daasuu.gpuv.composer.GPUMp4Composer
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
 * Holds the state of one encoding run; context supplies cache directories and media scanning, and
 * resultListener receives the pipeline's outcome.
 */
class FFmpegManager(
    val context: Context, val data: FFmpegData,
    val resultListener:
    OnVideoEncodingResultListener ) {

    /**
     * Last FFmpeg command joined with spaces, kept only for logging; the argument arrays passed to
     * FFmpeg.execute are what actually run.
     */
    private lateinit var cmd: String
    lateinit var progressDialog: FFmpegProgress
    val TAG = "!!!FFmpegManager!!!"
    var currentStep = 1
    var totalStep = 0
    /**
     * The coroutine that runs the whole pipeline; the dialog's finish callback and a failing sound
     * step cancel it.
     */
    private lateinit var mainJob: Job
    /**
     * Kept so closing the dialog can stop a GPU filter pass that is still running.
     */
    private var filterComposer: GPUMp4Composer? = null
    /**
     * Set by the filter step's success callback; the main coroutine polls it, because the composer
     * reports completion through callbacks instead of returning.
     */
    var filterSwitch = false
    /**
     * Set when the filter fails or is cancelled, so the polling loop ends the pipeline instead of
     * waiting for a success that never comes.
     */
    var filterFail = false
    /**
     * Output of the trim step: the final data.outPath when trimming is the only work, otherwise
     * the trim cache file.
     */
    var outPath: String? = null

    /**
     * Advances the step shown in the title but never past totalStep; with totalStep 2 and
     * currentStep 2 a further call leaves it at 2. The filter pass is not counted in totalStep, so
     * this cap keeps the title from passing the total.
     */
    fun addCurrentStep() {
        if ( currentStep+1 <= totalStep ) {
            currentStep++
        }
    }

    /**
     * Asks the media scanner to index the written file; the completion callback ignores its
     * result.
     */
    fun scanSaveFile( context: Context, outPath: String ) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(outPath), null
        ) { _, _ -> }
    }

    /**
     * Outcome of a single step; onCannel is the cancellation case, which the wrappers in
     * mainExecute either treat as failure or ignore.
     */
    interface FFmpegCallBack {
        fun onSuccess()
        fun onFail()
        fun onCannel()
    }

    /**
     * Formats milliseconds as HH:MM:SS.mmm for FFmpeg's -ss and -to. Example: 3723456 gives
     * totalSecond 3723 and ms 456, then second 3, totalMinute 62, minute 2, hour 1, so
     * "01:02:03.456". Hours are not wrapped, so 100 hours prints as 100.
     */
    private fun timeConverter( rawLong: Long ):String {
        Log.d(TAG, "rawLong : ${rawLong}")
        val totalSecond:Long = rawLong/1000
        val ms = rawLong%1000
        val second:Long = totalSecond%60
        val totalMinute:Long = totalSecond/60
        val minute = totalMinute%60
        val hour = totalMinute/60

        return String.format("%02d:%02d:%02d.%03d", hour, minute, second, ms )
    }

    /**
     * Runs the GPU filter pass from data.path into outPath asynchronously: start returns at once
     * and the outcome arrives on the composer listener, so the caller must wait for it. The frame
     * is fitted without changing its aspect ratio.
     */
    fun filterExecute( outPath:String, listener: FFmpegCallBack) {
        filterComposer = GPUMp4Composer(data.path, outPath)
        filterComposer!!
            .fillMode(FillMode.PRESERVE_ASPECT_FIT)
            .listener(object : GPUMp4Composer.Listener {
                override fun onProgress(progress: Double) {
                    Log.d(TAG,"progress : ${progress}")
                    // Progress is treated as a fraction, so 0.42 shows as 42 in the dialog.
                    progressDialog.setProgress( (progress * 100).toInt() )
                }

                override fun onCompleted() {
                    Log.d(TAG,"필터 변환 끝!!!")

                    scanSaveFile( context, outPath )

                    listener.onSuccess()
                }

                override fun onCanceled() {
                    Log.d(TAG,"필터 변환 취소")

                    listener.onCannel()
                }

                override fun onFailed(exception: Exception?) {
                    Log.d(TAG,"변환실패 : ${exception}")

                    progressDialog.dismiss()

                    listener.onFail()
                }
            })
            .start()
    }


    /**
     * Counts the steps that will run, opens the progress dialog and launches the pipeline
     * coroutine; it returns at once and reports only through resultListener.
     */
    fun mainExecute() {
        // True when a frame image, any sticker or the effect must be overlaid; this picks
        // overlayExecute over metadataExecute at the end and decides whether the trim output is
        // final.
        val withSticker = data.imgPath.isNullOrEmpty() == false || StickerManager.getInstance()
            .size != 0 || EncodingOption.getInstance().isEffect
        totalStep = 0
        currentStep = 1

        Log.d(TAG,"ffmpegData : ${data.toString()}")
        Log.d(TAG,"encodingType : ${EncodingOption.getInstance().toString()}")

        // totalStep counts trim, overlay and sound, so trim plus a sound file gives 2. The filter
        // pass and the final metadata copy are not counted, so a run with none of these still
        // shows 1.
        if ( EncodingOption.getInstance().isTrim ) {
            totalStep++
        }

        if ( withSticker )
            totalStep++

        if ( data.soundFileSet.filePath != null )
            totalStep++

        if ( totalStep == 0 )
            totalStep = 1

        // Fixed cache file names, so each run overwrites the previous run's intermediates; the
        // trim and sound commands pass -y so FFmpeg overwrites without prompting.
        val trimPath = "${context.externalCacheDir?.absolutePath}/trim.mp4"
        val soundTrimPath = "${context.externalCacheDir?.absolutePath}/sound.mp4"
        val filterPath = "${context.externalCacheDir?.absolutePath}/filter.mp4"

        // Progress for every FFmpeg step is elapsed time over data.duration, e.g. time 5000 with
        // duration 20000 gives 0.25 and shows 25. The callback is set on the library's static
        // Config, so it is cleared when mainJob completes.
        Config.enableStatisticsCallback(object : StatisticsCallback {
            override fun apply(newData: Statistics) {
                val progress = newData.time * 1.0 / data.duration
                String.format("ffmpegProgress: $progress")

                progressDialog.setProgress((progress * 100).toInt())
            }
        })

        // Title is the localized label plus (currentStep/totalStep), e.g. (1/3) at the start of a
        // three-step run.
        progressDialog = FFmpegProgress.newInstance("${GlobalTextHelper.getInstance().getText("decoration_processing")} (${currentStep}/$totalStep)")
        progressDialog.show( FragmentHelper.getSupportFragmentManager(), progressDialog.tag )
        // Closing the dialog stops whichever stage is active: a running FFmpeg command, the GPU
        // composer and the coroutine itself.
        progressDialog.setDialogListener(object : FFmpegProgress.DialogListener {
            override fun finish() {
                FFmpeg.cancel()
                filterComposer?.cancel()
                mainJob.cancel()
            }
        })

        // Runs on Dispatchers.Default so the blocking FFmpeg.execute calls stay off the main
        // thread; the dialog and resultListener calls in this block are made from this background
        // thread.
        mainJob = CoroutineScope(Dispatchers.Default).launch {
            // Clears the statistics callback whether the job ends normally, fails or is cancelled,
            // so later FFmpeg runs no longer update this dialog.
            coroutineContext[Job]?.invokeOnCompletion { Config.enableStatisticsCallback(null) }
            // With a filter set, its output in filterPath becomes data.path for every later step.
            if ( data.videoFilter != null ) { //필터기능 실행
                filterExecute( filterPath, object : FFmpegCallBack {
                    override fun onSuccess() {
                        Log.d(TAG,"필터성공!!!")
                        scanSaveFile( context, filterPath )
                        progressDialog.resetProgress()
                        addCurrentStep()
                        progressDialog.setTitle("${GlobalTextHelper.getInstance().getText("decoration_processing")} (${currentStep}/$totalStep)")
                        data.path = filterPath
                        filterSwitch = true
                    }

                    override fun onFail() {
                        progressDialog.dismiss()
                        resultListener.onFail()
                        filterFail = true
                    }

                    override fun onCannel() {
                        resultListener.onFail()
                        filterFail = true
                    }
                })

                // Polls every 100 ms until the composer reports success; failure or cancel sets
                // filterFail and ends the coroutine. delay is cancellable, so cancelling mainJob
                // also leaves this loop.
                while ( filterSwitch == false ) {
                    delay(100)
                    if ( filterFail ) {
                        return@launch
                    }
                }

            }

            if ( EncodingOption.getInstance().isTrim ) { //트림기능 실행
                // When nothing follows the trim, it writes straight to the final output and the
                // pipeline ends right after it.
                if ( !withSticker && data.soundFileSet.filePath==null  ) { //트림만 할 경우
                    outPath = data.outPath
                } else { //트림 후에도 다른 기능이 실행 될 경우
                    outPath = trimPath
                }
                // Any value other than 0 counts as failure, including this initial value if the
                // child job never assigns a result.
                var trimResult = 255
                // Runs in a child job that is joined, so the trim finishes before the pipeline
                // continues; cancelling mainJob cancels this child too.
                val trimJob = launch {
                    trimResult = trimExecute( context, data, outPath!! )
                }
                trimJob.join()
                if ( trimResult != 0 ) {
                    progressDialog.dismiss()
                    resultListener.onFail()
                    return@launch
                }

                progressDialog.resetProgress()
                addCurrentStep()
                progressDialog.setTitle("${GlobalTextHelper.getInstance().getText("decoration_processing")} (${currentStep}/$totalStep)")

                if ( !withSticker && data.soundFileSet.filePath==null  ) { //트림을 마지막으로 프로세스 끝
                    progressDialog.dismiss()
                    resultListener.onSuccess()
                    return@launch
                }



                // The trimmed file becomes the input for the sound and overlay steps.
                data.path = outPath
            }

            // Replaces the audio track; soundExecute returns nothing, so on failure it reports to
            // resultListener and cancels mainJob itself.
            if ( data.soundFileSet.filePath != null ) {
                val soundJob = launch {
                    soundExecute( soundTrimPath )
                }
                soundJob.join()

                Log.d(TAG,"sound 완료!!!")
                // The next step reads the file that carries the new soundtrack.
                data.path = soundTrimPath

                progressDialog.resetProgress()
                addCurrentStep()
                progressDialog.setTitle("${GlobalTextHelper.getInstance().getText("decoration_processing")} (${currentStep}/$totalStep)")
            }


            // Advances the title for the final step; with only stickers totalStep is 1, so the cap
            // keeps the title at (1/1).
            progressDialog.resetProgress()
            addCurrentStep()
            progressDialog.setTitle("${GlobalTextHelper.getInstance().getText("decoration_processing")} (${currentStep}/$totalStep)")

            // The overlay encode writes data.outPath with the genre tag itself, so the
            // metadata-only copy runs only when nothing is overlaid.
            if ( withSticker ) {
                overlayExecute( listener = object: FFmpegCallBack{
                    override fun onSuccess() {
                        Log.d(TAG, "인코딩 완료 다이얼로그 없애야함")
                        // dismissAllowingStateLoss avoids an exception if the host activity has
                        // already saved its state.
                        progressDialog.dismissAllowingStateLoss()
                        resultListener.onSuccess()
                    }

                    override fun onFail() {
                        progressDialog.dismiss()
                        resultListener.onFail()
                    }

                    override fun onCannel() {
                    }
                })
            } else {
                // Even when no earlier step ran, this copy writes data.outPath from data.path, so
                // on success the caller finds a file at the output path.
                metadataExecute(object : FFmpegCallBack {
                    override fun onSuccess() {
                        progressDialog.dismiss()
                        resultListener.onSuccess()
                    }

                    override fun onFail() {
                        progressDialog.dismiss()
                        resultListener.onFail()
                    }

                    override fun onCannel() {
                    }

                })
            }
        }
    }


    /**
     * Stream-copies video and audio from data.path to data.outPath and adds only the genre tag
     * from data.nodeInfo, so nothing is re-encoded. FFmpeg.execute blocks and returns 0 on
     * success.
     */
    fun metadataExecute(resultListener: FFmpegCallBack) {
        val args = arrayOf(
            "-y", "-i", "${data.path}", "-metadata", "genre=${data.nodeInfo}",
            "-c:v", "copy", "-c:a", "copy", "${data.outPath}"
        )
        var cmd = args.joinToString(" ")
        Log.d(TAG,"cmd : ${cmd}")

        if (FFmpeg.execute(args) == 0) {
            Log.d(TAG,"completed!!!!!!!!!!!!")


            resultListener.onSuccess()
        } else {
            Log.d(TAG,"failed!!!!!!!!!!!!")

            resultListener.onFail()
        }
    }


    /**
     * Builds one FFmpeg command that overlays every sticker, then the frame image, then the effect
     * onto the video in data.path and re-encodes to data.outPath. mainExecute calls it only when
     * withSticker holds. Input 0 is the video, and the item at inputList index i is FFmpeg input
     * i+1, which every filter label depends on.
     */
    fun overlayExecute( listener: FFmpegCallBack ) {
        val isImage = data.imgPath.isNullOrEmpty() == false

        val isEffect = EncodingOption.getInstance().isEffect



        val overlayList = arrayListOf<String>()
        overlayList.add("-y")
        overlayList.add("-i")
        overlayList.add(data.path)

        // Order matters: stickers first, then the frame image path as a String, then true as a
        // marker for the effect; later items in the chain are drawn over earlier ones.
        val inputList = arrayListOf<Any>()
        StickerManager.getInstance().stickers.forEach { sticker ->
            inputList.add(sticker)
        }

        if (isImage) {
            inputList.add(data.imgPath)
        }

        if (isEffect){
            inputList.add(true)
        }


        // Adds one -i per item in inputList order, so input numbers match the indexes used in the
        // filter graph.
        inputList.forEachIndexed { i, any ->
            if (any is Sticker) {
                if (any is DrawableSticker){
                    if (any.isGif) {
                        // -ignore_loop 0 makes the GIF input loop for as long as it is read.
                        overlayList.add("-ignore_loop")
                        overlayList.add("0")
                        overlayList.add("-i")
                        overlayList.add("${context.cacheDir.absolutePath}/${any.stickerInfo.fileName}")
                    } else if (any.isGif==false){
                        overlayList.add("-i")
                        overlayList.add("${context.cacheDir.absolutePath}/${any.stickerInfo.fileName}")
                    }
                } else if (any is TextSticker) {
                    overlayList.add("-i")
                    overlayList.add("${context.cacheDir.absolutePath}/${any.stickerInfo.fileName}")
                }
            } else if ( any is String){
                overlayList.add("-i")
                // The String item only marks that a frame exists; the file read is always the
                // fixed frame name in cacheDir, not data.imgPath.
                overlayList.add("${context.cacheDir.absolutePath}${EncodingOption.FRAME_NAME}")
            } else {
                // The effect input loops endlessly with -stream_loop -1 and is decoded with
                // libvpx-vp9, since -c:v placed before -i picks the decoder for that input.
                overlayList.add("-stream_loop")
                overlayList.add("-1")
                overlayList.add("-c:v")
                overlayList.add("libvpx-vp9")
                overlayList.add("-i")
                overlayList.add("${context.cacheDir.absolutePath}${EncodingOption.EFFECT_NAME}")
            }
        }


        overlayList.add("-metadata")
        overlayList.add("genre=${data.nodeInfo}")
        // The filter graph is built in two passes: the first prepares each overlay input under the
        // label [sN], the second chains the overlays onto the video.
        overlayList.add("-filter_complex")
        var filterSrt = ""


        inputList.forEachIndexed { i, any ->
            if ( any is Sticker ) {
                if ( any is DrawableSticker ) {
                    if ( any.isGif ) {
                        // Locale.US keeps a dot as the decimal separator in the numbers FFmpeg
                        // parses. A rotated GIF is scaled, given square pixels, then rotated with
                        // its output box widened by roth so corners are kept and the added area is
                        // transparent (c=none); angle 30 gives rotate=30.00*PI/180.
                        val widthStr = String.format(Locale.US, "%.2f",any.stickerInfo.width)
                        val heightStr = String.format(Locale.US, "%.2f", any.stickerInfo.height)
                        val angleStr = String.format(Locale.US, "%.2f", any.stickerInfo.angle)
                        filterSrt +=
                            if (any.stickerInfo.angle == 0f) {
                                "[${i+1}]scale=${widthStr}:${heightStr}[s${i+1}];"
                            } else {
                                "[${i+1}]scale=${widthStr}:${heightStr},setsar=1,rotate=${angleStr}*PI/180:c=none:ow=roth(${angleStr}*PI/180):oh=roth(${angleStr}*PI/180)[s${i+1}];"
                            }
                    } else if ( any.isGif == false ) {
                        // rotate=0 leaves the image unchanged and only gives it its [sN] label.
                        filterSrt += "[${i+1}]rotate=0[s${i+1}];"
                    }
                } else if ( any is TextSticker ) {
                    filterSrt += "[${i+1}]rotate=0[s${i+1}];"
                }
            } else if ( any is String ) {
                filterSrt += "[${i+1}]rotate=0[s${i+1}];"
            } else {
                // The effect is scaled to the video height, and width -1 keeps its aspect ratio.
                filterSrt += "[${i+1}]scale=-1:${data.height}[s${i+1}];"
            }
        }


        // Chains overlays: the first reads [0], each later one reads the previous result [outI],
        // and the last is named [out] for -map. Two stickers give
        // [0][s1]overlay=...[out1];[out1][s2]overlay=...[out], while a single item goes from [0]
        // straight to [out].
        inputList.forEachIndexed { i, any ->
            if ( any is Sticker ) {
                val sticker = any as Sticker

                Log.d(TAG,"스티커의 개수 : ${StickerManager.getInstance().stickers.size}")
                // A negative startTime shows the sticker for the whole video; otherwise enable
                // limits it to its time span, e.g. startTime 1.5 and endTime 4 give
                // between(t,1.500,4.000).
                val time =
                    if ( sticker.stickerInfo.startTime >= 0 ) {
                        ":enable='between(t,${String.format(Locale.US, "%.3f",sticker.stickerInfo.startTime)},${String.format(Locale.US, "%.3f",sticker.stickerInfo.endTime)})'"
                    } else {
                        ""
                    }
                if ( sticker is DrawableSticker ) {
                    if ( sticker.isGif ) {
                        Log.d( TAG,"x : ${sticker.stickerInfo.pointX}" )
                        Log.d( TAG,"y : ${sticker.stickerInfo.pointY}" )
                        val posX = String.format(Locale.US, "%.2f",sticker.stickerInfo.pointX)
                        val posY = String.format(Locale.US, "%.2f",sticker.stickerInfo.pointY)

                        // GIFs are placed at pointX and pointY, and shortest=1 ends the overlay
                        // with the shorter input, since a looping GIF never ends on its own.
                        filterSrt += if ( i == (inputList.size-1) ) { //리스트의 마지막인경우
                            if ( i == 0 ) { //스티커가 한개인경우
                                "[0][s${i + 1}]overlay=$posX:$posY:shortest=1${time}[out]"
                            } else { //스티커가 여러개인경우
                                "[out${i}][s${i + 1}]overlay=$posX:$posY:shortest=1${time}[out]"
                            }
                        } else { //리스트의 마지막이 아닌경우
                            if (i == 0) { //첫 번째 입력인경우
                                "[0][s${i + 1}]overlay=$posX:$posY:shortest=1${time}[out${i + 1}];"
                            } else { //스티커가 여러개인경우
                                "[out${i}][s${i + 1}]overlay=$posX:$posY:shortest=1${time}[out${i + 1}];"
                            }
                        }
                    } else if ( sticker.isGif == false ){
                        // Non-GIF stickers are overlaid at 0:0 with no scaling of their own.
                        filterSrt += if ( i == (inputList.size-1) ) { //리스트의 마지막인경우
                            if ( i == 0 ) { //스티커가 한개인경우
                                "[0][s${i + 1}]overlay=0:0${time}[out]"
                            } else { //스티커가 여러개인경우
                                "[out${i}][s${i + 1}]overlay=0:0${time}[out]"
                            }
                        } else { //리스트의 마지막이 아닌경우
                            if (i == 0) { //첫 번째 입력인경우
                                "[0][s${i + 1}]overlay=0:0${time}[out${i + 1}];"
                            } else { //스티커가 여러개인경우
                                "[out${i}][s${i + 1}]overlay=0:0${time}[out${i + 1}];"
                            }
                        }

                    }
                } else if ( sticker is TextSticker ){
                    filterSrt += if ( i == (inputList.size-1) ) { //리스트의 마지막인경우
                        if ( i == 0 ) { //스티커가 한개인경우
                            "[0][s${i + 1}]overlay=0:0${time}[out]"
                        } else { //스티커가 여러개인경우
                            "[out${i}][s${i + 1}]overlay=0:0${time}[out]"
                        }
                    } else { //리스트의 마지막이 아닌경우
                        if (i == 0) { //첫 번째 입력인경우
                            "[0][s${i + 1}]overlay=0:0${time}[out${i + 1}];"
                        } else { //스티커가 여러개인경우
                            "[out${i}][s${i + 1}]overlay=0:0${time}[out${i + 1}];"
                        }
                    }
                }
            } else if ( any is String ) {
                filterSrt += if ( i == (inputList.size-1) ) { //리스트의 마지막인경우
                    if ( i == 0 ) { //스티커가 한개인경우
                        "[0][s${i + 1}]overlay=0:0[out]"
                    } else { //스티커가 여러개인경우
                        "[out${i}][s${i + 1}]overlay=0:0[out]"
                    }
                } else { //리스트의 마지막이 아닌경우
                    if (i == 0) { //첫 번째 입력인경우
                        "[0][s${i + 1}]overlay=0:0[out${i + 1}];"
                    } else { //스티커가 여러개인경우
                        "[out${i}][s${i + 1}]overlay=0:0[out${i + 1}];"
                    }
                }
            } else {
                // The effect is centered with (main_w-overlay_w)/2 and (main_h-overlay_h)/2, and
                // shortest=1 stops its endless loop when the video ends.
                filterSrt += if ( i == (inputList.size-1) ) { //리스트의 마지막인경우
                    if ( i == 0 ) { //스티커가 한개인경우
                        "[0][s${i + 1}]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out]"
                    } else { //스티커가 여러개인경우
                        "[out${i}][s${i + 1}]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out]"
                    }
                } else { //리스트의 마지막이 아닌경우
                    if (i == 0) { //첫 번째 입력인경우
                        "[0][s${i + 1}]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out${i + 1}];"
                    } else { //스티커가 여러개인경우
                        "[out${i}][s${i + 1}]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[out${i + 1}];"
                    }
                }
            }
        }

        overlayList.add(filterSrt)


        // Maps the final filter output and the source audio; video is re-encoded with libopenh264
        // at the bitrate settings while audio is copied unchanged.
        overlayList.addAll(listOf(
            "-map", "[out]", "-map", "0:a",
            "-b:v", "${data.bitrateData.bitrate}",
            "-minrate", "${data.bitrateData.minrate}",
            "-maxrate", "${data.bitrateData.maxrate}",
            "-bufsize", "${data.bitrateData.bufsize}",
            "-c:v", "libopenh264", "-c:a", "copy", "${data.outPath}"
        ))

        // Space-joined copy of the arguments, used only for the log.
        val stringBuffer = StringBuffer()
        overlayList.forEach { str ->
            val temp = "$str "
            stringBuffer.append(temp)
        }

        cmd = stringBuffer.toString()
        Log.e(TAG, "cmd : $stringBuffer")

        if (FFmpeg.execute( overlayList.toTypedArray() ) == 0) {
            Log.d(TAG,"completed!!!!!!!!!!!!")
            scanSaveFile( context, data.outPath )
            listener.onSuccess()
        } else {
            Log.d(TAG,"failed!!!!!!!!!!!!")
            listener.onFail()
        }
    }

    /**
     * Replaces the audio of data.path with the chosen sound file, keeping input 0's video and
     * input 1's audio. When the sound is longer than the video, -shortest cuts the output at the
     * video's end and video is stream-copied; otherwise no video codec is given, so FFmpeg picks
     * its default encoder.
     */
    fun soundExecute( outPath: String ) {
        val args = if ( data.soundFileSet.soundDuration > data.duration ) {
            arrayOf("-i", "${data.path}", "-i", "${data.soundFileSet.filePath}", "-map", "0:v", "-map", "1:a", "-shortest", "-c:v", "copy", "-y", outPath)
        } else {
            arrayOf("-i", "${data.path}", "-i", "${data.soundFileSet.filePath}", "-map", "0:v", "-map", "1:a", "-y", outPath)
        }
        cmd = args.joinToString(" ")

        Log.d(TAG,"cmd : ${cmd}")

        if (FFmpeg.execute(args) == 0) {
            Log.d(TAG,"completed!!!!!!!!!!!!")

            scanSaveFile( context, outPath )
        } else {
            Log.d(TAG,"failed!!!!!!!!!!!!")
            resultListener.onFail()
            progressDialog.dismiss()
            mainJob.cancel()

        }
    }

    /**
     * Cuts data.path to the span from data.start to data.end, formatted by timeConverter, and
     * re-encodes with libopenh264 video and AAC audio at the bitrate settings, adding the genre
     * tag. Returns 0 on success and 255 otherwise, leaving the dialog and listener to the caller.
     */
    fun trimExecute( context: Context, data: FFmpegData, outPath: String ) : Int {
        var result:Int = 255
        Log.d(TAG,"시작시간 : ${timeConverter( data.start)}")
        Log.d(TAG,"끝시간 : ${timeConverter( data.end)}")
        // -ss and -to come before -i, so FFmpeg applies them as input options when seeking in the
        // source.
        val args = arrayOf(
            "-y", "-ss", timeConverter( data.start), "-to", timeConverter( data.end),
            "-i", "${data.path}", "-metadata", "genre=${data.nodeInfo}",
            "-b:v", "${data.bitrateData.bitrate}",
            "-minrate", "${data.bitrateData.minrate}",
            "-maxrate", "${data.bitrateData.maxrate}",
            "-bufsize", "${data.bitrateData.bufsize}",
            "-c:v", "libopenh264", "-c:a", "aac", outPath
        )
        cmd = args.joinToString(" ")

        Log.d(TAG, "cmd : ${cmd}")
        if (FFmpeg.execute(args) == 0) {
            Log.d(TAG,"complete trim : ${outPath}")
            result = 0

            scanSaveFile( context, outPath )
        }

        return result
    }


}
