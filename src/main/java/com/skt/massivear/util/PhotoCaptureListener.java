/*
 * Receives a capture outcome: success, or failure with an integer error code.
 */
package com.skt.massivear.util;

public interface PhotoCaptureListener {
    void onPhotoCaptureSuccess();
    void onPhotoCaptureFail(int errorCode);
}
