/*
 * Bundles the state of one queued download for DownloadFunction, which writes the response into
 * src and then, depending on needUnzip, extracts it into dest or copies it there.
 */
package com.skt.treal.browser.server;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.model.ProductInfoData;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class QueueItem {
    public Observable<Response<ResponseBody>> downloadRequest;
    public TraDownloadListener listener;

    public File src;
    public File dest;

    public boolean needUnzip;
    public ProductInfoData pdInfo;
    public BrowserCoreConfig config;

    /**
     * Idle seconds before DownloadFunction fails the download with a timeout.
     */
    public int timeout;
    public String traVer;

    /**
     * The constructor does not set this, so it stays null until assigned elsewhere.
     */
    public Disposable disposable;

    public QueueItem(Observable<Response<ResponseBody>> downloadRequest, TraDownloadListener listener,
                     BrowserCoreConfig config, ProductInfoData pdInfo, File src, File dest, boolean needUnzip,
                     int timeout, String traVer) {
        this.downloadRequest = downloadRequest;
        this.listener = listener;
        this.config = config;
        this.pdInfo = pdInfo;

        this.src = src;
        this.dest = dest;
        this.needUnzip = needUnzip;
        this.timeout = timeout;
        this.traVer = traVer;
    }




}
