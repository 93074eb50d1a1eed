/*
 * Holds the four tone curves read from an ACV file: the composite curve and the red, green and
 * blue curves, each as an array of points.
 */
package com.skt.massivear.util.photofilter;

import com.zomato.photofilters.geometry.Point;

public class ToneCurveValue {
    public Point[] rgb;
    public Point[] red;
    public Point[] green;
    public Point[] blue;
}
