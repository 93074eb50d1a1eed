/*
 * Callback receiving a permission request's code, permission names and grant results.
 */
package com.skt.massivear.util;

public interface OnPermissionResultListener {
    void onPermissionResult(int requestCode, String[] permission, int[] grantResults);
}
