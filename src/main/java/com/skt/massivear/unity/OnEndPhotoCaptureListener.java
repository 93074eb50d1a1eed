/*
 * Callback contract whose one method receives a file path as a String.
 */
package com.skt.massivear.unity;

public interface OnEndPhotoCaptureListener {
    public void onEndPhotoCapture(String path);
}
