/*
 * Keeps the last known connectivity state for the process. On first use it registers a
 * default-network callback, which sets a flag when a network becomes available and clears it when
 * one is lost. networkCheck reports that flag synchronously to the caller's callback. The flag
 * starts as true, so a check before any network callback reports connected.
 */
package com.skt.massivear.fragment.opengallery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public class OpenNetworkHelper {
    private final String TAG = "!!!OpenNetworkHelper!!!";

    private static OpenNetworkHelper instance;
    private Context context;
    private ConnectivityManager cm;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean isConnect = true;

    private OpenNetworkHelper(Context context) {
        this.context = context;
        init();
    }

    /**
     * Lazy singleton: the context from the first call is kept for the life of the instance, and
     * later arguments are ignored.
     */
    public static OpenNetworkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OpenNetworkHelper(context);
        }
        return instance;
    }

    private void init() {
        if (cm != null) return;
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                isConnect = true;
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                isConnect = false;
            }
        };
        cm.registerDefaultNetworkCallback(networkCallback);
    }

    public void networkCheck(OpenBaseFragment.OpenNetworkCallBack openNetworkCallBack) {
        if (isConnect) {
            openNetworkCallBack.isConnect();
        } else {
            openNetworkCallBack.isDisconnect();
        }
    }


}
