package com.skt.treal.browser.listener;

import com.skt.treal.browser.model.Tra;

/**
 * Download callback: repeated progress updates, then either the finished Tra or an error code and
 * message.
 */
public interface TraDownloadListener {
    void onProgress(float progress, double downloadedSize, double totalSize);
    void onSuccess(Tra tra);
    void onFail(int errorCode, String errorMessage);
}
