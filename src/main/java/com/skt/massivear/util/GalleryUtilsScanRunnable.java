package com.skt.massivear.util;

/**
 * The scan is static with no captured state, so one shared INSTANCE suffices.
 */
public final class GalleryUtilsScanRunnable implements Runnable {
    public static final GalleryUtilsScanRunnable INSTANCE = new GalleryUtilsScanRunnable();
    private GalleryUtilsScanRunnable() {}

    @Override
    public final void run() {
        GalleryUtils.scanDcimFiles();
    }
}
