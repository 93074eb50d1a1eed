/*
 * Builds the one Retrofit instance used for server calls. The base URL is chosen from the saved
 * server setting, and an OkHttp client adds a call timeout and an interceptor. Gson and RxJava2
 * adapters let the API interface return parsed Observables. addRequestHeaders attaches device,
 * app, OS, service and optional region headers to a request chain.
 */
package com.skt.massivear.api;

import android.content.Context;
import android.os.Build;

import com.skt.massivear.util.AppInfoHelper;
import com.skt.massivear.util.PreferenceManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerApiClient {
    /**
     * In seconds; passed to callTimeout, which bounds the whole call from start to finish rather
     * than a single connect or read.
     */
    private static final int TIMEOUT = 30;
    private static ServerApiClient instance;
    private Retrofit retrofit;
    private String baseUrl;

    private ServerApiClient(Context context) {

        String currentServer = PreferenceManager.getCurrentServer();

        // Any value other than develop or staging, including product, picks the production host.
        // The result is protocol, host and port with no path.
        if (currentServer.equals("develop"))
            baseUrl = ServerApiInterface.PROTOCOL + ServerApiInterface.DEV_URL + ServerApiInterface.PORT;
        else if (currentServer.equals("staging"))
            baseUrl = ServerApiInterface.PROTOCOL + ServerApiInterface.STAGE_URL + ServerApiInterface.PORT;
        else if (currentServer.equals("product"))
            baseUrl = ServerApiInterface.PROTOCOL + ServerApiInterface.PRODUCT_URL + ServerApiInterface.PORT;
        else
            baseUrl = ServerApiInterface.PROTOCOL + ServerApiInterface.PRODUCT_URL + ServerApiInterface.PORT;

        // A setting (system property "massivear.server") points the client at another server,
        // such as a local stand-in.
        baseUrl = System.getProperty("massivear.server", baseUrl);

        OkHttpClient client = new OkHttpClient
                .Builder()
                .addInterceptor(ServerApiClientInterceptor.INSTANCE)
                .callTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder builder = new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory
                        .create());

        builder.client(client);

        retrofit = builder.build();
    }

    /**
     * addHeader appends rather than replaces, so a header of the same name already on the request
     * would be sent twice. The region header is added only when AppInfoHelper has an instance and
     * its region is not the literal for no region information.
     */
    static Response addRequestHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();
        requestBuilder.addHeader("x-device-info", Build.MODEL);
        requestBuilder.addHeader("x-app-info", "com.skt.massivear");
        requestBuilder.addHeader("x-os-info", "Android/" + Build.VERSION.RELEASE);
        requestBuilder.addHeader("x-service-info", "jumpar/2.5.2.567");
        if((AppInfoHelper.getInstance()!=null)) {
            if(!AppInfoHelper.getInstance().getRegion().equals("지역정보 없음")){
                requestBuilder.addHeader("x-region-info", AppInfoHelper.getInstance().getRegion());
            }
        }
        return chain.proceed(requestBuilder.build());
    }

    public static ServerApiClient getInstance(Context context) {

        // Only the first call builds the client; later calls return it and ignore their Context.
        // Because the field is private and set only here, a changed server setting reaches
        // requests only in a new process.
        if (instance == null)
            instance = new ServerApiClient(context);

        return instance;
    }


    /**
     * Retrofit.create builds a new proxy on each call; all the proxies share the same client, base
     * URL and converters.
     */
    public ServerApiInterface getApiInterface() {
        return retrofit.create(ServerApiInterface.class);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
