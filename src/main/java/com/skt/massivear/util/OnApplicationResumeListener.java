/*
 * Callback interface for an application resume event, with one no-argument method.
 */
package com.skt.massivear.util;

public interface OnApplicationResumeListener {
    void onResume();
}
