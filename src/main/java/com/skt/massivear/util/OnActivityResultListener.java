/*
 * Callback interface that carries an activity result's request code, result code and intent data.
 */
package com.skt.massivear.util;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
