/*
 * Callback contract whose one method receives a String result.
 */
package com.skt.massivear.unity;

public interface OnNodeTraSizeCheckResultListener {
    public void onNodeTRASizeCheckResult(String result);
}
