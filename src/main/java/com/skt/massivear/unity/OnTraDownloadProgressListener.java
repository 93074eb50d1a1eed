/*
 * Callback contract whose one method receives a type, an index, three double values and a float
 * progress.
 */
package com.skt.massivear.unity;

public interface OnTraDownloadProgressListener {
    public void onTraDownloadProgress(String type, int index, double nDownloadFileSize, double nTotalFileSize, double nDownloadSpeed, float progress);
}
