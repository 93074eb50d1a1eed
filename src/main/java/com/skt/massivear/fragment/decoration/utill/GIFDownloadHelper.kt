/*
 * Downloads GIFs with Glide, saves each as sticker<index>.gif in the cache directory, and reports
 * the result through a callback. One coroutine starts a load for each URL, and each load writes
 * its file and increments a shared counter. A second coroutine polls that counter and calls
 * onSuccess once every file is saved, or onFail when the polling runs out; a shared flag makes
 * sure onFail is delivered only once.
 */
package com.skt.massivear.fragment.decoration.utill

import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object GIFDownloadHelper {

    val TAG = "!!!GIFDownloadHelper!!!"

    /**
     * The two lists are matched by position: the GIF from urlList[i] is saved under indexList[i],
     * so indexList needs at least as many entries as urlList. The function returns at once, and
     * results arrive later on IO threads.
     */
    fun downloadGIF(context: Context, urlList : List<String>, indexList : List<Int>, listener: GifCallBack) {

        // 현재 다운받은 gif의 인덱스의 카운트
        val successCounter = AtomicInteger(0)

        // Set once onFail has been delivered to the listener
        val failReported = AtomicBoolean(false)

        // 타임아웃 기준 시간
        var timeDelay = 0

        // 전체 다운받을 gif의 총 인덱스 카운트
        val urlSize = urlList.size

        // gif 다운로드 코루틴
        CoroutineScope(Dispatchers.IO).launch {

            try {

                // Each pass only starts an asynchronous load and does not wait for its file to be
                // written.
                for(listIndex in 0 until urlList.size) {

                    Glide.with(context)
                        .asGif()
                        .load(urlList[listIndex])
                        .into(object : CustomTarget<GifDrawable>(){
                            override fun onResourceReady(
                                resource: GifDrawable,
                                transition: Transition<in GifDrawable>?
                            ) {
                                val gifBuffer = resource.buffer

                                try {

                                    // 호출하는 context 의 internal caches 의 절대 경로로 파일 경로를 잡아줌
                                    val path = context.cacheDir.absolutePath
                                    // Writing the same index again overwrites the earlier file
                                    // with that name.
                                    val gifFile = File(path,"sticker${indexList[listIndex]}.gif")
                                    val writer = FileOutputStream(gifFile)

                                    // Copies the buffer from zero to its limit; duplicate()
                                    // keeps the shared buffer's own position and limit unchanged.
                                    val bytes = ByteArray(gifBuffer.limit()).also {
                                        (gifBuffer.duplicate().rewind() as ByteBuffer).get(it)
                                    }

                                    // 작성한 파일 버퍼를 파일로 내보내기
                                    writer.use { it.write(bytes, 0, bytes.size) }

                                    // 미디어 스캔하기
                                    MediaScannerConnection.scanFile(context, arrayOf(gifFile.absolutePath), null, null)
                                    // The counter goes up only after a successful write; a failed
                                    // write is just printed, so the count never reaches urlSize
                                    // and the poller ends in onFail.
                                    successCounter.incrementAndGet()

                                } catch (e : FileNotFoundException) {
                                    e.printStackTrace()
                                } catch (e : IOException) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
                }

            } catch (e : Exception) {
                // Any exception thrown while starting the loads ends up here, and the flag stops
                // the poller from reporting onFail a second time.
                if (failReported.compareAndSet(false, true)) listener.onFail()
            }
        }

        // 모든 코루틴 비동기 종료 후 타임아웃 시키기 위한 비동기
        CoroutineScope(Dispatchers.IO).launch {

            // Runs at most ten passes: each pass sleeps 50 ms but adds 100, so timeDelay goes from
            // 0 to 1000 after ten passes, about half a second.
            do {
                // With an empty urlList, urlSize is 0, so onSuccess fires on the first check.
                if(successCounter.get() == urlSize) {
                    listener.onSuccess()
                    return@launch
                }

                delay(50)
                timeDelay += 100

            } while (timeDelay < 1000)

            if (failReported.compareAndSet(false, true)) listener.onFail()
        }
    }

    /**
     * Both methods are called from IO coroutine threads, not from the main thread.
     */
    interface GifCallBack {
        fun onSuccess()
        fun onFail()
    }
}
