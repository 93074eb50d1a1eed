/*
 * A runnable that holds one GalleryUtils. Each run calls onDcimFilesScanned on that same object.
 */
package com.skt.massivear.util;

public final class GalleryUtilsScanCompleteRunnable implements Runnable {
    public final GalleryUtils utils;

    public GalleryUtilsScanCompleteRunnable(GalleryUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void run() {
        utils.onDcimFilesScanned();
    }
}
