package com.skt.treal.browser.listener;

/**
 * Unzip completion callback; failure passes the raising Exception instead of an error code.
 */
public interface UnzipListener {
    void onSuccess();
    void onFail(Exception e);
}
