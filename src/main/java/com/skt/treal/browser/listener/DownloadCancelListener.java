/*
 * Callback with a single no-argument method, invoked on download cancellation.
 */
package com.skt.treal.browser.listener;

public interface DownloadCancelListener {
    void onCancel();
}
