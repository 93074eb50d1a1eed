/*
 * Callback interface for an application pause event, with one no-argument method.
 */
package com.skt.massivear.util;

public interface OnApplicationPauseListener {
    void onPause();
}
