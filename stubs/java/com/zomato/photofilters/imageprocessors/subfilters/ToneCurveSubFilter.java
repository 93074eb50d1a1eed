// Stand-in for Zomato photofilters (com.zomato.photofilters, not served; its native processor is
// not used): tone curves in plain Java. Each curve's control points are interpolated with a
// monotone cubic (Fritsch-Carlson) into a 256-entry lookup, clamped to 0..255 and held flat beyond
// the first and last point; a null or one-point curve is the identity. A pixel's channel goes
// through its own curve (red, green, blue) and then the rgb curve. Alpha is kept.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.Arrays;
import java.util.Comparator;

public class ToneCurveSubFilter implements SubFilter {
    private final int[] redLut;
    private final int[] greenLut;
    private final int[] blueLut;

    public ToneCurveSubFilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        int[] rgb = lookup(rgbKnots);
        redLut = compose(lookup(redKnots), rgb);
        greenLut = compose(lookup(greenKnots), rgb);
        blueLut = compose(lookup(blueKnots), rgb);
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000)
                    | (redLut[(p >> 16) & 0xff] << 16)
                    | (greenLut[(p >> 8) & 0xff] << 8)
                    | blueLut[p & 0xff];
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }

    private static int[] compose(int[] first, int[] then) {
        int[] out = new int[256];
        for (int i = 0; i < 256; i++) out[i] = then[first[i]];
        return out;
    }

    /** 256-entry lookup for one curve; identity when there are fewer than two distinct x values. */
    static int[] lookup(Point[] knots) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = i;
        if (knots == null) return lut;

        // Sorted by x; a repeated x keeps the later point.
        Point[] sorted = Arrays.stream(knots).filter(p -> p != null).toArray(Point[]::new);
        Arrays.sort(sorted, Comparator.comparingDouble(p -> p.x));
        int n = 0;
        double[] xs = new double[sorted.length];
        double[] ys = new double[sorted.length];
        for (Point p : sorted) {
            if (n > 0 && xs[n - 1] == p.x) n--;
            xs[n] = p.x;
            ys[n] = p.y;
            n++;
        }
        if (n < 2) return lut;

        // Secant slopes, then Fritsch-Carlson tangents that keep each segment monotone.
        double[] d = new double[n - 1];
        for (int k = 0; k < n - 1; k++) d[k] = (ys[k + 1] - ys[k]) / (xs[k + 1] - xs[k]);
        double[] m = new double[n];
        m[0] = d[0];
        m[n - 1] = d[n - 2];
        for (int k = 1; k < n - 1; k++) {
            m[k] = (d[k - 1] * d[k] <= 0) ? 0 : (d[k - 1] + d[k]) / 2;
        }
        for (int k = 0; k < n - 1; k++) {
            if (d[k] == 0) {
                m[k] = 0;
                m[k + 1] = 0;
            } else {
                double a = m[k] / d[k];
                double b = m[k + 1] / d[k];
                double s = a * a + b * b;
                if (s > 9) {
                    double t = 3 / Math.sqrt(s);
                    m[k] = t * a * d[k];
                    m[k + 1] = t * b * d[k];
                }
            }
        }

        int k = 0;
        for (int i = 0; i < 256; i++) {
            double y;
            if (i <= xs[0]) {
                y = ys[0];
            } else if (i >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (i > xs[k + 1]) k++;
                double h = xs[k + 1] - xs[k];
                double t = (i - xs[k]) / h;
                double t2 = t * t;
                double t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * ys[k]
                        + (t3 - 2 * t2 + t) * h * m[k]
                        + (-2 * t3 + 3 * t2) * ys[k + 1]
                        + (t3 - t2) * h * m[k + 1];
            }
            lut[i] = Math.max(0, Math.min(255, (int) Math.round(y)));
        }
        return lut;
    }
}
