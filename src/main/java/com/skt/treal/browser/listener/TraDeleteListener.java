package com.skt.treal.browser.listener;

/**
 * Completion callback for a delete: success with no data, or failure with a code and message.
 */
public interface TraDeleteListener {
    void onSuccess();
    void onFail(int errorCode, String errorMessage);
}
