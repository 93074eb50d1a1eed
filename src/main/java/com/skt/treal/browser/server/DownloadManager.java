/*
 * Downloads product archives and fetches product metadata from the configured server, notifying
 * callers through listener callbacks on the Android main thread. Metadata calls build a fresh
 * Retrofit interface per request and map a "200" resultCode to onSuccess, anything else to onFail.
 * Downloads are wrapped in queue items that go into a wait list, and checkQueue moves them into a
 * running list of at most five, newest first. Each finished, failed or cancelled download removes
 * itself from the running list and calls checkQueue again, which keeps the pipeline moving. A
 * partially written temp file is resumed, and a complete TRA temp file is unzipped straight away
 * without a request.
 */
package com.skt.treal.browser.server;

import android.content.Context;
import android.text.TextUtils;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.core.db.PackageManager;
import com.skt.treal.browser.error.NoConnectivityException;
import com.skt.treal.browser.error.TrealErrorCode;
import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.listener.TraGetInfosListener;
import com.skt.treal.browser.listener.TraGetListListener;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.model.ProductInfoJson;
import com.skt.treal.browser.model.ProductInfosJson;
import com.skt.treal.browser.model.ProductsForm;
import com.skt.treal.browser.model.ProductsJson;
import com.skt.treal.browser.model.Tra;
import com.skt.treal.browser.unitywrapper.TrealLogger;
import com.skt.treal.browser.util.PathUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide singleton; the wait and running lists and the batch counters are shared by every
 * caller of getInstance.
 */
public class DownloadManager implements IDownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final DownloadManager instance = new DownloadManager();
    }

    /**
     * Set by init and used for every PathUtil call, so init must run before the first enqueue.
     */
    private Context context;
    /**
     * Cap on concurrently running downloads enforced by checkQueue.
     */
    private final int downloadQueueSize = 5;
    /**
     * Items not yet started; checkQueue takes from the end, so it behaves as a stack.
     */
    private final List<QueueItem> downloadWaitQueue = new ArrayList<>();
    /**
     * Items with a live subscription; pause, cancel and isDownloading look only here.
     */
    private final List<QueueItem> downloadingQueue = new ArrayList<>();
    /**
     * Per-batch completion counters for multi-TRO downloads, keyed by a random id so that two
     * batches for the same product never share a count.
     */
    private final HashMap<String, Integer> troDownloadCnt = new HashMap<>();

    /**
     * Starts at most one item per call; the pipeline refills because every completion path in
     * startDownload calls this again.
     */
    private void checkQueue() {
        if(downloadingQueue.size() >= downloadQueueSize) {
            return;
        }

        // takes the most recently queued item first
        if(downloadWaitQueue.size() > 0) {
            // Example: with five items waiting and two running, the fifth enqueued is started
            // first and the other four wait for later calls.
            int lastIdx = downloadWaitQueue.size() - 1;
            QueueItem item = downloadWaitQueue.get(lastIdx);
            downloadWaitQueue.remove(lastIdx);
            startDownload(item);
        }
    }

    //region ProductID/GetInfo
    public void getProductInfo(String pdId, BrowserCoreConfig config, TraGetInfoListener listener) {
        // Fetches the latest metadata for one product; transport errors and non-200 results both
        // surface as ServerResponseFail.
        getInterface(config)
                .getProductInfo(config.productDetailInfoAPIKey, pdId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfoJson>() {
                    // The Disposable is not kept, so this request cannot be cancelled from this
                    // class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfoJson productInfoJson) {
                        // resultCode is compared as a string, so a numeric 200 serialised
                        // differently would go to onFail.
                        if(productInfoJson.result.resultCode.equals("200")) {
                            if(listener != null) {
                                // Stamps the requested id onto the result object before handing it
                                // to the listener.
                                productInfoJson.result.pdId = pdId;
                                listener.onSuccess(productInfoJson.result);
                            }
                        }
                        else {
                            if(listener != null) {
                                listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), "getProductInfo error");
                            }
                        }
                    }

                    // Exceptions such as timeouts are not distinguished here, unlike the download
                    // path; only the message is passed on.
                    @Override
                    public void onError(Throwable e) {
                        if(listener != null) {
                            listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same flow as getProductInfo but asks the server for the given version code.
     */
    public void getProductInfoSpecificVersion(String pdId, String verCode, BrowserCoreConfig config, TraGetInfoListener listener) {
        getInterface(config)
                .getProductInfoSpecificVersion(config.productDetailInfoAPIKey, pdId, verCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfoJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfoJson productInfoJson) {
                        if(productInfoJson.result.resultCode.equals("200")) {
                            if(listener != null) {
                                productInfoJson.result.pdId = pdId;
                                listener.onSuccess(productInfoJson.result);
                            }
                        }
                        else {
                            if(listener != null) {
                                listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), "getProductInfo error");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener != null) {
                            listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests several products in one call and returns the server's list in its order.
     */
    public void getProductInfos(String[] pdIdSet, BrowserCoreConfig config, TraGetInfosListener listener) {
        getInterface(config)
                .getProductInfos(config.productDetailInfoAPIKey, pdIdSet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfosJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfosJson productInfosJson) {
                        if(productInfosJson.result.resultCode.equals("200")) {
                            // Each entry carries its id separately from its info object; copying
                            // it into info.pdId lets callers read the id from the info alone.
                            for(int i = 0; i < productInfosJson.result.infoList.size(); i++) {
                                ProductInfosJson.ProductInfosData info = productInfosJson.result.infoList.get(i);
                                info.info.pdId = info.id;
                            }

                            if(listener != null) {
                                listener.onSuccess(productInfosJson.result.infoList);
                            }
                        }
                        else {
                            if(listener != null) {
                                listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), "getProductInfos error");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener != null) {
                            listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Queries a page of products between firstIndex and lastIndex; optional filters may be null.
     */
    public void getProductList(ProductsForm productsForm, BrowserCoreConfig config, TraGetListListener listener) {
        getInterface(config)
                .getProductList(config.productListAPIKey,
                                productsForm.pdTypeCode,
                                productsForm.categoryCode,
                                productsForm.keyword == null ? null : productsForm.keyword,
                                productsForm.filterCode == null ? null : productsForm.filterCode,
                                productsForm.filterValue == null ? null : productsForm.filterValue,
                                productsForm.orderCode == null ? null : productsForm.orderCode,
                                productsForm.firstIndex,
                                productsForm.lastIndex
                        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductsJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductsJson productsJson) {
                        // On success only the product list is handed on, not the surrounding
                        // result fields.
                        if(productsJson.result.resultCode.equals("200")) {
                            if(listener != null) {
                                listener.onSuccess(productsJson.result.productList);
                            }
                        }
                        else {
                            if(listener != null) {
                                // A non-200 resultCode is passed as the error code. If it is not
                                // numeric, ServerResponseFail is passed instead.
                                int failCode = TrealErrorCode.ServerResponseFail.getCode();
                                try {
                                    failCode = Integer.parseInt(productsJson.result.resultCode);
                                } catch (NumberFormatException ignore) {
                                }
                                listener.onFail(failCode, "getProductList error");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener != null) {
                            listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //endregion

    //region download api
    public void enqueue(BrowserCoreConfig config, int timeout, ProductInfoData pdInfo, TraDownloadListener listener) {
        // Queues the TRA archive for the product's best-matching entry for config.unityVersion,
        // resuming or skipping the request based on what is already on disk.
        Observable<Response<ResponseBody>> request = null;
        ProductInfoData.TraData tra = pdInfo.getTra(config.unityVersion);
        if (tra == null) {
            if (listener != null) {
                listener.onFail(TrealErrorCode.CannotFindValidTRA.getCode(), TrealErrorCode.CannotFindValidTRA.getMessage());
            }
            return;
        }

        // The temp file is per product, server and TRA version, so a newer version never resumes
        // from an older partial file.
        File file = new File(PathUtil.getTempTraFilePath(context, pdInfo.pdId, config.serverKey, tra.traVer));
        File dir = new File(PathUtil.getTraDirPath(context, pdInfo.pdId, config.serverKey));
        // Example with traFileSize 1000: a 400-byte temp file resumes from byte 400; a 1000-byte
        // file is unzipped now; a missing or empty file starts a full download.
        if(file.exists() && file.length() > 0) {
            if(file.length() < tra.traFileSize) {
                request = getInterfaceResume(config, file.length(), timeout).downloadFile(config.productFileDownloadAPIKey, pdInfo.fileID, tra.fileSeq);
            }
            else {
                // The complete-file case finishes synchronously on the calling thread and never
                // enters either queue.
                doUnzip(new QueueItem(null, listener, config, pdInfo, file, dir, true, timeout, null), file, dir);
                return;
            }
        }
        else {
            request = getInterface(config, timeout).downloadFile(config.productFileDownloadAPIKey, pdInfo.fileID, tra.fileSeq);
        }

        // Records the source URL for the logger before the item is queued.
        TrealLogger.setOriginUrl(pdInfo.pdId, getRequestUrl(config, pdInfo));
        // Adding before checkQueue is required; checkQueue only starts items already in the wait
        // list.
        downloadWaitQueue.add(new QueueItem(request, listener, config, pdInfo, file, dir, true, timeout, null));
        checkQueue();
    }

    public void enqueue(BrowserCoreConfig config, int timeout, ProductInfoData pdInfo, String traVer, TraDownloadListener listener) {
        // Variant that installs into a versioned folder and records traVer so the package entry
        // and result path use pdId@traVer.
        Observable<Response<ResponseBody>> request = null;
        ProductInfoData.TraData tra = pdInfo.getTra(config.unityVersion);
        if (tra == null) {
            if (listener != null) {
                listener.onFail(TrealErrorCode.CannotFindValidTRA.getCode(), TrealErrorCode.CannotFindValidTRA.getMessage());
            }
            return;
        }

        File file = new File(PathUtil.getTempTraFilePath(context, pdInfo.pdId, config.serverKey, tra.traVer));
        // Example: pdId "P1" and traVer "3" give the key "P1@3", the same form getSaveKey builds
        // later for the result path.
        String saveKey = pdInfo.pdId + "@" + traVer;
        // Only the target folder uses the versioned key; the temp file path above still uses the
        // TRA entry's own version.
        File dir = new File(PathUtil.getTraDirPath(context, saveKey, config.serverKey));
        if(file.exists() && file.length() > 0) {
            // Same resume rule as the unversioned overload.
            if(file.length() < tra.traFileSize) {
                request = getInterfaceResume(config, file.length(), timeout).downloadFile(config.productFileDownloadAPIKey, pdInfo.fileID, tra.fileSeq);
            }
            else {
                doUnzip(new QueueItem(null, listener, config, pdInfo, file, dir, true, timeout, traVer), file, dir);
                return;
            }
        }
        else {
            request = getInterface(config, timeout).downloadFile(config.productFileDownloadAPIKey, pdInfo.fileID, tra.fileSeq);
        }

        TrealLogger.setOriginUrl(pdInfo.pdId, getRequestUrl(config, pdInfo));
        downloadWaitQueue.add(new QueueItem(request, listener, config, pdInfo, file, dir, true, timeout, traVer));
        checkQueue();
    }

    public void enqueue(BrowserCoreConfig config, int timeout, ProductInfoData pdInfo, List<String> TroFileSeqList, TraDownloadListener listener) {
        // Queues several TRO files of one product as a batch; the caller's listener sees combined
        // progress and a single final callback.
        Observable<Response<ResponseBody>> request = null;
        ProductInfoData.TraData tra = pdInfo.getTra(config.unityVersion);
        if (tra == null) {
            if (listener != null) {
                listener.onFail(TrealErrorCode.CannotFindValidTRA.getCode(), TrealErrorCode.CannotFindValidTRA.getMessage());
            }
            return;
        }

        File file;
        File dir;

        // counts finished TRO downloads of this batch; the caller is notified once all are done
        String dkGuid = UUID.randomUUID().toString();
        // Starts the batch counter at zero; each item increments it once on success or failure.
        troDownloadCnt.put(dkGuid, 0);
        // troCnt is the total the counter must reach; with an empty list nothing is queued and no
        // callback fires.
        int troCnt = TroFileSeqList.size();
        // One-element arrays let the anonymous listeners below update shared batch state from
        // inside their callbacks.
        final boolean[] batchFailed = {false};
        final int[] batchFailCode = {0};
        final String[] batchFailMsg = {null};
        for (String fileSeq : TroFileSeqList) {
            TraDownloadListener newListener = new TraDownloadListener() {
                @Override
                public void onFail(int code, String errMsg) {
                    // Failures advance the same counter as successes. The outer listener is called
                    // once, when the last item of the batch ends. Any failure in the batch is kept
                    // and reported then, even if the last item succeeded.
                    if (!batchFailed[0]) {
                        batchFailed[0] = true;
                        batchFailCode[0] = code;
                        batchFailMsg[0] = errMsg;
                    }
                    // get() is unboxed, so this relies on the entry still existing; it is removed
                    // only after the count reaches troCnt.
                    int cnt = troDownloadCnt.get(dkGuid);
                    troDownloadCnt.put(dkGuid, cnt + 1);
                    // Reaching troCnt here means this failure was the last item to end, so the
                    // outer listener gets this call's code and message.
                    if (troDownloadCnt.get(dkGuid) == troCnt) {
                        if (listener != null) {
                            listener.onFail(code, errMsg);
                        }
                        troDownloadCnt.remove(dkGuid);
                    }
                }

                @Override
                public void onProgress(float progress, double totalMb, double downloadedMb) {
                    int cnt = troDownloadCnt.get(dkGuid);
                    // Scales to the whole batch assuming per-item progress out of 100; example:
                    // four files, one done, current at 50 gives (50 + 100) / 4 = 37.5.
                    float calProgress = (progress + (cnt * 100)) / troCnt;

                    if (listener != null) {
                        listener.onProgress(calProgress, totalMb, downloadedMb);
                    }
                }

                @Override
                public void onSuccess(Tra tra) {
                    // The success path bumps the same counter; only the item that brings it to
                    // troCnt reports.
                    int cnt = troDownloadCnt.get(dkGuid);
                    troDownloadCnt.put(dkGuid, cnt + 1);
                    if (troDownloadCnt.get(dkGuid) == troCnt) {
                        if (listener != null) {
                            if (batchFailed[0])
                                listener.onFail(batchFailCode[0], batchFailMsg[0]);
                            else
                                listener.onSuccess(tra);
                        }
                        troDownloadCnt.remove(dkGuid);
                    }
                }
            };

            // Looks up the TRO entry whose fileSeq matches; only the first match is used.
            ProductInfoData.TroData troData = tra.troList.stream()
                    .filter(x -> x.fileSeq.equals(fileSeq))
                    .findFirst().orElse(null);

            if (troData != null) {
                file = new File(PathUtil.getTempTroFilePath(context, pdInfo.pdId, config.serverKey, troData.troFileName, troData.troVer));
                dir = new File(PathUtil.getTroFilePath(context, pdInfo.pdId, config.serverKey, troData.troFileName));

                // A temp file is resumed only while shorter than the expected size; a complete or
                // empty one is downloaded again from the start, since TRO items have no
                // immediate-unzip path.
                if (file.exists() && file.length() > 0 && file.length() < troData.troFileSize) {
                    request = getInterfaceResume(config, file.length(), timeout).downloadFile(config.productFileDownloadAPIKey, pdInfo.fileID, fileSeq);
                } else {
                    request = getInterface(config, timeout).downloadFile(config.productFileDownloadAPIKey, pdInfo.fileID, fileSeq);
                }

                TrealLogger.setOriginUrl(pdInfo.pdId, getRequestUrl(config, pdInfo));
                // needUnzip is false for TRO items and traVer is null, so the success path records
                // the package under the plain pdId.
                downloadWaitQueue.add(new QueueItem(request, newListener, config, pdInfo, file, dir, false, timeout, null));
                checkQueue();
            } else {
                // A missing TRO counts toward the batch at once, synchronously, so if every
                // sequence is missing the final onFail fires during this loop.
                newListener.onFail(TrealErrorCode.CannotFindValidTRO.getCode(), TrealErrorCode.CannotFindValidTRO.getMessage());
            }
        }
    }

    /**
     * Stops everything but keeps temp files, so a later enqueue resumes from their current length.
     */
    public void pauseAllDownload() {
        // Waiting items are dropped without any listener callback.
        downloadWaitQueue.clear();

        for(int i = 0; i < downloadingQueue.size(); i++) {
            QueueItem item = downloadingQueue.get(i);
            if(item.disposable != null && item.disposable.isDisposed() == false) {
                item.disposable.dispose();
            }
        }

        // Disposed subscriptions emit no further events, so their onComplete and onError never
        // run; clearing here is the only removal, and checkQueue is not called.
        downloadingQueue.clear();
    }

    public void pauseDownload(String pdId) {
        // Only running downloads are searched; a waiting item with this pdId stays queued.
        if(downloadingQueue.size() == 0) {
            return;
        }

        QueueItem item = null;
        for(int i = 0; i < downloadingQueue.size(); i++) {
            QueueItem item_ = downloadingQueue.get(i);
            // Stops at the first running item with this pdId; other items of the same batch keep
            // running.
            if(item_.pdInfo.pdId.equals(pdId)) {
                item = item_;
                break;
            }
        }

        if(item != null) {
            if(item.disposable != null && item.disposable.isDisposed() == false) {
                item.disposable.dispose();
            }
            downloadingQueue.remove(item);
        }
    }

    public void cancelAllDownload() {
        // Like pauseAllDownload, but also deletes each running item's src file so nothing can be
        // resumed.
        downloadWaitQueue.clear();

        for(int i = 0; i < downloadingQueue.size(); i++) {
            QueueItem item = downloadingQueue.get(i);
            if(item.disposable != null && item.disposable.isDisposed() == false) {
                item.disposable.dispose();
            }
            // Waiting items are only dropped from the list; their files are not touched.
            if(item.src.exists()) {
                item.src.delete();
            }
        }

        downloadingQueue.clear();
    }

    public void cancelDownload(String pdId) {
        // Same lookup as pauseDownload, plus deletion of the matched item's src file.
        if(downloadingQueue.size() == 0) {
            return;
        }

        QueueItem item = null;
        for(int i = 0; i < downloadingQueue.size(); i++) {
            QueueItem item_ = downloadingQueue.get(i);
            if(item_.pdInfo.pdId.equals(pdId)) {
                item = item_;
                break;
            }
        }

        if(item != null) {
            if(item.disposable != null && item.disposable.isDisposed() == false) {
                item.disposable.dispose();
            }
            if(item.src.exists()) {
                item.src.delete();
            }
            downloadingQueue.remove(item);
        }
    }

    /**
     * True only while an item with this pdId is in the running list; queued but unstarted items do
     * not count.
     */
    public boolean isDownloading(String pdId) {
        return downloadingQueue.stream().filter(x -> x.pdInfo.pdId.equals(pdId)).findAny().orElse(null) != null;
    }
    //endregion

    private void startDownload(final QueueItem queueItem) {
        // An item without a request has already been taken off the wait list, so it is not tracked
        // further and its listener is not called.
        if(queueItem.downloadRequest == null) {
            return;
        }

        // Added before subscribing so the five-item cap in checkQueue counts it straight away.
        downloadingQueue.add(queueItem);
        // The lambda is DownloadFunction's cancel path: it reports FileDownloadCancel, disposes
        // the subscription, frees the slot and starts the next item.
        DownloadFunction downloadFunction = new DownloadFunction(context, queueItem, () -> {
            if(queueItem.listener != null) {
                queueItem.listener.onFail(TrealErrorCode.FileDownloadCancel.getCode(), TrealErrorCode.FileDownloadCancel.getMessage());
            }
            if(queueItem.disposable != null) {
                queueItem.disposable.dispose();
            }
            downloadingQueue.remove(queueItem);

            checkQueue();
        });

        // Network and file work run on the io scheduler, while listener calls and list changes run
        // on the main thread.
        queueItem.disposable = queueItem.downloadRequest
                .flatMap(downloadFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ProgressAmount>() {
                    @Override
                    public void onNext(ProgressAmount progressAmount) {
                        if(queueItem.listener != null) {
                            queueItem.listener.onProgress(progressAmount.progress, progressAmount.totalMb, progressAmount.downloadedMb);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A versioned download is recorded under its traVer; otherwise the package
                        // is recorded by server key alone.
                        if(queueItem.traVer != null && !TextUtils.isEmpty(queueItem.traVer)) {
                            PackageManager.getInstance().insertPackage(queueItem.pdInfo, queueItem.traVer, queueItem.config.serverKey);
                        }
                        else {

                            PackageManager.getInstance().insertPackage(queueItem.pdInfo, queueItem.config.serverKey);
                        }
                        if(queueItem.listener != null) {


                            // The returned folder matches the one enqueue chose: pdId@traVer for
                            // versioned downloads, plain pdId otherwise.
                            String driPath = PathUtil.getTraDirPath(context, getSaveKey(queueItem), queueItem.config.serverKey);

                            // The access time is stamped onto the shared pdInfo before the Tra is
                            // built from it.
                            queueItem.pdInfo.accessTime = PackageManager.getInstance().convertAccessTime(new Date());
                            Tra tra = new Tra(queueItem.pdInfo, driPath, queueItem.config.unityVersion);
                            queueItem.listener.onSuccess(tra);
                        }

                        downloadingQueue.remove(queueItem);

                        checkQueue();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(queueItem.listener != null) {
                            // Exception types map to error codes: socket timeout to
                            // ConnectionTimeout, no connectivity to InternetConnectionError,
                            // IllegalStateException to ServerResponseFail, anything else to
                            // FileDownloadError.
                            int errCode = TrealErrorCode.FileDownloadError.getCode();
                            String errMsg = e.getMessage();
                            if(e instanceof SocketTimeoutException) {
                                errCode = TrealErrorCode.ConnectionTimeout.getCode();
                            }
                            else if(e instanceof NoConnectivityException) {
                                errCode = TrealErrorCode.InternetConnectionError.getCode();
                            }
                            else if(e instanceof IllegalStateException) {
                                errCode = TrealErrorCode.ServerResponseFail.getCode();
                            }
                            queueItem.listener.onFail(errCode, errMsg);
                        }

                        // Freeing the slot and calling checkQueue after a failure keeps one bad
                        // item from stalling the queue.
                        downloadingQueue.remove(queueItem);

                        checkQueue();
                    }
                });
    }

    /**
     * -1 means use config.timeout instead of a per-call value.
     */
    private ServerApi getInterface(BrowserCoreConfig config) {
        return getInterface(config, -1);
    }

    private OkHttpClient.Builder getClient(BrowserCoreConfig config, int timeout) {
        okhttp3.OkHttpClient.Builder httpClient = new okhttp3.OkHttpClient.Builder();
        // All three timeouts are in seconds; example: timeout -1 with config.timeout 30 gives 30 s
        // for connect, read and write.
        int timeoutRatio = timeout == -1 ? config.timeout:timeout;
        httpClient.connectTimeout(timeoutRatio, TimeUnit.SECONDS);
        httpClient.readTimeout(timeoutRatio, TimeUnit.SECONDS);
        httpClient.writeTimeout(timeoutRatio, TimeUnit.SECONDS);
        // Passes -1L as the resume offset, in contrast to getClientResume, which passes the length
        // already written.
        httpClient.addInterceptor(new RequestHeaderInterceptor(config, -1L));
        return httpClient;
    }

    private ServerApi getInterface(BrowserCoreConfig config, int timeout) {
        // Retrofit rejects a base URL without a trailing slash, so one is appended; this changes
        // the shared config object itself.
        if(!config.customUrl.endsWith("/")) {
            config.customUrl += "/";
        }
        // A new client and Retrofit instance are built on every call, so per-call timeouts and
        // resume offsets never leak between requests.
        return new Retrofit.Builder()
                .baseUrl(config.customUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClient(config, timeout).build())
                .build().create(ServerApi.class);
    }

    /**
     * Resume client with the default timeout from config.
     */
    private ServerApi getInterfaceResume(BrowserCoreConfig config, long length) {
        return getInterfaceResume(config, length, -1);
    }

    private OkHttpClient.Builder getClientResume(BrowserCoreConfig config, long length, int timeout) {
        okhttp3.OkHttpClient.Builder httpClient = new okhttp3.OkHttpClient.Builder();
        int timeoutRatio = timeout == -1 ? config.timeout:timeout;
        httpClient.connectTimeout(timeoutRatio, TimeUnit.SECONDS);
        httpClient.readTimeout(timeoutRatio, TimeUnit.SECONDS);
        httpClient.writeTimeout(timeoutRatio, TimeUnit.SECONDS);
        // The interceptor receives the byte count already on disk, letting the request continue
        // from that offset.
        httpClient.addInterceptor(new RequestHeaderInterceptor(config, length));
        return httpClient;
    }

    private ServerApi getInterfaceResume(BrowserCoreConfig config, long length, int timeout) {
        if(!config.customUrl.endsWith("/")) {
            config.customUrl += "/";
        }
        return new Retrofit.Builder()
                .baseUrl(config.customUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClientResume(config, length, timeout).build())
                .build().create(ServerApi.class);
    }

    private void doUnzip(final QueueItem queueItem, File file, File dir) {
        // Does nothing unless the item was built with needUnzip set, as both TRA enqueue overloads
        // do.
        if(queueItem.needUnzip == false) {
            return;
        }

        try {
            // Runs synchronously on the caller's thread and does not touch either queue.
            ZipFile zipFile = new ZipFile(file);
            zipFile.extractAll(dir.getAbsolutePath());
            // The archive is deleted only after a successful extraction, so a failed unzip leaves
            // it in place for the next attempt.
            file.delete();
            if(queueItem.listener != null) {
                if(!TextUtils.isEmpty(queueItem.traVer)) {
                    PackageManager.getInstance().insertPackage(queueItem.pdInfo, queueItem.traVer, queueItem.config.serverKey);
                }
                else {
                    PackageManager.getInstance().insertPackage(queueItem.pdInfo, queueItem.config.serverKey);
                }
                if(queueItem.listener != null) {
                    String driPath = PathUtil.getTraDirPath(context, getSaveKey(queueItem), queueItem.config.serverKey);
                    Tra tra = new Tra(queueItem.pdInfo, driPath, queueItem.config.unityVersion);
                    queueItem.listener.onSuccess(tra);
                }
            }
        } catch (IOException e) {
            // Any IOException during extraction is reported as FileWriteError with the exception
            // message.
            if(queueItem.listener != null) {
                queueItem.listener.onFail(TrealErrorCode.FileWriteError.getCode(), e.getMessage());
            }
        }
    }

    /**
     * Builds the URL string only for TrealLogger; it always uses the TRA's fileSeq, also when the
     * items are TRO files.
     */
    private String getRequestUrl(BrowserCoreConfig config, ProductInfoData pdInfo) {
        return config.customUrl + "api/app/product/file.do?key=" + config.productFileDownloadAPIKey + "&fileID=" + pdInfo.fileID + "&fileSeq=" + pdInfo.getTra(config.unityVersion).fileSeq;
    }

    public void init(Context context) {
        // The first context is kept and later calls are ignored.
        if(this.context == null) {
            this.context = context;
        }
    }

    /**
     * Empty or null traVer yields the bare pdId; otherwise pdId@traVer, matching the folder used
     * by the versioned enqueue.
     */
    private String getSaveKey(QueueItem queueItem) {
        return TextUtils.isEmpty(queueItem.traVer) ? queueItem.pdInfo.pdId : queueItem.pdInfo.pdId + "@" + queueItem.traVer;
    }

    /**
     * Lazily creates the single instance through Holder.
     */
    public static DownloadManager getInstance() {
        return Holder.instance;
    }

    /**
     * Returns the live list rather than a copy, so changes by the caller affect which items
     * checkQueue starts.
     */
    public List<QueueItem> getDownloadWaitQueue() {
        return downloadWaitQueue;
    }

    /**
     * Also the live list; removing entries here bypasses the dispose step of pause and cancel.
     */
    public List<QueueItem> getDownloadingQueue() {
        return downloadingQueue;
    }

    public void getServerTraInfoMultiOSWithVersion(String pdID, String version,List<String> osList, BrowserCoreConfig config, TraGetInfoListener listener) {
        // Joins osList with commas and no trailing separator.
        StringBuilder osListString = new StringBuilder();
        int length = osList.size();
        for (int i = 0; i < length; i++) {
            osListString.append(osList.get(i));
            // Example: ["android", "ios"] becomes "android,ios"; an empty list becomes an empty
            // string.
            if (i + 1 < length)
                osListString.append(",");
        }
        // Passes the requested version; success and failure handling match getProductInfo.
        getInterface(config)
                .getProductInfoMultiOS(config.productDetailInfoAPIKey, pdID, osListString.toString(), version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfoJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfoJson productInfoJson) {
                        if(productInfoJson.result.resultCode.equals("200")) {
                            if(listener != null) {
                                productInfoJson.result.pdId = pdID;
                                listener.onSuccess(productInfoJson.result);
                            }
                        }
                        else {
                            if(listener != null) {
                                listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), "getProductInfo error");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener != null) {
                            listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public void getProductInfoMultiOS(String pdID, List<String> osList, BrowserCoreConfig config, TraGetInfoListener listener) {
        // Same comma join as the versioned method above.
        StringBuilder osListString = new StringBuilder();
        int length = osList.size();
        for (int i = 0; i < length; i++) {
            osListString.append(osList.get(i));
            if (i + 1 < length)
                osListString.append(",");
        }
        // A null version here asks the multi-OS endpoint without pinning a version.
        getInterface(config)
                .getProductInfoMultiOS(config.productDetailInfoAPIKey, pdID, osListString.toString(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductInfoJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductInfoJson productInfoJson) {
                        if(productInfoJson.result.resultCode.equals("200")) {
                            if(listener != null) {
                                productInfoJson.result.pdId = pdID;
                                listener.onSuccess(productInfoJson.result);
                            }
                        }
                        else {
                            if(listener != null) {
                                listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), "getProductInfo error");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener != null) {
                            listener.onFail(TrealErrorCode.ServerResponseFail.getCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
