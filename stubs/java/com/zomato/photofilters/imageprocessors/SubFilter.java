// Stand-in for Zomato photofilters (com.zomato.photofilters, not served): one step of a Filter.
// process may change the given mutable bitmap in place and returns the result.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
