package com.google.firebase;

import android.content.Context;

import com.google.gson.Gson;
import com.skt.massivear.api.ServerApiClient;
import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.server.ServerClient;

/**
 * The app's own T-real content client, next to the one Unity keeps. Both read the same package
 * store, so this one uses the server key Unity's browser config gives (its packages are found
 * here) and the app server's host as the content server.
 */
public class ServerClientManager {
    private static ServerClientManager instance;

    private ServerClient serverClient;

    public static ServerClientManager getInstance() {
        if (instance == null)
            instance = new ServerClientManager();

        return instance;
    }

    public void init(Context context) {
        BrowserCoreConfig config = new BrowserCoreConfig();
        config.serverKey = "unity";
        config.isDefaultServer = false;
        config.customUrl = ServerApiClient.getInstance(context).getBaseUrl();
        config.productListAPIKey = config.serverKey;
        config.productDetailInfoAPIKey = config.serverKey;
        config.productFileDownloadAPIKey = config.serverKey;
        serverClient = new ServerClient(context, config);
    }

    public ServerClient getServerClient() {
        return serverClient;
    }

    /** The app's product info (menu tree TRA list) as the T-real library's: the fields share their names. */
    public ProductInfoData convert(com.skt.massivear.treal.ProductInfoData info) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(info), ProductInfoData.class);
    }

    /** The T-real library's product info as the app's. */
    public com.skt.massivear.treal.ProductInfoData convert(ProductInfoData info) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(info), com.skt.massivear.treal.ProductInfoData.class);
    }
}
