/*
 * Runs three startup requests against the server API: a localized text resource download, an app
 * info lookup and a server status check. Each request is subscribed on the io scheduler and
 * delivered on the Android main thread. Each method gets an API proxy from ServerApiClient, fires
 * one request and reports through its own listener interface, with onSuccess carrying the parsed
 * data set or file, or with onFail. Listeners may be null, and every callback checks for that
 * first. The helper keeps no state besides its lazily created instance, and the three calls are
 * independent, except that a successful app-info reply with a listener also initialises
 * NoticeManager.
 */
package com.skt.massivear.api;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.skt.massivear.api.model.receive.AppInfo;
import com.skt.massivear.api.model.receive.ServerStatus;
import com.skt.massivear.fragment.notice.NoticeManager;
import com.skt.massivear.util.LocaleUtils;
import com.skt.massivear.util.PreferenceManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

public class JumpServerHelper {

    private static JumpServerHelper instance;

    private JumpServerHelper() {

    }

    /**
     * Built on the first call and then shared; the helper has no other fields, so every caller
     * works through the same stateless object.
     */
    public static JumpServerHelper getInstance() {
        if (instance == null)
            instance = new JumpServerHelper();
        return instance;
    }

    /**
     * Fetches the localized text resource and saves it as a CSV in the cache dir. The request tag
     * uses the lowercased locale, while the file name keeps the locale as returned. For example, a
     * locale of EN asks for tag TEXT_en and writes global_text_EN.csv, and a later download for
     * the same locale overwrites that file.
     */
    public void downloadGlobalText(Context context, OnGlobalTextDownloadListener globalTextDownloadListener) {

        String tag = "TEXT_" + LocaleUtils.getLocale(context).toLowerCase();

        ServerApiClient.getInstance(context)
                .getApiInterface()
                .downloadResource(
                        PreferenceManager.getSessionKey(),
                        tag
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<retrofit2.Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(retrofit2.Response<ResponseBody> response) {
                        // A JSON body means the server returned an error instead of the CSV file
                        if (response.code() == 200 && !response.body().contentType().toString().equals("application/json;charset=UTF-8")) {
                            try {

                                File globalTextFile = new File(context.getCacheDir() + "/global_text_" + LocaleUtils.getLocale(context) + ".csv");
                                // Try-with-resources closes the stream even when write throws;
                                // bytes() reads the whole body into memory before anything is
                                // written.
                                try (FileOutputStream fis = new FileOutputStream(globalTextFile)) {
                                    fis.write(response.body().bytes());
                                }

                                // The listener hears of success only after the file has been fully
                                // written and closed.
                                if (globalTextDownloadListener != null)
                                    globalTextDownloadListener.onSuccess(globalTextFile);

                            } catch (IOException e) {
                                // A read or write failure is only printed; neither onSuccess nor
                                // onFail is called on this path.
                                e.printStackTrace();
                            }

                        } else {
                            // Non-200 statuses and JSON error bodies both end here.
                            if (globalTextDownloadListener != null)
                                globalTextDownloadListener.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Transport failures end here as a plain onFail, for example a timeout
                        // from the client's call timeout or a dropped connection.
                        if (globalTextDownloadListener != null)
                            globalTextDownloadListener.onFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Asks for app info with a fixed OS name and app version string, the current locale and the
     * Firebase uid of the signed-in user. A reply carrying the SUCCESS code goes to the listener.
     * Other codes either fail or, for locales other than EN and KO, switch the locale to EN and
     * ask again.
     */
    public void getAppInfo(Context context, OnAppInfoListener appInfoListener) {

        ServerApiClient.getInstance(context)
                .getApiInterface()
                .getAppInfo(
                        "ANDROID",
                        "2.5.2.567",
                        LocaleUtils.getLocale(context),
                        FirebaseAuth.getInstance().getUid()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<retrofit2.Response<AppInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(retrofit2.Response<AppInfo> response) {
                        // Retrofit leaves body() null for a non-2xx status or an empty body, so
                        // both cases end in onFail below.
                        AppInfo appInfo = response.body();
                        if (appInfo != null) {

                            if (appInfo.result.code.equals(ResponseCode.SUCCESS)) {
                                if (appInfoListener != null) {
                                    appInfoListener.onSuccess(appInfo.dataSet);
                                    // NoticeManager is initialised only after the listener has
                                    // handled the data, and only when a listener was given.
                                    NoticeManager.getInstance().init(context);
                                }
                            } else {
                                // For EN or KO, a non-success result code is final and no retry is
                                // made.
                                if ("EN".equals(LocaleUtils.getLocale(context)) || "KO".equals(LocaleUtils.getLocale(context))) {
                                    if (appInfoListener != null)
                                        appInfoListener.onFail();
                                } else {
                                    // Unsupported locale: fall back to English and retry
                                    LocaleUtils.setLocaling(context, "EN");
                                    // The retry passes through this same locale check, so it stops
                                    // with onSuccess or onFail once getLocale reports EN.
                                    getAppInfo(context, appInfoListener);
                                }
                            }

                        } else {
                            if (appInfoListener != null)
                                appInfoListener.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors never trigger the locale fallback; only a parsed reply
                        // with a non-success code does.
                        if (appInfoListener != null)
                            appInfoListener.onFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Checks server status with no parameters. Success needs both a parsed body and the SUCCESS
     * result code; every other outcome, including an HTTP error status, calls onFail.
     */
    public void getServerStatus(Context context, OnServerStatusListener serverStatusListener) {

        ServerApiClient.getInstance(context)
                .getApiInterface()
                .getServerStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<retrofit2.Response<ServerStatus>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(retrofit2.Response<ServerStatus> response) {
                        ServerStatus serverStatus = response.body();
                        if (serverStatus != null) {

                            if (serverStatus.result.code.equals(ResponseCode.SUCCESS)) {
                                if (serverStatusListener != null)
                                    serverStatusListener.onSuccess(serverStatus.dataSet);
                            } else {
                                if (serverStatusListener != null)
                                    serverStatusListener.onFail();
                            }

                        } else {
                            if (serverStatusListener != null)
                                serverStatusListener.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (serverStatusListener != null)
                            serverStatusListener.onFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Each listener pairs one success callback that carries the parsed result with a bare failure
     * callback that gives no reason.
     */
    public interface OnGlobalTextDownloadListener {

        void onSuccess(File globalTextFile);

        void onFail();
    }

    public interface OnAppInfoListener {

        void onSuccess(AppInfo.DataSet dataSet);

        void onFail();
    }

    public interface OnServerStatusListener {

        void onSuccess(ServerStatus.DataSet dataSet);

        void onFail();
    }
}
