/*
 * Callback that reports how a video encode ended: success, failure or cancellation.
 */
package com.skt.massivear.ffmpeg;

public interface OnVideoEncodingResultListener {
    public void onSuccess();
    public void onFail();
    public void onCancel();
}
