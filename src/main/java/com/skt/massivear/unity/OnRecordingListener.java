/*
 * Callback contract; onCancel defaults to doing nothing, so implementers must override only the
 * other three.
 */
package com.skt.massivear.unity;

public interface OnRecordingListener {
    public void onSuccess(String filePath);
    public void onFail();
    public void onStart();
    default void onCancel() {}
}
