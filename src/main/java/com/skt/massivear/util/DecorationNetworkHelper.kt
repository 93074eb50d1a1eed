/*
 * Fetches the decoration catalogues (frames, stickers, background music, filters and three
 * text-style sets) and keeps the parsed results in shared public lists for other screens to read.
 * init sends seven requests at once. Each success callback stores its list and increments
 * currentCount, while any error sets fail. A main-thread coroutine then polls every 100 ms until
 * all seven have answered and reports success to the registered DecoCallBack; if fail is set or
 * about ten seconds pass, it reports failure and shows a retry popup whose OK button calls init
 * again. The listener is read only when polling ends, so setListener must run before that point.
 */
package com.skt.massivear.util

import android.content.Context
import android.view.View
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.api.ServerApiClient
import com.skt.massivear.api.model.receive.DecorationFrame
import com.skt.massivear.api.model.receive.DecorationFrameList
import com.skt.massivear.api.model.receive.FileSet
import com.skt.massivear.fragment.decoration.utill.DecorationFileSetHelper
import com.skt.massivear.popup.PopupFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Response

@Suppress("ControlFlowWithEmptyBody")
object DecorationNetworkHelper {
    /**
     * Category codes sent with each request so the server knows which catalogue to return.
     */
    private const val FRAME = "VIDEOEDIT"
    private const val STICKER = "UE_STICKER"
    private const val BGM = "BGM"
    private const val FILTER = "FILTER"
    private const val TEXT_KO = "UE_TEXTDECO"
    private const val TEXT_EN = "UE_TEXTDECO_EN"
    private const val TEXT_ZH = "UE_TEXTDECO_ZH"
    private const val EFFECT = "UE_VIDEOEFFECT"

    private var hasInit = false
    /**
     * Number of answers init waits for: one frame request plus six file-set requests.
     */
    private var completeCount = 7
    private var currentCount = 0

    /**
     * Milliseconds waited so far and the cap. With 100 ms steps, the cap allows about 100 polls,
     * roughly ten seconds.
     */
    private var currentDelay = 0
    private var delayLimit = 10000
    /**
     * Set by any error callback. The poller reads it to stop early and clears it after showing the
     * popup.
     */
    private var fail = false

    /**
     * Each public list is replaced, not merged, when its answer succeeds. It keeps its previous
     * contents when the answer is empty or rejected.
     */
    var decorationFrameList: List<DecorationFrame>? = listOf()

    var stickerTitleList: List<String>? = listOf()
    var stickerDataList: List<FileSet>? = listOf()
    /**
     * One inner list per distinct background-music category code, in the order the codes first
     * appear.
     */
    var soundDataList: List<List<FileSet>>? = listOf()
    /**
     * Filter entries, with a Default item added at index 0.
     */
    var filterDataList: MutableList<FileSet>? = mutableListOf()

    var textStyleList: List<String> = listOf()
    var textStyleListEN: List<String> = listOf()
    var textStyleListZH: List<String> = listOf()

    var effectList: List<FileSet>? = listOf()

    /**
     * Receives the outcome of the latest init poll; while null, outcomes go unreported.
     */
    private var listener: DecoCallBack? = null

    interface DecoCallBack {
        fun onSuccess()
        fun onFail()
    }

    /**
     * Clears the selection flag on every cached sticker; does nothing while the list is null.
     */
    fun setStickerListClear() {
        stickerDataList?.let {
            for (data in it) {
                data.isSelected = false
            }
        }
    }

    /**
     * Shows an error popup. OK reruns init, which resets the progress counters, and Cancel closes
     * the host activity.
     */
    internal fun onNetworkError() {
        PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
            .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
            .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
            .setOkFun(View.OnClickListener { init() })
            .setCancelFun(Action {
                MessagingUnityPlayerActivity.getInstance().finish()
            }).build().show()
    }

    /**
     * Resets only the progress counters; lists from earlier runs stay readable until new answers
     * replace them.
     */
    fun init() {
        currentCount = 0
        currentDelay = 0

        // The shared activity instance supplies the Context for the locale lookup, the API client
        // and the file-set requests.
        val context = MessagingUnityPlayerActivity.getInstance() as Context

        // The locale is sent only with the frame and sticker requests; the other five pass null.
        val locale = LocaleUtils.getLocale(context)

        val apiClient = ServerApiClient.getInstance(context)

        val observerFrame = object : Observer<Response<DecorationFrameList>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(response: Response<DecorationFrameList>) {
                // Counts the answer even when the body is null or the code does not match, so the
                // poller still treats this request as done.
                currentCount++
                val model = response.body()

                model?.let { result ->
                    if (result.result.code == "IFH_0000") {
                        decorationFrameList = result.dataSet.imageSet
                        hasInit = true
                    }

                }
            }

            override fun onError(e: Throwable) {
                // An error does not increment currentCount, so the poller ends through fail
                // instead.
                fail = true
            }
        }

        // Network work runs on the IO scheduler, and results arrive on the main thread, the same
        // dispatcher the poller uses.
        apiClient.apiInterface.getDecorationFrameList(FRAME, locale)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observerFrame)


        DecorationFileSetHelper.getInstance().apiFileSet(context, STICKER, locale, object : DecorationFileSetHelper.OnFileSetCallBack {
            override fun onSuccess(fileSetList: List<FileSet>?) {
                currentCount++
                if (!fileSetList.isNullOrEmpty()) {
                    // Keeps only stickers that have a category code; a null or empty response
                    // leaves the old list in place.
                    stickerDataList = fileSetList.filter { it.categoryCode != null }
                }
                if (!fileSetList.isNullOrEmpty()) {
                    // Collects distinct non-empty category names in first-seen order, because
                    // mutableSetOf keeps insertion order. For example, names A, B, A, null give
                    // titles [A, B].
                    val nameSet = mutableSetOf<String>()
                    for (data in fileSetList) {
                        val key = data.categoryName
                        if (!key.isNullOrEmpty() && !nameSet.contains(key)) {
                            nameSet.add(key)
                        }
                    }
                    stickerTitleList = nameSet.toList()
                }
            }

            override fun onError(code: String?) {
                fail = true
            }

            override fun onFail() {
                fail = true
            }
        })

        DecorationFileSetHelper.getInstance().apiFileSet(context, BGM, null, object : DecorationFileSetHelper.OnFileSetCallBack {
            override fun onSuccess(fileSetList: List<FileSet>?) {
                currentCount++
                if (!fileSetList.isNullOrEmpty()) {
                    val nameSet = mutableSetOf<String>()
                    val list = mutableListOf<List<FileSet>>()
                    for (data in fileSetList) {
                        val key = data.categoryCode
                        if (!key.isNullOrEmpty() && !nameSet.contains(key)) {
                            nameSet.add(key)
                            // Groups items by category code. For example, codes x, y, x give
                            // [[item0, item2], [item1]]; items with a null or empty code join no
                            // group.
                            val soundList = fileSetList.filter { it.categoryCode != null }.filter { it.categoryCode == key }
                            list.add(soundList)
                        }
                    }
                    soundDataList = list
                }
            }

            override fun onError(code: String?) {
                fail = true
            }

            override fun onFail() {
                fail = true
            }
        })

        DecorationFileSetHelper.getInstance().apiFileSet(context, FILTER, null, object : DecorationFileSetHelper.OnFileSetCallBack {
            override fun onSuccess(fileSetList: List<FileSet>?) {
                currentCount++
                if (!fileSetList.isNullOrEmpty()) {
                    // Empties the previous list object, which also affects any reader still
                    // holding it, before the field is replaced.
                    filterDataList?.clear()
                    val defaultItem = FileSet()
                    defaultItem.title = "Default"
                    defaultItem.fileList = ArrayList()
                    // Reuses the response list as the mutable backing list so Default can be
                    // inserted in front. For example, three filters become four with Default
                    // first.
                    filterDataList = fileSetList as MutableList<FileSet>
                    filterDataList?.add(0, defaultItem)
                }
            }

            override fun onError(code: String?) {
                fail = true
            }

            override fun onFail() {
                fail = true
            }
        })

        DecorationFileSetHelper.getInstance().apiFileSet(context, TEXT_KO, null, object : DecorationFileSetHelper.OnFileSetCallBack {
            override fun onSuccess(fileSetList: List<FileSet>?) {
                currentCount++
                if (!fileSetList.isNullOrEmpty() && fileSetList[0].fileList != null) {
                    // Only the first file set's items are used, and each item's URL becomes one
                    // text style.
                    var list = fileSetList[0].fileList
                    val urlList = mutableListOf<String>()
                    // If a URL is too short or the extracted digits are not a number, the
                    // exception is swallowed and list keeps server order, because the assignment
                    // never happens.
                    try {
                        // Orders by the two-digit number near the end of each URL
                        list = list.sortedWith(Comparator<FileSet.FileSetItem> { t1, t2 ->
                            val s1 = t1.url.substring(t1.url.length - 24, t1.url.length - 22).toInt()
                            val s2 = t2.url.substring(t2.url.length - 24, t2.url.length - 22).toInt()
                            when {
                                s1 > s2 -> 1
                                s1 < s2 -> -1
                                else -> 0
                            }
                        })
                    } catch (e: Exception) {

                    }
                    // For example, items numbered 03, 01, 02 produce URLs in the order 01, 02, 03.
                    for (item in list) {
                        urlList.add(item.url)
                    }
                    textStyleList = urlList
                }
            }

            override fun onError(code: String?) {
                fail = true
            }

            override fun onFail() {
                fail = true
            }
        })


        // Same parsing as the Korean set, with the result stored in the English list.
        DecorationFileSetHelper.getInstance().apiFileSet(context, TEXT_EN, null, object : DecorationFileSetHelper.OnFileSetCallBack {
            override fun onSuccess(fileSetList: List<FileSet>?) {
                currentCount++
                if (!fileSetList.isNullOrEmpty() && fileSetList[0].fileList != null) {
                    var list = fileSetList[0].fileList
                    val urlList = mutableListOf<String>()
                    try {
                        list = list.sortedWith(Comparator<FileSet.FileSetItem> { t1, t2 ->
                            val s1 = t1.url.substring(t1.url.length - 24, t1.url.length - 22).toInt()
                            val s2 = t2.url.substring(t2.url.length - 24, t2.url.length - 22).toInt()
                            when {
                                s1 > s2 -> 1
                                s1 < s2 -> -1
                                else -> 0
                            }
                        })
                    } catch (e: Exception) {

                    }
                    for (item in list) {
                        urlList.add(item.url)
                    }
                    textStyleListEN = urlList
                }
            }

            override fun onError(code: String?) {
                fail = true
            }

            override fun onFail() {
                fail = true
            }
        })

        // Same parsing as the Korean set, with the result stored in the Chinese list.
        DecorationFileSetHelper.getInstance().apiFileSet(context, TEXT_ZH, null, object : DecorationFileSetHelper.OnFileSetCallBack {
            override fun onSuccess(fileSetList: List<FileSet>?) {
                currentCount++
                if (!fileSetList.isNullOrEmpty() && fileSetList[0].fileList != null) {
                    var list = fileSetList[0].fileList
                    val urlList = mutableListOf<String>()
                    try {
                        list = list.sortedWith(Comparator<FileSet.FileSetItem> { t1, t2 ->
                            val s1 = t1.url.substring(t1.url.length - 24, t1.url.length - 22).toInt()
                            val s2 = t2.url.substring(t2.url.length - 24, t2.url.length - 22).toInt()
                            when {
                                s1 > s2 -> 1
                                s1 < s2 -> -1
                                else -> 0
                            }
                        })
                    } catch (e: Exception) {

                    }
                    for (item in list) {
                        urlList.add(item.url)
                    }
                    textStyleListZH = urlList
                }
            }

            override fun onError(code: String?) {
                fail = true
            }

            override fun onFail() {
                fail = true
            }
        })

        // Polls until every request has answered; shows a retry popup on failure or timeout
        CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                // The wait ends once the count reaches seven. This happens once all seven success
                // callbacks have run.
                if (currentCount >= completeCount) {
                    // With no listener set, success is not reported, but polling still stops.
                    listener?.onSuccess()
                    return@launch
                } else {
                    delay(100)
                }

                // Only time spent in delay is counted, so the limit corresponds to about 100 sleep
                // steps.
                currentDelay += 100

                // This check runs after the success check, so a run that completes on the same
                // pass still counts as success.
                if (currentDelay >= delayLimit || fail) {
                    listener?.onFail()
                    onNetworkError()
                    // Counters and fail are reset so that a retry from the popup starts from zero.
                    currentCount = 0
                    fail = false
                    return@launch
                }
            }
        }
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    fun setListener(listener: DecoCallBack) {
        this.listener = listener
    }
}
