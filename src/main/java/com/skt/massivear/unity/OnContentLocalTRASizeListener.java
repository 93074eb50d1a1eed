/*
 * Callback contract whose one method receives a result as a String.
 */
package com.skt.massivear.unity;

public interface OnContentLocalTRASizeListener {
    public void onContentLocalTRASizeResult(String result);
}
