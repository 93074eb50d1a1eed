// Stand-in for the Kakao SDK v1 (not served): the login session. There is no login screen: open
// signs the fixed stand-in account in at once and stores its access token ("stub-kakao-token-1")
// for the life of the process; an implicit open reuses that token. Callbacks are delivered
// asynchronously on the main looper, to the callbacks registered at delivery time.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
    private static final String ACCESS_TOKEN = "stub-kakao-token-1";

    private static Session current;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private KakaoAdapter adapter;
    private String accessToken;
    private boolean openPending;

    private Session(KakaoAdapter adapter) {
        this.adapter = adapter;
    }

    static synchronized void initialize(KakaoAdapter adapter) {
        if (current == null) {
            current = new Session(adapter);
        } else {
            current.adapter = adapter;
        }
    }

    /** Throws IllegalStateException until KakaoSDK.init has run. */
    public static synchronized Session getCurrentSession() {
        if (current == null) {
            throw new IllegalStateException("KakaoSDK.init has not been called");
        }
        return current;
    }

    public synchronized void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * Opens the session from the stored token, without UI. Returns false when there is no token
     * (nothing is reported then); otherwise the callbacks get onSessionOpened.
     */
    public synchronized boolean checkAndImplicitOpen() {
        if (accessToken == null) {
            return false;
        }
        postOpened();
        return true;
    }

    /** Signs the stand-in account in at once, if the adapter's session config allows authType. */
    public synchronized void open(AuthType authType, Activity activity) {
        ISessionConfig sessionConfig = adapter.getSessionConfig();
        AuthType[] allowed = sessionConfig == null ? null : sessionConfig.getAuthTypes();
        if (authType == null || allowed == null || !Arrays.asList(allowed).contains(authType)) {
            final KakaoException error = new KakaoException("auth type not allowed: " + authType);
            mainHandler.post(() -> {
                for (ISessionCallback callback : snapshot()) {
                    callback.onSessionOpenFailed(error);
                }
            });
            return;
        }
        accessToken = ACCESS_TOKEN;
        postOpened();
    }

    /** Drops the stored token. */
    public synchronized void close() {
        accessToken = null;
    }

    public synchronized boolean isOpened() {
        return accessToken != null;
    }

    /** No SDK activity is ever started, so no result belongs to the session. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // One delivery at a time: opens requested while one is pending are reported once.
    private void postOpened() {
        if (openPending) {
            return;
        }
        openPending = true;
        mainHandler.post(() -> {
            synchronized (Session.this) {
                openPending = false;
                if (accessToken == null) {
                    return;
                }
            }
            for (ISessionCallback callback : snapshot()) {
                callback.onSessionOpened();
            }
        });
    }

    private synchronized List<ISessionCallback> snapshot() {
        return new ArrayList<>(callbacks);
    }
}
