package com.skt.massivear.util;

/**
 * The scan's thread body: it runs the scan of the GalleryUtils that started the thread.
 */
public final class GalleryUtilsScanRunnable implements Runnable {
    public final GalleryUtils utils;

    public GalleryUtilsScanRunnable(GalleryUtils utils) {
        this.utils = utils;
    }

    @Override
    public final void run() {
        utils.scanDcimFiles();
    }
}
