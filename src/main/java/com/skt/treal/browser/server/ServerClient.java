/*
 * Implements IServerClient on top of two singletons: PackageManager, which keeps the locally
 * installed TRA packages and their product info, and DownloadManager, which queries the server and
 * runs download jobs. Most calls forward to one of them with this instance's config. The string-id
 * overloads first fetch product info from the server using getTraOsCodeList, then continue in the
 * matching ProductInfoData overload. getTra and getTro compare server info with the local package
 * to decide whether to load the installed copy, fetch only changed TRO files, or fetch the whole
 * TRA, and they wrap the caller's listener to add timing logs. Version-specific packages use the
 * key and directory name pdId@traVer.
 */
package com.skt.treal.browser.server;

import android.content.Context;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.core.db.PackageManager;
import com.skt.treal.browser.core.db.TraEntity;
import com.skt.treal.browser.error.TrealErrorCode;
import com.skt.treal.browser.listener.TraDeleteListener;
import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.listener.TraGetInfosListener;
import com.skt.treal.browser.listener.TraGetListListener;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.model.ProductsForm;
import com.skt.treal.browser.model.Tra;
import com.skt.treal.browser.unitywrapper.TrealLogger;
import com.skt.treal.browser.util.PathUtil;
import com.skt.treal.browser.util.TrealUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class ServerClient implements IServerClient {
    private static final String TAG = "ServerClient";

    final Context context;
    final BrowserCoreConfig config;

    /**
     * Passed unchanged to DownloadManager by every overload that takes no timeout, so its meaning
     * is set by DownloadManager rather than here.
     */
    public static final int DEFAULT_TIMEOUT = -1;

    /**
     * Holds, for each batch started by getTra(List, listener), how many items have finished,
     * whether they succeeded or failed; the key is the batch's random UUID. The entry is removed
     * once the count reaches the batch size.
     */
    final HashMap<String, Integer> traDownloadCnt = new HashMap<>();
    /**
     * Holds, for each batch UUID, a map from pdId to that item's weighted share of overall
     * progress in percent; the batch listener sums these shares. Entries are only removed by
     * release.
     */
    final HashMap<String, HashMap<String, Double>> traDownloadProgress = new HashMap<>();

    /**
     * Keeps the application context rather than the one passed in, so this long-lived object does
     * not hold on to a shorter-lived Activity context. Both singletons are initialised here, so
     * they must be set up before any other method is called.
     */
    public ServerClient(Context context, BrowserCoreConfig config){
        this.context = context.getApplicationContext();
        this.config = config;

        PackageManager.getInstance().init(this.context);
        DownloadManager.getInstance().init(this.context);
    }

    /**
     * Lists the TRO entries in the new product info that must be fetched: those whose file name
     * also exists in the old info with a different troVer, and those whose file name is absent
     * from the old info. Entries only in the old info are ignored. Null means a comparison was
     * impossible, which is not the same as an empty list meaning nothing changed.
     */
    final List<ProductInfoData.TroData> getUpdateNeededTroList(ProductInfoData newData, ProductInfoData oldData){

        if(newData == null || oldData == null)
            return null;

        // Both sides are compared at the TRA that matches config.unityVersion, so a package stored
        // for another engine version counts as not comparable.
        ProductInfoData.TraData newTraInfo = newData.getTra(config.unityVersion);
        ProductInfoData.TraData oldTraInfo = oldData.getTra(config.unityVersion);

        if(newTraInfo == null || oldTraInfo == null)
            return null;

        // Example: old has a@1 and b@1, new has a@1, b@2 and c@1. Here b passes the version test
        // and c passes the noneMatch test, so the result is [b, c]. Matching is by troFileName
        // only, and String.equals throws if a name or version is null.
        return newTraInfo.troList.stream().filter(n -> oldTraInfo.troList.stream().anyMatch(p -> p.troFileName.equals(n.troFileName) && !n.troVer.equals(p.troVer)) || oldTraInfo.troList.stream().noneMatch(o -> o.troFileName.equals(n.troFileName))).collect(Collectors.toList());
    }

    @Override
    public void cancelAllDownload(){
        DownloadManager.getInstance().cancelAllDownload();
    }

    @Override
    public void cancelDownload(ProductInfoData pdInfo){
        DownloadManager.getInstance().cancelDownload(pdInfo.pdId);
    }

    @Override
    public void cancelDownload(String pdId){
        DownloadManager.getInstance().cancelDownload(pdId);
    }

    /**
     * Deletes every local package whose last access lies expirationDays or more from now. Each
     * deletion goes through deleteTra with no listener, so failures are not reported to anyone.
     */
    public void cleanExpiredTra(int expirationDays){
        List<TraEntity> traList = PackageManager.getInstance().getAllPackage();
        if(traList == null)
            return;

        Date currentDate = new Date();

        for(TraEntity tra : traList){
            // Math.abs makes an access time in the future count the same as one equally far in the
            // past.
            long diff = Math.abs(currentDate.getTime() - tra.accessTime.getTime());
            // TimeUnit.convert truncates. For example, 3 days 23 hours becomes 3, so with
            // expirationDays 4 the package is kept. An expirationDays of 0 or less deletes every
            // package.
            int days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

            if(days >= expirationDays){
                deleteTra(tra.pdId, null);
            }
        }
    }

    /**
     * Clears the whole package database, then deletes the shared TRA root directory on an io
     * thread and reports the result on the main thread. The database is cleared synchronously
     * before the existence check, so records are gone even when the directory is missing and the
     * listener gets onFail.
     */
    public void cleanTra(TraDeleteListener listener){

        PackageManager.getInstance().clean();

        File dir = new File(PathUtil.getTraDirPath(context));
        if(dir.exists()) {
            // deleteDir runs inside the Observable so the file work happens on Schedulers.io().
            // The Boolean it returns reaches the listener through onNext on the main thread.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                        boolean ret;
                        try {
                            ret = TrealUtil.deleteDir(dir);
                        } catch (Exception e) {
                            emitter.onError(e);
                            ret = false;
                        }
                        emitter.onNext(ret);
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Boolean suc) {
                            // A false result from deleteDir is reported as FileDeleteError with
                            // the error code's own message. An exception goes through onError
                            // instead and carries the exception text.
                            if (listener != null) {
                                if (suc) {
                                    listener.onSuccess();
                                } else {
                                    listener.onFail(TrealErrorCode.FileDeleteError.getCode(), TrealErrorCode.FileDeleteError.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (listener != null) {
                                listener.onFail(TrealErrorCode.FileDeleteError.getCode(), e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        else{
            // This branch runs synchronously on the caller's thread, while the success path calls
            // back later on the main thread.
            if (listener != null) {
                listener.onFail(TrealErrorCode.FileDeleteError.getCode(), "File doesn't exist");
            }
        }
    }

    /**
     * Builds the version-specific key pdId@traVer and checks expiry against the package stored
     * under that key.
     */
    public void deleteExpiredTra(String pdId, String traVer, int expirationDays, TraDeleteListener listener){
        String pdIdTraVer = pdId+"@"+traVer;
        deleteExpiredTra(pdIdTraVer, expirationDays, listener);
    }

    /**
     * Deletes one package if its last access is expirationDays or more from now, using the same
     * truncating day count as cleanTra's sibling cleanExpiredTra. When no package exists under
     * pdId, it returns without calling the listener at all, and it also stays silent when the
     * package is not yet expired.
     */
    public void deleteExpiredTra(String pdId, int expirationDays, TraDeleteListener listener){
        // The lookup uses getPackageSilent, so a missing package produces null here instead of a
        // listener callback.
        TraEntity entity = PackageManager.getInstance().getPackageSilent(pdId, config);
        if(entity == null)
            return;

        Date currentDate = new Date();
        Date accessDate = entity.accessTime;

        long diff = Math.abs(currentDate.getTime() - accessDate.getTime());
        int days = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        if(days >= expirationDays){
            deleteTra(pdId, listener);
        }
    }

    /**
     * Deletes the version-specific copy stored under pdId@traVer; both the database key and the
     * directory use that combined string.
     */
    public void deleteTra(String pdId, String traVer, TraDeleteListener listener){
        String pdIdTraVer = pdId+"@"+traVer;
        deleteTra(pdIdTraVer, listener);
    }

    /**
     * Removes the database record for pdId, then deletes that package's directory under the
     * serverKey-specific path on an io thread. The record is removed first and unconditionally, so
     * a missing directory still leaves the package unregistered while the listener receives
     * FileDeleteError.
     */
    @Override
    public void deleteTra(String pdId, TraDeleteListener listener){

        PackageManager.getInstance().deletePackage(pdId, config);

        // The directory path depends on config.serverKey, so a package stored under one server key
        // is not found when this client uses another key.
        File dir = new File(PathUtil.getTraDirPath(context, pdId, config.serverKey));
        if(dir.exists()) {
            // As in cleanTra, the deletion result arrives on the main thread, and listener may be
            // null when called from cleanExpiredTra.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                        boolean ret;
                        try {
                            ret = TrealUtil.deleteDir(dir);
                        } catch (Exception e) {
                            emitter.onError(e);
                            ret = false;
                        }
                        emitter.onNext(ret);
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Boolean suc) {
                            if (listener != null) {
                                if (suc) {
                                    listener.onSuccess();
                                } else {
                                    listener.onFail(TrealErrorCode.FileDeleteError.getCode(), TrealErrorCode.FileDeleteError.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (listener != null) {
                                listener.onFail(TrealErrorCode.FileDeleteError.getCode(), e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        else{
            if (listener != null) {
                listener.onFail(TrealErrorCode.FileDeleteError.getCode(), "File doesn't exist");
            }
        }
    }

    /**
     * Queues a whole-TRA download of the given product info; queueing, progress and completion are
     * left to DownloadManager.
     */
    @Override
    public void downloadTra(ProductInfoData pdInfo, int timeoutSec, TraDownloadListener listener){
        DownloadManager.getInstance().enqueue(config, timeoutSec, pdInfo, listener);
    }

    @Override
    public void downloadTra(ProductInfoData pdInfo, TraDownloadListener listener){
        DownloadManager.getInstance().enqueue(config, DEFAULT_TIMEOUT, pdInfo, listener);
    }

    /**
     * Queues the version-specific download; DownloadManager receives traVer separately from the
     * product info.
     */
    @Override
    public void downloadTra(ProductInfoData pdInfo, String traVer, int timeoutSec, TraDownloadListener listener){
        DownloadManager.getInstance().enqueue(config, timeoutSec, pdInfo, traVer, listener);
    }

    /**
     * Fetches product info from the server for the OS code list of this engine version, then
     * queues the whole-TRA download. A failed lookup is passed straight to the listener and
     * nothing is queued.
     */
    @Override
    public void downloadTra(String pdId, int timeoutSec, TraDownloadListener listener){
        getServerTraInfoMultiOS(pdId, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                DownloadManager.getInstance().enqueue(config, timeoutSec, response, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null) {
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void downloadTra(String pdId, TraDownloadListener listener){
        downloadTra(pdId, DEFAULT_TIMEOUT, listener);
    }

    /**
     * Same as the pdId overload but asks the server for the given traVer and queues the download
     * under that version.
     */
    @Override
    public void downloadTra(String pdId, String traVer, int timeoutSec, TraDownloadListener listener){
        getServerTraInfoMultiOSWithVersion(pdId, traVer, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                DownloadManager.getInstance().enqueue(config, timeoutSec, response, traVer, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null) {
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void downloadTra(String pdId, String traVer, TraDownloadListener listener){
        downloadTra(pdId, traVer, DEFAULT_TIMEOUT, listener);
    }

    /**
     * Queues a partial download of only the TRO files whose fileSeq values are listed, into the
     * package described by pdInfo.
     */
    @Override
    public void downloadTro(ProductInfoData pdInfo, List<String> fileSeqList, int timeoutSec, TraDownloadListener listener){
        DownloadManager.getInstance().enqueue(config, timeoutSec, pdInfo, fileSeqList, listener);
    }

    @Override
    public void downloadTro(ProductInfoData pdInfo, List<String> fileSeqList, TraDownloadListener listener){
        DownloadManager.getInstance().enqueue(config, DEFAULT_TIMEOUT, pdInfo, fileSeqList, listener);
    }

    @Override
    public BrowserCoreConfig getConfig() {
        return this.config;
    }

    /**
     * Never returns null: when PackageManager returns no list, the result is an empty list. Order
     * follows getLocalTraInfoList.
     */
    @Override
    public List<String> getLocalProductIds() {
        List<ProductInfoData> resPdInfo = getLocalTraInfoList();
        List<String> pdIdList = new ArrayList<>();
        if (resPdInfo != null) {
            for(int i = 0; i < resPdInfo.size(); i++) {
                pdIdList.add(resPdInfo.get(i).pdId);
            }
        }

        return pdIdList;
    }

    /**
     * Unlike getLocalProductIds, returns null both when there is no list and when the list is
     * empty, so callers must null-check.
     */
    @Override
    public String[] getLocalTRANames() {
        String[] traNames = null;
        List<ProductInfoData> traInfoArr = getLocalTraInfoList();

        if(traInfoArr == null || traInfoArr.size() == 0) {
            return null;
        } else {
            traNames = new String[traInfoArr.size()];
            for(int i = 0 ; i < traInfoArr.size() ; i++) {
                traNames[i] = traInfoArr.get(i).name;
            }
        }

        return traNames;
    }

    /**
     * Returns the installed package for pdId as a Tra whose directory is derived from pdId and
     * config.serverKey, or null if PackageManager has no product info for it at this engine
     * version.
     */
    @Override
    public Tra getLocalTra(String pdId){
        ProductInfoData pdInfo = getLocalTraInfo(pdId);
        if(pdInfo != null){
            String traDir = PathUtil.getTraDirPath(context, pdInfo.pdId, config.serverKey);
            return new Tra(pdInfo, traDir, config.unityVersion);
        }
        else{
            return null;
        }
    }
    /**
     * Looks up and returns the version-specific copy; the pdId@traVer key is built twice, once
     * inside getLocalTraInfo and once here for the directory.
     */
    @Override
    public Tra getLocalTra(String pdId, String traVer) {
        ProductInfoData pdInfo = getLocalTraInfo(pdId, traVer);
        if(pdInfo != null){
            String pdIdTraVer = pdId + "@" + traVer;
            String traDir = PathUtil.getTraDirPath(context, pdIdTraVer, config.serverKey);
            return new Tra(pdInfo, traDir, config.unityVersion);
        }
        else{
            return null;
        }
    }

    /**
     * Asynchronous form of getLocalTra that mimics a finished download: it reports 100 percent
     * with equal total and downloaded sizes, then onSuccess. When the listener is null nothing is
     * reported.
     */
    @Override
    public void getLocalTra(String pdId, TraDownloadListener listener){
        getLocalTraInfo(pdId, new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                if(listener != null){
                    String traDir = PathUtil.getTraDirPath(context, response.pdId, config.serverKey);
                    // Bytes to megabytes using a divisor of 1,000,000. For example, traFileSize
                    // 25,000,000 gives 25.0. getTra for this unityVersion is dereferenced without
                    // a null check.
                    double totalSizeMB = response.getTra(config.unityVersion).traFileSize / 1000000F;
                    listener.onProgress(100F, totalSizeMB, totalSizeMB);
                    listener.onSuccess(new Tra(response, traDir, config.unityVersion));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null)
                    listener.onFail(errCode, errMsg);
            }
        });
    }

    /**
     * Returns the installed package whose product name matches, or null. The directory comes from
     * the matched product's pdId, not from the name.
     */
    @Override
    public Tra getLocalTraByName(String name){
        ProductInfoData pdInfo = getLocalTraInfoByName(name);
        if(pdInfo != null){
            String traDir = PathUtil.getTraDirPath(context, pdInfo.pdId, config.serverKey);
            return new Tra(pdInfo, traDir, config.unityVersion);
        }
        else{
            return null;
        }
    }

    /**
     * Synchronous lookup for the current engine version; it returns null when nothing is stored
     * under pdId.
     */
    @Override
    public ProductInfoData getLocalTraInfo(String pdId){
        return PackageManager.getInstance().getProductInfo(pdId, config.unityVersion);
    }

    /**
     * Looks up the version-specific record, which is stored under the combined key pdId@traVer.
     */
    @Override
    public ProductInfoData getLocalTraInfo(String pdId, String traVer){
        String pdIdTraVer = pdId+"@"+traVer;
        return PackageManager.getInstance().getProductInfo(pdIdTraVer, config.unityVersion);
    }

    /**
     * Asynchronous lookup whose onFail is what getTra and getTro treat as "no local package,
     * download everything".
     */
    @Override
    public void getLocalTraInfo(String pdId, TraGetInfoListener listener){
        PackageManager.getInstance().getPackage(pdId, config, listener);
    }

    @Override
    public ProductInfoData getLocalTraInfoByName(String name){
        return PackageManager.getInstance().getProductInfoByName(name, config.unityVersion);
    }

    /**
     * Lists only packages stored for this client's serverKey.
     */
    @Override
    public List<ProductInfoData> getLocalTraInfoList(){
        return PackageManager.getInstance().getProductList(config.serverKey);
    }

    /**
     * Resolves the main TRO name from the TRA for this engine version and fetches it through
     * getTro. When that TRA is missing, it fails with CannotFindValidTRA before any local or
     * server lookup.
     */
    @Override
    public void getMainTro(ProductInfoData getPdInfo, int timeoutSec, TraDownloadListener listener){
        ProductInfoData.TraData validTraInfo = getPdInfo.getTra(config.unityVersion);
        if(validTraInfo == null){
            if(listener != null){
                listener.onFail(TrealErrorCode.CannotFindValidTRA.getCode(), TrealErrorCode.CannotFindValidTRA.getMessage());
            }

            return;
        }

        getTro(getPdInfo, validTraInfo.mainTRO, timeoutSec, listener);
    }

    /**
     * Fetches server info for pdId first, then follows the same path as the ProductInfoData
     * overload.
     */
    @Override
    public void getMainTro(String pdId, int timeoutSec, TraDownloadListener listener){
        getServerTraInfoMultiOS(pdId, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                ProductInfoData.TraData validTraInfo = response.getTra(config.unityVersion);
                if(validTraInfo == null){
                    if(listener != null){
                        listener.onFail(TrealErrorCode.CannotFindValidTRA.getCode(), TrealErrorCode.CannotFindValidTRA.getMessage());
                    }
                    return;
                }
                getTro(response, validTraInfo.mainTRO, timeoutSec, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null)
                    listener.onFail(errCode, errMsg);
            }
        });
    }

    @Override
    public void getServerTraInfo(String pdId, TraGetInfoListener listener){
        DownloadManager.getInstance().getProductInfo(pdId, config, listener);
    }

    /**
     * deviceTypeCodeList picks which OS variants the server returns; the callers in this class
     * always pass getTraOsCodeList.
     */
    @Override
    public void getServerTraInfoMultiOS(String pdId, List<String> deviceTypeCodeList, TraGetInfoListener listener){
        DownloadManager.getInstance().getProductInfoMultiOS(pdId, deviceTypeCodeList, config, listener);
    }

    @Override
    public void getServerTraInfoMultiOSWithVersion(String pdId, String traVer, List<String> deviceTypeCodeList, TraGetInfoListener listener) {
        DownloadManager.getInstance().getServerTraInfoMultiOSWithVersion(pdId, traVer, deviceTypeCodeList, config, listener);
    }

    @Override
    public void getServerTraInfoSpecificVersion(String pdId, String traVer, TraGetInfoListener listener){
        DownloadManager.getInstance().getProductInfoSpecificVersion(pdId, traVer, config, listener);
    }

    @Override
    public void getServerTraInfos(String[] pdIdList, TraGetInfosListener listener){
        DownloadManager.getInstance().getProductInfos(pdIdList, config, listener);
    }

    @Override
    public void getServerTraList(ProductsForm productsForm, TraGetListListener listener){
        DownloadManager.getInstance().getProductList(productsForm, config, listener);
    }

    /**
     * Brings the product's TRA up to date and reports the result as a Tra. It compares server info
     * with the local package and picks one of three paths: load the local copy, download only
     * changed TRO files, or download the whole TRA. Any failure and every completed path is logged
     * with the time elapsed since startTime.
     */
    @Override
    public void getTra(ProductInfoData pdInfo, int timeoutSec, TraDownloadListener listener){
        final long startTime = System.currentTimeMillis();
        // Logs the start of the operation; every path below ends in a matching success or fail log
        // with elapsed time.
        TrealLogger.startMethodLog("DownloadOrUpdateProduct", pdInfo.pdId);

        // The TRA for config.unityVersion must exist in the server info; without it the call fails
        // immediately, with an empty label in the fail log.
        ProductInfoData.TraData traInfo = pdInfo.getTra(config.unityVersion);
        if(traInfo == null){
            int errorCode = TrealErrorCode.CannotFindValidTRA.getCode();
            String errorMessage = TrealErrorCode.CannotFindValidTRA.getMessage();

            if(listener != null){
                listener.onFail(errorCode, errorMessage);
            }

            final long elapsedTimeMs = System.currentTimeMillis() - startTime;
            TrealLogger.failLog(pdInfo.pdId, "", errorCode, errorMessage, elapsedTimeMs);

            return;
        }

        // Download listener
        TraDownloadListener downloadListener = new TraDownloadListener(){
            @Override
            public void onProgress(float progress, double totalSizeMB, double downloadedSizeMB) {
                if(listener != null){
                    listener.onProgress(progress, totalSizeMB, downloadedSizeMB);
                }
            }

            @Override
            public void onSuccess(Tra tra) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.successLog(pdInfo.pdId, "New TRA", pdInfo.getTra().traVer, pdInfo.getTra().traFileSize, elapsedTimeMs);

                if(listener != null)
                    listener.onSuccess(tra);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.failLog(pdInfo.pdId, "New TRA", errCode, errMsg, elapsedTimeMs);

                if(listener != null)
                    listener.onFail(errCode, errMsg);
            }
        };

        // Update listener
        TraDownloadListener updateListener = new TraDownloadListener(){
            @Override
            public void onProgress(float progress, double totalSizeMB, double downloadedSizeMB) {
                if(listener != null){
                    listener.onProgress(progress, totalSizeMB, downloadedSizeMB);
                }
            }

            @Override
            public void onSuccess(Tra tra) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.successLog(pdInfo.pdId, "New TRA", pdInfo.getTra().traVer, pdInfo.getTra().traFileSize, elapsedTimeMs);

                if(listener != null)
                    listener.onSuccess(tra);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.failLog(pdInfo.pdId, "New TRA", errCode, errMsg, elapsedTimeMs);

                if(listener != null)
                    listener.onFail(errCode, errMsg);
            }
        };

        // onFail here means no local package, so the whole TRA is downloaded. onSuccess carries
        // the stored product info to compare against.
        PackageManager.getInstance().getPackage(pdInfo.pdId, config, new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                // Null here means one side has no TRA for this engine version, and that falls back
                // to a whole download. An empty list means the local copy is current.
                List<ProductInfoData.TroData> troList = getUpdateNeededTroList(pdInfo, response);
                if(troList == null){
                    downloadTra(pdInfo, timeoutSec, downloadListener);
                }
                else {

                    // Incremental mode is kept only when the changed TROs are few and small
                    // compared with the whole TRA.
                    boolean incrementalDownload = true;
                    float incrementalDownloadThresholdRatio = 0.7f;

                    // Over 70% -> whole TRA download
                    if(troList.stream().mapToInt(p->p.troFileSize).sum() / (float) traInfo.traFileSize > incrementalDownloadThresholdRatio) {
                        // The int sum of TRO sizes is divided by the float TRA size. For example,
                        // 75,000,000 changed bytes of a 100,000,000-byte TRA gives 0.75, which
                        // exceeds 0.7, so the whole TRA is downloaded.
                        incrementalDownload = false;
                    }

                    // More than 10 changed files also forces a whole download, whatever their
                    // total size.
                    if(troList.size() > 10) {
                        incrementalDownload = false;
                    }

                    if(!incrementalDownload) {
                        downloadTra(pdInfo, timeoutSec, downloadListener);
                    }
                    else {
                        // An empty list means every server TRO matches the local version. The
                        // local copy is returned with a synthetic 100 percent progress, and
                        // nothing is queued.
                        if (troList.size() == 0) {
                            String traDir = PathUtil.getTraDirPath(context, pdInfo.pdId, config.serverKey);
                            if (listener != null) {

                                Tra tra = new Tra(pdInfo, traDir, config.unityVersion);

                                // The Tra is built from the server pdInfo, not from the stored
                                // response, so callers see the server's metadata over the local
                                // directory.
                                double totalSizeMB = pdInfo.getTra().traFileSize / 1000000F;
                                listener.onProgress(100F, totalSizeMB, totalSizeMB);

                                listener.onSuccess(tra);
                            }

                            final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                            TrealLogger.successLog(pdInfo.pdId, "Load local TRA", pdInfo.getTra().traVer, pdInfo.getTra().traFileSize, elapsedTimeMs);
                        } else {

                            // Only the fileSeq values of the changed TROs are queued;
                            // updateListener adds the same logging as downloadListener.
                            List<String> fileSeq = troList.stream().map(p -> p.fileSeq).collect(Collectors.toList());
                            downloadTro(pdInfo, fileSeq, timeoutSec, updateListener);
                        }
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                downloadTra(pdInfo, timeoutSec, downloadListener);
            }
        });
    }

    @Override
    public void getTra(ProductInfoData pdInfo, TraDownloadListener listener){
        getTra(pdInfo, DEFAULT_TIMEOUT, listener);
    }

    /**
     * Version-specific getTra: if a package is already stored under pdId@traVer, it is returned as
     * is, with no TRO comparison. Otherwise the whole TRA for that version is downloaded. Invalid
     * server info fails early with CannotFindValidTRA, as in the other overload.
     */
    @Override
    public void getTra(ProductInfoData pdInfo, String traVer, int timeoutSec, TraDownloadListener listener){
        final long startTime = System.currentTimeMillis();
        TrealLogger.startMethodLog("DownloadOrUpdateProduct", pdInfo.pdId);

        ProductInfoData.TraData traInfo = pdInfo.getTra(config.unityVersion);
        if(traInfo == null){
            int errorCode = TrealErrorCode.CannotFindValidTRA.getCode();
            String errorMessage = TrealErrorCode.CannotFindValidTRA.getMessage();

            if(listener != null){
                listener.onFail(errorCode, errorMessage);
            }

            final long elapsedTimeMs = System.currentTimeMillis() - startTime;
            TrealLogger.failLog(pdInfo.pdId, "", errorCode, errorMessage, elapsedTimeMs);

            return;
        }

        // Download listener
        TraDownloadListener downloadListener = new TraDownloadListener(){
            @Override
            public void onProgress(float progress, double totalSizeMB, double downloadedSizeMB) {
                if(listener != null){
                    listener.onProgress(progress, totalSizeMB, downloadedSizeMB);
                }
            }

            @Override
            public void onSuccess(Tra tra) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.successLog(pdInfo.pdId, "New TRA", pdInfo.getTra().traVer, pdInfo.getTra().traFileSize, elapsedTimeMs);

                if(listener != null)
                    listener.onSuccess(tra);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.failLog(pdInfo.pdId, "New TRA", errCode, errMsg, elapsedTimeMs);

                if(listener != null)
                    listener.onFail(errCode, errMsg);
            }
        };

        // Version-specific packages live under this combined key in both the database and the
        // directory layout.
        String pdIdWithTraVer = pdInfo.pdId+"@"+traVer;
        PackageManager.getInstance().getPackage(pdIdWithTraVer, config, new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                // The Tra pairs the server pdInfo with the local version directory; the stored
                // response is not used past this point.
                String traDir = PathUtil.getTraDirPath(context, pdIdWithTraVer, config.serverKey);
                if(listener != null) {

                    Tra tra = new Tra(pdInfo, traDir, config.unityVersion);

                    double totalSizeMB = pdInfo.getTra().traFileSize / 1000000F;
                    listener.onProgress(100F, totalSizeMB, totalSizeMB);

                    listener.onSuccess(tra);
                }

                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.successLog(pdInfo.pdId, "Load local TRA", traVer, pdInfo.getTra().traFileSize, elapsedTimeMs);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Any lookup failure, including a missing record, leads to a download of that
                // exact traVer.
                downloadTra(pdInfo, traVer, timeoutSec, downloadListener);
            }
        });
    }

    /**
     * Fetches server info for the OS code list, then delegates to getTra(ProductInfoData,
     * timeoutSec, listener). A server failure goes straight to the listener without logging.
     */
    @Override
    public void getTra(String pdId, int timeoutSec, TraDownloadListener listener){
        getServerTraInfoMultiOS(pdId, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                getTra(response, timeoutSec, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null){
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void getTra(String pdId, TraDownloadListener listener){
        getServerTraInfoMultiOS(pdId, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                getTra(response, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null){
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Asks the server for info on that specific version, then runs the version-specific getTra,
     * which prefers an installed copy stored under pdId@traVer.
     */
    @Override
    public void getTra(String pdId, String traVer, int timeoutSec, TraDownloadListener listener){
        getServerTraInfoMultiOSWithVersion(pdId, traVer, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                getTra(response, traVer, timeoutSec, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null){
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Same as the overload above, using DEFAULT_TIMEOUT.
     */
    @Override
    public void getTra(String pdId, String traVer, TraDownloadListener listener){
        getServerTraInfoMultiOSWithVersion(pdId, traVer, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                getTra(response, traVer, DEFAULT_TIMEOUT, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null){
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Runs getTra for every product in the list in parallel and merges their callbacks into one
     * listener. Progress is combined by size weight, and completion is reported once, when the
     * last item finishes. Items are started in list order, but they may finish in any order. An
     * empty list sends no callback at all.
     */
    @Override
    public void getTra(List<ProductInfoData> pdInfoList, TraDownloadListener listener) {
        // A fresh UUID per call lets several batches share the two maps without mixing their
        // counts or progress.
        final String uuid = UUID.randomUUID().toString();

        traDownloadCnt.put(uuid, 0);
        traDownloadProgress.put(uuid, new HashMap<>());

        // The finish count is compared against this size, so each item must produce exactly one
        // onSuccess or onFail.
        final int traCnt = pdInfoList.size();

        // Calculate total TRA size
        long totalTraSize = 0;
        for(int i = 0; i < pdInfoList.size(); i++){
            // Every item must have a TRA for config.unityVersion, because the lookup result is
            // dereferenced here before any download starts. Sizes are summed as long bytes.
            totalTraSize += pdInfoList.get(i).getTra(config.unityVersion).traFileSize;
        }
        // For example, items of 30,000,000 and 70,000,000 bytes give a total of 100.0 MB, the
        // weight base used in onProgress.
        final double totalTraSizeMb = totalTraSize / 1000000D;
        // One-element arrays let the anonymous listeners update shared failure state; only the
        // first failure is stored.
        final boolean[] batchFailed = {false};
        final int[] batchFailCode = {0};
        final String[] batchFailMsg = {null};

        for(ProductInfoData pdInfo: pdInfoList){
            // Each item starts at 0 so the progress sum covers every item from the first callback.
            traDownloadProgress.get(uuid).put(pdInfo.pdId, 0.0D);

            getTra(pdInfo, new TraDownloadListener(){
                @Override
                public void onProgress(float progress, double totalSizeMB, double downloadedSizeMB) {
                    // The item's percent is scaled by its share of the batch size. For example, a
                    // 30 MB item at 50 percent gives weight 0.3 and a share of 15.
                    double weight = totalSizeMB / totalTraSizeMb;
                    double subProgress = progress * weight;

                    traDownloadProgress.get(uuid).put(pdInfo.pdId, subProgress);

                    // The batch percent is the sum of every item's latest weighted share. With the
                    // 30 MB item at 50 and the 70 MB item not started, that is 15 percent, which
                    // the next line turns into 15.0 MB downloaded.
                    double totalProgress = traDownloadProgress.get(uuid).values().stream().mapToDouble(i -> i).sum();
                    double downloadedMb =  totalProgress * totalTraSizeMb / 100.0D;

                    if(listener != null){
                        listener.onProgress((float) totalProgress, totalTraSizeMb, downloadedMb);
                    }
                }

                @Override
                public void onSuccess(Tra tra) {
                    // Counts successes and failures together; when the last item to finish
                    // succeeds but an earlier one failed, the stored first failure is reported
                    // instead.
                    int cnt = traDownloadCnt.get(uuid);
                    cnt++;

                    traDownloadCnt.put(uuid, cnt);
                    if(cnt == traCnt){
                        if(listener != null){
                            if(batchFailed[0])
                                listener.onFail(batchFailCode[0], batchFailMsg[0]);
                            else
                                listener.onSuccess(tra);
                        }

                        // Only the counter entry is removed here; the progress map for this UUID
                        // stays until release.
                        traDownloadCnt.remove(uuid);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // Stores the first failure so a later success that ends the batch can still
                    // report it.
                    if(!batchFailed[0]){
                        batchFailed[0] = true;
                        batchFailCode[0] = errCode;
                        batchFailMsg[0] = errMsg;
                    }
                    // When the batch ends on a failure, the listener receives this last item's
                    // error rather than the stored first one.
                    int cnt = traDownloadCnt.get(uuid);
                    cnt++;

                    traDownloadCnt.put(uuid, cnt);

                    // The batch reports failure if any item failed. Earlier failures are kept
                    // and reported when the last item finishes.
                    if(cnt == traCnt){
                        if(listener != null){
                            listener.onFail(errCode, errMsg);
                        }

                        traDownloadCnt.remove(uuid);
                    }
                }
            });
        }
    }

    /**
     * Returns a new one-element list each call, holding one of two fixed device-type codes, chosen
     * by isUnity2020.
     */
    public List<String> getTraOsCodeList(){
        List<String> traOsCodeList = new ArrayList<>();

        if(isUnity2020()) {
            traOsCodeList.add("1001");
        } else {
            traOsCodeList.add("1000");
        }

        return traOsCodeList;
    }

    /**
     * Makes sure one named TRO of the product is installed at the server's version. It downloads
     * the file if the local package lacks it or has another troVer, and otherwise reports the
     * local package. Only that TRO's fileSeq is queued, and the product info passed to
     * DownloadManager is edited first so its TRO list reflects the result.
     */
    @Override
    public void getTro(ProductInfoData pdInfo, String troName, int timeoutSec, TraDownloadListener listener){
        final long startTime = System.currentTimeMillis();
        TrealLogger.startMethodLog("DownloadOrUpdateTRO", pdInfo.pdId);

        ProductInfoData.TraData traInfo = pdInfo.getTra(config.unityVersion);
        if(traInfo == null){
            int errorCode = TrealErrorCode.CannotFindValidTRA.getCode();
            String errorMessage = TrealErrorCode.CannotFindValidTRA.getMessage();

            if(listener != null){
                listener.onFail(errorCode, errorMessage);
            }

            final long elapsedTimeMs = System.currentTimeMillis() - startTime;
            TrealLogger.failLog(pdInfo.pdId, "", errorCode, errorMessage, elapsedTimeMs);

            return;
        }

        // The TRO is matched by exact file name within the TRA for this engine version; a missing
        // name fails with CannotFindValidTRO before any local lookup.
        ProductInfoData.TroData troInfo = traInfo.troList.stream().filter(p->p.troFileName.equals(troName)).findFirst().orElse(null);
        if(troInfo == null){
            int errorCode = TrealErrorCode.CannotFindValidTRO.getCode();
            String errorMessage = TrealErrorCode.CannotFindValidTRO.getMessage();

            if(listener != null){
                listener.onFail(errorCode, errorMessage);
            }

            final long elapsedTimeMs = System.currentTimeMillis() - startTime;
            TrealLogger.failLog(pdInfo.pdId, "", errorCode, errorMessage, elapsedTimeMs);

            return;
        }

        // Used for a TRO that is new locally, or when no local package exists; logs under "New
        // TRO".
        TraDownloadListener downloadListener = new TraDownloadListener(){
            @Override
            public void onProgress(float progress, double totalSizeMB, double downloadedSizeMB) {
                if(listener != null) {
                    listener.onProgress(progress, totalSizeMB, downloadedSizeMB);
                }
            }

            @Override
            public void onSuccess(Tra tra) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.successLog(pdInfo.pdId, "New TRO", pdInfo.getTra().traVer, troInfo.troFileSize, elapsedTimeMs);

                if(listener != null)
                    listener.onSuccess(tra);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.failLog(pdInfo.pdId, "New TRO", errCode, errMsg, elapsedTimeMs);

                if(listener != null)
                    listener.onFail(errCode, errMsg);
            }
        };

        // Used when the local TRO exists at a different version; logs under "Update TRO".
        TraDownloadListener updateListener = new TraDownloadListener(){
            @Override
            public void onProgress(float progress, double totalSizeMB, double downloadedSizeMB) {
                if(listener != null) {
                    listener.onProgress(progress, totalSizeMB, downloadedSizeMB);
                }
            }

            @Override
            public void onSuccess(Tra tra) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.successLog(pdInfo.pdId, "Update TRO", pdInfo.getTra().traVer, troInfo.troFileSize, elapsedTimeMs);

                if(listener != null)
                    listener.onSuccess(tra);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                TrealLogger.failLog(pdInfo.pdId, "Update TRO", errCode, errMsg, elapsedTimeMs);

                if(listener != null)
                    listener.onFail(errCode, errMsg);
            }
        };

        // The local package decides the path, and its stored product info, not the server one, is
        // sent to the download when a package exists.
        PackageManager.getInstance().getPackage(pdInfo.pdId, config, new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                // The stored record must contain a TRA for config.unityVersion, because getTra's
                // result is dereferenced here without a check.
                ProductInfoData.TroData localTroInfo = response.getTra(config.unityVersion).troList.stream().filter(p->p.troFileName.equals(troName)).findFirst().orElse(null);
                if(localTroInfo == null){
                    // Adds the server entry to the local TRO list, so the product info saved with
                    // the download lists the new file alongside the existing ones.
                    response.getTra(config.unityVersion).troList.add(troInfo);

                    List<String> fileSeq = new ArrayList<>();
                    fileSeq.add(troInfo.fileSeq);
                    downloadTro(response, fileSeq, timeoutSec, downloadListener);
                }
                else if(!localTroInfo.troVer.equals(troInfo.troVer)){
                    // Swaps the old local entry for the server one before downloading, so the
                    // stored info carries the new troVer.
                    response.getTra(config.unityVersion).troList.remove(localTroInfo);
                    response.getTra(config.unityVersion).troList.add(troInfo);

                    List<String> fileSeq = new ArrayList<>();
                    fileSeq.add(troInfo.fileSeq);
                    downloadTro(response, fileSeq, timeoutSec, updateListener);
                }
                else{
                    // Versions match, so nothing is downloaded; the listener gets a synthetic 100
                    // percent for the TRO's size, then a Tra over the local directory.
                    if(listener != null){
                        listener.onProgress(100F, troInfo.troFileSize / 1000000F, troInfo.troFileSize / 1000000F);

                        String traDir = PathUtil.getTraDirPath(context, response.pdId, config.serverKey);
                        Tra tra = new Tra(response, traDir, config.unityVersion);
                        listener.onSuccess(tra);
                    }

                    final long elapsedTimeMs = System.currentTimeMillis() - startTime;
                    TrealLogger.successLog(pdInfo.pdId, "Load local TRO", pdInfo.getTra().traVer, troInfo.troFileSize, elapsedTimeMs);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // With no local package, the caller's pdInfo is changed in place: its TRO list for
                // this engine version is cut down to the requested TRO, so the new package records
                // only that file.
                pdInfo.getTra(config.unityVersion).troList.clear();
                pdInfo.getTra(config.unityVersion).troList.add(troInfo);

                List<String> fileSeq = new ArrayList<>();
                fileSeq.add(troInfo.fileSeq);
                downloadTro(pdInfo, fileSeq, timeoutSec, downloadListener);
            }
        });
    }

    @Override
    public void getTro(ProductInfoData pdInfo, String troName, TraDownloadListener listener) {
        getTro(pdInfo, troName, DEFAULT_TIMEOUT, listener);
    }

    /**
     * Fetches server info for the OS code list, then runs getTro(ProductInfoData, troName,
     * timeoutSec, listener).
     */
    @Override
    public void getTro(String pdId, String troName, int timeoutSec, TraDownloadListener listener) {
        getServerTraInfoMultiOS(pdId, getTraOsCodeList(), new TraGetInfoListener(){
            @Override
            public void onSuccess(ProductInfoData response) {
                getTro(response, troName, timeoutSec, listener);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if(listener != null){
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void getTro(String pdId, String troName, TraDownloadListener listener){
        getTro(pdId, troName, DEFAULT_TIMEOUT, listener);
    }

    /**
     * Reports DownloadManager's state for pdId; a version-specific copy would be under the
     * pdId@traVer key.
     */
    @Override
    public boolean isDownloading(String pdId){
        return DownloadManager.getInstance().isDownloading(pdId);
    }

    /**
     * True only when config and its unityVersion are non-null and the version string starts with
     * "2020". This picks the code returned by getTraOsCodeList.
     */
    public boolean isUnity2020() {
        if(config != null && config.unityVersion != null && config.unityVersion.startsWith("2020")) {
            return true;
        }

        return false;
    }

    @Override
    public void pauseAllDownload(){
        DownloadManager.getInstance().pauseAllDownload();
    }

    @Override
    public void pauseDownload(String pdId) {
        DownloadManager.getInstance().pauseDownload(pdId);
    }

    /**
     * Empties both batch maps. A batch still running afterwards would find no entry for its UUID
     * when it calls get.
     */
    public void release(){
        traDownloadCnt.clear();
        traDownloadProgress.clear();
    }

    /**
     * Changes the queue size on the config object this client passes to DownloadManager with each
     * enqueue; it does nothing when config is null.
     */
    public void setDownloadQueueSize(int downloadQueueSize){
        if(config != null){
            config.downloadQueueSize = downloadQueueSize;
        }
    }
}
