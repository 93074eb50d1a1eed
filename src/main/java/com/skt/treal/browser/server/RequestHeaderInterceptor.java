/*
 * OkHttp interceptor that adds device, OS and service headers from the config to each request.
 * When given a file size, it also adds a Range header so the server resumes after the bytes
 * already held.
 */
package com.skt.treal.browser.server;

import android.text.TextUtils;

import com.skt.treal.browser.core.BrowserCoreConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {


    private BrowserCoreConfig config;
    private long fileSize;

    private static final String HEADER_OS_INFO = "x-os-info";
    private static final String HEADER_SERVICE_INFO = "x-service-info";
    private static final String HEADER_DEVICE_INFO = "x-device-info";

    public RequestHeaderInterceptor(BrowserCoreConfig config, long fileSize){
        this.config = config;
        this.fileSize = fileSize;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // Null or empty config values are skipped rather than sent as blank headers.
        if(!TextUtils.isEmpty(config.deviceInfo)){
            builder.addHeader(HEADER_DEVICE_INFO, config.deviceInfo);
        }
        if(!TextUtils.isEmpty(config.osInfo)){
            builder.addHeader(HEADER_OS_INFO, config.osInfo);
        }
        if(!TextUtils.isEmpty(config.serviceInfo)){
            builder.addHeader(HEADER_SERVICE_INFO, config.serviceInfo);
        }

        // -1 means no partial file; 1024 sends "bytes=1024-", asking for everything from offset
        // 1024, which DownloadFunction handles as a 206 response.
        if(fileSize != -1) {
            builder.addHeader("Accept-Ranges", "bytes");
            builder.addHeader("Range", "bytes=" + fileSize + "-");
        }

        return chain.proceed(builder.build());
    }


}
