/*
 * Callback contract whose one method receives an id as a String.
 */
package com.skt.massivear.unity;

public interface OnTraPreviewDownloadSuccessListener {
    public void onTraPreviewDownloadSuccess(String traId);
}
