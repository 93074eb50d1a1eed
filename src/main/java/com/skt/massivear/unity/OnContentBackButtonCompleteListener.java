/*
 * Callback contract whose one method receives a single boolean result, isOk.
 */
package com.skt.massivear.unity;

public interface OnContentBackButtonCompleteListener {
    public void onComplete(boolean isOk);
}
