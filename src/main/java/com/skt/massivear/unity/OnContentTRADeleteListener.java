/*
 * Callback contract whose one capitalised method takes a String result.
 */
package com.skt.massivear.unity;

public interface OnContentTRADeleteListener {
    public void OnContentTRADeleteResult(String result);
}
