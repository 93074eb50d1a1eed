/*
 * A Glide bitmap transformation that scales an image to fit the requested size and then runs a
 * photo filter on it. Its identity is the class label plus the filter's name. Glide uses that
 * identity, through equals, hashCode and the disk cache key, to tell cached results of different
 * filters apart.
 */
package com.skt.massivear.util.photofilter;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.zomato.photofilters.imageprocessors.Filter;

import java.security.MessageDigest;

public class PhotoFilterTransformation extends BitmapTransformation {
    private String ID = "PhotoFilterTransformation";
    private byte[] ID_BYTES;
    private static boolean equals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    private Filter filter;

    public PhotoFilterTransformation(Filter filter) {
        this.filter = filter;
        // The filter must not be null. Two filters with the same name produce the same disk cache
        // key.
        ID += filter.getName();
        // CHARSET is the charset Glide's Key interface defines for cache keys.
        ID_BYTES = (ID).getBytes(CHARSET);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            PhotoFilterTransformation other = (PhotoFilterTransformation)o;
            // Both the id and the filter must be equal. Equal objects therefore always share an
            // id, which keeps hashCode consistent with equals.
            return !equals(this.ID, other.ID)?false:equals(this.filter, other.filter);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.ID.hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Scaling comes first, so the filter works on a bitmap at the output size rather than at
        // the source size.
        Bitmap bitmap = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        return filter.processFilter(bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
