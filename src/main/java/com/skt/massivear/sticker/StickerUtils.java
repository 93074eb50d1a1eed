package com.skt.massivear.sticker;

import android.graphics.RectF;

/**
 * Small geometry helpers for stickers.
 */
public class StickerUtils {

  private StickerUtils() {
  }

  /**
   * Sets r to the axis-aligned box around the x,y pairs in array, e.g. the 8 floats of four
   * mapped corners.
   */
  public static void trapToRect(RectF r, float[] array) {
    r.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
        Float.NEGATIVE_INFINITY);
    for (int i = 1; i < array.length; i += 2) {
      float x = array[i - 1];
      float y = array[i];
      if (x < r.left) r.left = x;
      if (x > r.right) r.right = x;
      if (y < r.top) r.top = y;
      if (y > r.bottom) r.bottom = y;
    }
    r.sort();
  }
}
