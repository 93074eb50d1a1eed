/*
 * Callback contract with a single no-argument method for implementers to supply.
 */
package com.skt.massivear.unity;

public interface OnEndStartRecordingListener {
    public void onEndStartRecording();
}
