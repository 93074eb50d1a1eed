/*
 * Callback interface for an application destroy event, with one no-argument method.
 */
package com.skt.massivear.util;

public interface OnApplicationDestroyListener {
    void onDestroy();
}
