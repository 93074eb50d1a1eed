/*
 * A single shared, stateless Comparator. It casts both arguments to File and returns
 * GalleryUtils.compareDcimFiles, so the sort order is defined entirely by that method.
 */
package com.skt.massivear.util;

import java.io.File;
import java.util.Comparator;

public final class GalleryUtilsFileComparator implements Comparator {
    public static final GalleryUtilsFileComparator INSTANCE = new GalleryUtilsFileComparator();
    private GalleryUtilsFileComparator() {}

    @Override
    public final int compare(Object t1, Object t2) {
        return GalleryUtils.compareDcimFiles((File) t1, (File) t2);
    }
}
